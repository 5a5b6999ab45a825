/*
 * After a connect attempt, waits 30 seconds and shows a failure tip on the main thread, unless
 * P2PManager reports a connection or the fragment's connectRefresh flag is set.
 */
package com.mobile.fonetool.ui.fragment

import com.mobile.fonetool.R
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.view.SendDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class ConnectRetryDelay(private val fragment: ConnectFragment) {
    suspend fun run() = fragment.run {
        // mDelayClick stays true when either check returns early; only the failure path clears it.
        mDelayClick = true
        delay(30_000)//等待30秒后检查连接结果
        if (P2PManager.isConnected()) {
            return@run
        }
        if (connectRefresh) {
            return@run
        }

        withContext(Dispatchers.Main) {

            mDelayClick = false
            // Observers of connectLivingData receive false, marking the attempt as failed.
            P2PManager.connectLivingData.value = false
            requireActivity().resources
            tipDialog = SendDialog(
                requireContext(), getString(R.string.Connecting_Fail_Tip), "", { }
            )
            // Outside taps do not close the tip.
            tipDialog?.setOutSideDismiss(false)
            tipDialog?.showPopupWindow()
        }
    }
}
