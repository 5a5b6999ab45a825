package com.mobile.fonetool.io

import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.utils.LogUtil

// isOpen is read when the notification runs on the main thread
internal fun notifyIosConnected(isOpen: () -> Boolean) {
    // isOpen only feeds the log; the flag becomes true whatever it returns.
    LogUtil.e("ios连接成功${isOpen()}")
    P2PManager.connectIOSLiveData.value = true
}
