/*
 * Forwards to the parent's transfer fragment, and does nothing if either is null.
 */
package com.mobile.fonetool.ui.fragment

internal fun ConnectFragment.showTransfer() {
    this@showTransfer.mParent?.transferFragment?.showTransfer()
}
