package com.mobile.fonetool.ui.fragment

import kotlinx.coroutines.coroutineScope

// Shows the transfer view using its default argument.
internal suspend fun ConnectFragment.showIosTransfer() = coroutineScope {
    // Nothing runs when mParent or its transferFragment is null.
    mParent?.transferFragment?.showTransfer()
}
