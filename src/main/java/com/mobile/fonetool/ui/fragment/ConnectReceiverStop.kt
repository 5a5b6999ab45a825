/*
 * Stops the P2P receiver on the main dispatcher, so run can be called from any coroutine context.
 */
package com.mobile.fonetool.ui.fragment

import com.mobile.fonetool.p2p.P2PManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConnectReceiverStop(private val fragment: ConnectFragment) {
    suspend fun run() {

        withContext(Dispatchers.Main) {
            P2PManager.stopReceiver(fragment.requireContext())
        }
    }
}
