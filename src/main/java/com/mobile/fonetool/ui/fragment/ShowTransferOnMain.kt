/*
 * Shows the transfer view on the parent's transfer fragment when both exist.
 */
package com.mobile.fonetool.ui.fragment

internal suspend fun ConnectFragment.showTransferOnMain() {
    mParent?.transferFragment?.showTransfer()
}
