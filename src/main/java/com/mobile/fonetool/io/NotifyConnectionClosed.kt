/*
 * Logs the close reason and service name, then sets all three connection flags to false and
 * broadcasts the general flag on the event bus.
 */
package com.mobile.fonetool.io

import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.utils.LogUtil

internal fun notifyConnectionClosed(e: Exception?, fileService: String) {
    LogUtil.e("close  关闭了连接$e============fileService==$fileService====")
    P2PManager.connectLiveData.value = false
    P2PManager.connectAndroidLiveData.value = false
    P2PManager.connectIOSLiveData.value = false
    val observable =
        LiveEventBus.get("connectLiveData", Boolean::class.java)
    // Posts the value just set, so bus observers see the closed state.
    observable.post(P2PManager.connectLiveData.value)
}
