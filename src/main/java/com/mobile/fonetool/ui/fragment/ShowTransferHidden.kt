/*
 * Calls showTransfer(false) on the parent's transfer fragment, or does nothing if either is null.
 */
package com.mobile.fonetool.ui.fragment

internal fun ConnectFragment.showTransferHidden() =
    mParent?.transferFragment?.showTransfer(false)
