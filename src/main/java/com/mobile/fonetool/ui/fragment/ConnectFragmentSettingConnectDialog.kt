/*
 * When invoked with true, this callback resets the two Android connection flags in GlobalConstant,
 * stops the P2P connection and then starts a GlobalScope coroutine. That coroutine shows the
 * fragment's Wi-Fi loading view, asks P2PManager to remove the group and hides the loading view
 * two seconds later. The fragment's group is recreated from the remove listener. A false argument
 * does nothing.
 */
package com.mobile.fonetool.ui.fragment

import android.net.wifi.p2p.WifiP2pManager
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.utils.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ConnectFragmentSettingConnectDialog(private val fragment: ConnectFragment) :
    Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        if (it) {
            GlobalConstant.isAndroidConnected = false
            GlobalConstant.isAndroidConnectLiveFile = false
            P2PManager.stopConnect()
            GlobalScope.launch {
                // Only the loading toggles are switched to the main dispatcher, because
                // GlobalScope.launch otherwise runs on Dispatchers.Default.
                withContext(Dispatchers.Main) {
                    fragment.showWifiLoading(true)
                }
                P2PManager.removeGroup(wifiActionListener = object : WifiP2pManager.ActionListener {
                    override fun onSuccess() {
                        fragment.createGroup()
                    }

                    // A failed removal still calls createGroup, so a new group is attempted either
                    // way.
                    override fun onFailure(reason: Int) {
                        LogUtil.e("移除群主失败")
                        fragment.createGroup()
                    }
                })
                // 延迟 2 秒
                delay(2000)


                // 延迟后的代码执行
                println("Delayed action")

                // Loading ends after the fixed delay, whether or not the remove listener has
                // answered.
                withContext(Dispatchers.Main) {
                    fragment.showWifiLoading(false)
                }
            }
        }
    }
}
