/*
 * This callback ignores its Boolean argument and always calls P2PManager.stopConnect(true).
 */
package com.mobile.fonetool.ui.fragment

import com.mobile.fonetool.p2p.P2PManager

internal object ConnectFragmentSettingStopConnect : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        P2PManager.stopConnect(true)
    }
}
