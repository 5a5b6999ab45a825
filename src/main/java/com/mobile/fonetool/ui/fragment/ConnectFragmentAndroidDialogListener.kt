/*
 * Handles the user's answer to a confirm dialog shown by ConnectFragment. On confirm it flags iOS
 * as connected, asks the parent's transfer fragment to stop the Android server, and swaps the
 * search panel for the QR panel. It then rebuilds the Wi-Fi P2P group: an active P2P connection is
 * stopped and handed to dialogRemoveGroupAndRecreate, otherwise the group is removed and recreated
 * here. On decline it returns the tab layout to its first tab.
 */
package com.mobile.fonetool.ui.fragment

import android.net.wifi.p2p.WifiP2pManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.flyco.tablayout.SegmentTabLayout
import com.mobile.fonetool.R
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.utils.QRCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Passed around as a (Boolean) -> Unit callback; the fragment is held only to reach its view and
 * its group methods.
 */
class ConnectFragmentAndroidDialogListener (private val fragment: ConnectFragment): (Boolean) -> Unit {
    override fun invoke(isConfirmContinue: Boolean) {
        if (isConfirmContinue) {
            GlobalConstant.isAndroidConnected = false
            GlobalConstant.isIsIOSConnected = true
            // stop android server
            fragment.mParent?.transferFragment?.stopAndroidServer("1")
            // requireView throws when the fragment has no view, so this callback must only run
            // while the view exists.
            fragment.requireView().findViewById<LinearLayout>(R.id.ll_search)!!.visibility = View.GONE
            fragment.requireView().findViewById<View>(R.id.include_qrcode)!!.visibility = View.VISIBLE
            fragment.requireView().findViewById<TextView>(R.id.tv_share)!!.visibility = View.GONE
            fragment.requireView().findViewById<TextView>(R.id.tv_share_qr)!!.visibility = View.VISIBLE
            if (P2PManager.isConnected()) {
                GlobalConstant.isAndroidConnected = false
                GlobalConstant.isAndroidConnectLiveFile = false
                P2PManager.stopConnect()

                GlobalScope.launch { fragment.dialogRemoveGroupAndRecreate() }

            } else {


                // Runs off the main thread, so each UI change below is wrapped in
                // withContext(Dispatchers.Main).
                GlobalScope.launch {
                    // 在主线程（UI线程）中更新界面
                    withContext(Dispatchers.Main) {
                        // 这里更新UI组件或执行与UI相关的操作
                        fragment.showWifiLoading(true)
                        // The QR payload embeds GlobalConstant.networkName and passphrase, so both
                        // must already be set when this runs.
                        fragment.requireView().findViewById<ImageView>(R.id.img_qr)!!
                            .setImageBitmap(
                                QRCode.createQRCode(
                                    "FT:WIFI:S:${GlobalConstant.networkName};T:WPA;P:${GlobalConstant.passphrase};;"
                                )
                            )
                    }

                    // 移除群主后重新创建群组
                    P2PManager.removeGroup(object : WifiP2pManager.ActionListener {
                        override fun onSuccess() {
                            LogUtil.e("移除群主成功")
                            fragment.createGroup()
                        }

                        override fun onFailure(reason: Int) {
                            LogUtil.e("移除群主失败")
                            // Failure also calls createGroup, so a new group is attempted whether
                            // or not removal succeeded.
                            fragment.createGroup()
                        }
                    })

                    // The loading indicator is hidden after a fixed two seconds, not when
                    // createGroup finishes.
                    delay(2000) // 暂停2秒钟
                    println("Delayed action")
                    withContext(Dispatchers.Main) {
                        // 这里更新UI组件或执行与UI相关的操作
                        fragment.showWifiLoading(false)
                    }

                }
            }

            GlobalConstant.isAndroidConnected = false
        } else {
            fragment.requireView().findViewById<SegmentTabLayout>(R.id.tl_2)!!.currentTab = 0
        }
    }


}
