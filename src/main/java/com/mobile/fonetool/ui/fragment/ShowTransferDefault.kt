/*
 * Shows the parent's transfer fragment view, or does nothing if either is null.
 */
package com.mobile.fonetool.ui.fragment

internal fun ConnectFragment.showTransferDefault() =
    mParent?.transferFragment?.showTransfer()
