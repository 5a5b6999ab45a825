/*
 * Binds each bound-device entry to a row showing its name and last login time, and marks the row
 * whose device id matches this phone. Clicks on the remove button and on the current-device label
 * are routed through the library's child-click listener.
 */
package com.mobile.fonetool.adapter

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.DeviceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mobile.fonetool.R
import com.mobile.fonetool.model.BindDeviceEntity
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class BindDeviceAdapter(
    data: MutableList<BindDeviceEntity>
) : BaseQuickAdapter<BindDeviceEntity, BaseViewHolder>(
    R.layout.rv_device_bind_item, data){

    init {
        // Registering both ids makes the adapter's child-click listener fire for these two views.
        addChildClickViewIds(R.id.bt_remove_device)
        addChildClickViewIds(R.id.tv_current_device)
    }

    override fun convert(holder: BaseViewHolder, item: BindDeviceEntity) {
        holder.setText(R.id.tv_bind_device_name, item.deviceName)
        holder.setText(R.id.tv_bind_device_time, item.lastLogin)
        val view = holder.getView<QMUIRoundButton>(R.id.bt_remove_device)
        val  currentDevice= holder.getView<TextView>(R.id.tv_current_device)
        // Compares with this device's Android ID; on a match the label is shown, otherwise it is
        // set to GONE so it takes no space.
        if(item.deviceId == DeviceUtils.getAndroidID())
           currentDevice.visibility = View.VISIBLE
        else
            currentDevice.visibility = View.GONE
    }
}
