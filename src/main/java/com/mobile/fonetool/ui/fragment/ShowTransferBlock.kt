/*
 * Shows the parent's transfer view, doing nothing when parent or transferFragment is null.
 */
package com.mobile.fonetool.ui.fragment

import kotlinx.coroutines.CoroutineScope

class ShowTransferBlock(private val fragment: ConnectFragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.mParent?.transferFragment?.showTransfer()
    }
}
