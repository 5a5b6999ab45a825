/*
 * Wi-Fi P2P action callback that only logs whether the action succeeded or failed, ignoring the
 * failure reason code.
 */
package com.mobile.fonetool.ui.fragment

import android.net.wifi.p2p.WifiP2pManager

import com.mobile.fonetool.utils.LogUtil

class ConnectFragmentTabSelectListener : WifiP2pManager.ActionListener {
    override fun onSuccess() {
        LogUtil.e("切换回android 界面 移除群主成功")
    }

    override fun onFailure(reason: Int) {
        LogUtil.e("切换回android 界面  移除群主失败")
    }
}
