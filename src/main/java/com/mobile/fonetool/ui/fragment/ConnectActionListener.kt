/*
 * Handles the result of a Wi-Fi P2P connect request: on success it logs, requests connection info
 * and then calls P2PManager.setDeviceName; both outcomes record the result in the fragment's
 * connectRefresh flag.
 */
package com.mobile.fonetool.ui.fragment

import android.net.wifi.p2p.WifiP2pManager
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.utils.LogUtil

class ConnectActionListener(private val fragment: ConnectFragment) : WifiP2pManager.ActionListener {
    override fun onSuccess() {
        LogUtil.e("连接成功")
        P2PManager.connectInfo(WifiP2pManager.ConnectionInfoListener {
            LogUtil.e("连接成功后获取的信息====$it")
            P2PManager.setDeviceName()
        })
        // ConnectRetryDelay reads this flag after its wait, and true makes it skip the failure
        // tip.
        fragment.connectRefresh = true
    }

    override fun onFailure(reason: Int) {
        LogUtil.e("连接失败")
        fragment.connectRefresh = false
    }
}
