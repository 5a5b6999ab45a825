/*
 * Wi-Fi P2P group-removal callback that only logs success or failure and ignores the reason code.
 */
package com.mobile.fonetool.ui.fragment

import android.net.wifi.p2p.WifiP2pManager

import com.mobile.fonetool.utils.LogUtil

class IosDialogRemoveGroupCallback : WifiP2pManager.ActionListener {
    override fun onSuccess() {
        LogUtil.e("移除群主成功")
    }

    override fun onFailure(reason: Int) {
        LogUtil.e("移除群主失败")
    }
}
