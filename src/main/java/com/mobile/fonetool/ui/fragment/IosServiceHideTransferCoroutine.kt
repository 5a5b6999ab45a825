/*
 * Hides the parent's transfer view from a suspending call.
 */
package com.mobile.fonetool.ui.fragment

import kotlinx.coroutines.coroutineScope

internal suspend fun ConnectFragment.hideIosTransfer() = coroutineScope {
    // Does nothing when the parent or its transfer fragment is null.
    mParent?.transferFragment?.showTransfer(false)
}
