/*
 * Subscription prompt popup with three controls: the bt_delete_confirm button dismisses and then
 * calls the callback with true, while the tv_vip_update text and the close image only dismiss, so
 * the callback never receives false.
 */
package com.mobile.fonetool.view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.mobile.fonetool.R
import com.mobile.fonetool.repository.DataBaseDataSource
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import razerdp.basepopup.BasePopupWindow

class SubscriptionDialog(
    context: Context,
    val callback: (Boolean) -> Unit
) : BasePopupWindow(
    context
) {
    val database by lazy { DataBaseDataSource() }

    init {

        setContentView(R.layout.dialog_subscription)

        val imgClose : ImageView = findViewById(R.id.img_sub_close)

        val tvCancel: QMUIRoundButton = findViewById(R.id.bt_delete_confirm)
        val tvConfirm: TextView = findViewById(R.id.tv_vip_update)



        // dismiss is called before the callback, so the callback runs after the popup has started
        // closing.
        tvCancel.setOnClickListener {
            dismiss()
            callback(true)
        }
        tvConfirm.setOnClickListener {
            dismiss()
        }
        imgClose.setOnClickListener {
            dismiss()
        }

    }

}
