/*
 * Asks the parent activity's transfer fragment, if both exist, to show its transfer view.
 */
package com.mobile.fonetool.ui.fragment

suspend fun showTransferOnParent(fragment: ConnectFragment) {
    val tabActivity = fragment.mParent ?: return
    tabActivity.transferFragment?.showTransfer()
}
