/*
 * Reuses the dialog_cache layout as a disconnect prompt. The title joins the device name from the
 * intent with a fixed question, and confirm calls P2PManager.stopConnect(true) before closing.
 */
package com.mobile.fonetool.ui.activity

import android.view.View
import android.widget.TextView
import com.mobile.fonetool.R
import com.mobile.fonetool.base.BaseActivity
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.utils.DataUtils

/** Asks whether to leave the connected device (extra DataUtils.TARGET_DEVICE names it); confirm disconnects. */
class DisconnectedActivity : BaseActivity() {

    override fun initLayout(): Int {
        return R.layout.dialog_cache
    }

    override fun initData() {
        // A missing extra gives an empty name, so the title then starts with a line break.
        val deviceName = intent.getStringExtra(DataUtils.TARGET_DEVICE) ?: ""
        findViewById<TextView>(R.id.tv_dialog_title)!!.text =
            deviceName + "\n" + getString(R.string.ConnectDeviceDialogDisconnectAndroid)
        findViewById<TextView>(R.id.tv_confirm)!!.text = getString(R.string.ConnectDeviceDisconnect)
    }

    override fun initView() {
        findViewById<View>(R.id.tv_cancel)!!.setOnClickListener { finish() }
        findViewById<View>(R.id.tv_confirm)!!.setOnClickListener {
            P2PManager.stopConnect(true)
            finish()
        }
    }

    override fun onClick(v: View?) {
    }
}
