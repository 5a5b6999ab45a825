/*
 * Suspends while the P2P receiver is stopped on the main thread; requireContext throws if the
 * fragment is detached.
 */
package com.mobile.fonetool.ui.fragment

import com.mobile.fonetool.p2p.P2PManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ConnectFragment.stopReceiverOnMain() {
    withContext(Dispatchers.Main) {
        P2PManager.stopReceiver(requireContext())
    }
}
