/*
 * Receives the outcome of a Wi-Fi P2P manager request. Success is only logged. A failure is logged
 * with its reason code, and that code picks the reaction, with a dialog shown only when P2P is
 * unsupported.
 */
package com.mobile.fonetool.p2p

import android.content.Context
import android.net.wifi.p2p.WifiP2pManager
import android.app.Activity
import com.mobile.fonetool.R
import com.mobile.fonetool.utils.dialog
import com.mobile.fonetool.utils.errorToast
import com.mobile.fonetool.utils.LogUtil

/**
 * The context may be null, so the failure branches check it before using it.
 */
class ActionListener(val context: Context?) : WifiP2pManager.ActionListener {
    override fun onSuccess() {
        LogUtil.e("ActionListener onSuccess")
    }

    override fun onFailure(reason: Int) {
        LogUtil.e("onFailure  reason$reason")
        when (reason) {
            WifiP2pManager.ERROR -> if (null != context) {
            }
            // When P2P is unsupported and a context exists, a dialog offers one button whose tap
            // may leave the current screen.
            WifiP2pManager.P2P_UNSUPPORTED -> if (null != context) {
                context.dialog {
                    setMessage(R.string.exit)
                    setPositiveButton(R.string.exit) { _, _ ->
                        // The builder's context: leave the hosting screen when P2P is unsupported
                        (context as? Activity)?.takeIf { it.javaClass.simpleName == "ContainerActivity" }?.onBackPressed()
                    }
                }
            } else context?.errorToast(R.string.exit)
            WifiP2pManager.BUSY -> if (null != context) {
            }
        }
    }
}
