/*
 * This is a suspend form of the same remove-then-create flow, so it must be called from a
 * coroutine. It shows loading on the main dispatcher and removes the group with
 * CreateGroupAfterRemove as the listener. It then hides loading after two seconds.
 */
package com.mobile.fonetool.ui.fragment

import com.mobile.fonetool.p2p.P2PManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun connectFragmentSettingRemoveGroupDelayed(fragment: ConnectFragment) {
    withContext(Dispatchers.Main) {
        fragment.showWifiLoadingTrue()
    }
    P2PManager.removeGroup(wifiActionListener = CreateGroupAfterRemove(fragment))
    // 延迟 2 秒
    delay(2000)


    // 延迟后的代码执行
    println("Delayed action")

    withContext(Dispatchers.Main) {
        fragment.showWifiLoadingFalse()
    }
}
