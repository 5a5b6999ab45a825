package com.mobile.fonetool.ui.fragment

import android.net.wifi.p2p.WifiP2pManager
import com.mobile.fonetool.utils.LogUtil

class GroupRemoveListener(private val fragment: ConnectFragment) : WifiP2pManager.ActionListener {
    override fun onSuccess() {
        LogUtil.e("移除群主成功")
        fragment.createGroup()
    }

    // The group is created again whether or not the removal succeeded
    override fun onFailure(reason: Int) {
        LogUtil.e("移除群主失败")
        fragment.createGroup()
    }

}
