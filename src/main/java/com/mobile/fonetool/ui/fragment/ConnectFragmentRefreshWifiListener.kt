/*
 * Wi-Fi P2P action callback that calls the fragment's createGroup whether the action succeeds or
 * fails, logging only the failure.
 */
package com.mobile.fonetool.ui.fragment

import android.net.wifi.p2p.WifiP2pManager

import com.mobile.fonetool.utils.LogUtil

class ConnectFragmentRefreshWifiListener(private val fragment: ConnectFragment) : WifiP2pManager.ActionListener {
    override fun onSuccess() {
        fragment.createGroup()
    }

    override fun onFailure(reason: Int) {
        LogUtil.e("移除群主失败")
        fragment.createGroup()
    }
}
