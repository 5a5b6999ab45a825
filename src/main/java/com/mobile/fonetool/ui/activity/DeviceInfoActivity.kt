/*
 * Shows a read-only screen of device details: a shortened device name, the model, the Android
 * version name, the device code name, a unique device id and used-versus-total storage. The base
 * class takes the layout id from initLayout. initData then fills each TextView once and makes the
 * back row close the screen.
 */
package com.mobile.fonetool.ui.activity

import android.annotation.SuppressLint
import android.app.usage.StorageStatsManager
import android.os.Build
import android.os.storage.StorageManager
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.DeviceUtils
import com.mobile.fonetool.R
import com.mobile.fonetool.base.BaseActivity
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.utils.formatSizeThousand

class DeviceInfoActivity : BaseActivity() {
    override fun initLayout(): Int {
        return R.layout.activity_device_info
    }

    override fun initView() {
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
       findViewById<RelativeLayout>(R.id.rl_back)!!.setOnClickListener {
           finish()
       }
        //获取存储空间
        val storageStatsManager = context?.getSystemService(STORAGE_STATS_SERVICE) as StorageStatsManager
        // Both figures come from StorageStatsManager for the default storage volume, and used
        // space is derived as total minus free.
        val totalSpace: Long = storageStatsManager.getTotalBytes(StorageManager.UUID_DEFAULT)
        val freeSpace: Long = storageStatsManager.getFreeBytes(StorageManager.UUID_DEFAULT)
        val useSpace : Long = totalSpace - freeSpace

        val maxLength = 20
        val originalString = GlobalConstant.deviceName

        // 截断字符串
        val ellipsizedString = if (originalString.length > maxLength) {
            // Names longer than 20 characters keep their first 16 and last 4 characters around
            // "...", so a 25-character name becomes 16 + 3 + 4 = 23 characters; a name of exactly
            // 20 is left whole.
            val startString = originalString.substring(0, maxLength - 4) // 前面部分字符
            val endString = originalString.substring(originalString.length - 4) // 后面部分字符

            "$startString...$endString"
        } else {
            originalString
        }

        findViewById<TextView>(R.id.tv_phone_username)!!.text = ellipsizedString
        findViewById<TextView>(R.id.tv_phone_name)!!.text = DeviceUtils.getModel()
        findViewById<TextView>(R.id.tv_soft_version)!!.text = "Android " + DeviceUtils.getSDKVersionName()
        findViewById<TextView>(R.id.tv_phone_number)!!.text = Build.DEVICE
        findViewById<TextView>(R.id.tv_phone_uuid)!!.text = DeviceUtils.getUniqueDeviceId()
        // Reads as the label, a space, then used/total, each formatted by formatSizeThousand.
        findViewById<TextView>(R.id.tv_phone_space)!!.text =  getString(R.string.DeviceInformation_UsedStorage) +" "+ useSpace.formatSizeThousand()+"/" +totalSpace.formatSizeThousand()
    }




    override fun onClick(v: View) {
    }

}
