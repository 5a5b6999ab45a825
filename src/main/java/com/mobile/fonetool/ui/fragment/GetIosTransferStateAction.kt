/*
 * Suspending wrapper that hops to the main dispatcher and then runs the cancel-selected action, so
 * background coroutines can call it.
 */
package com.mobile.fonetool.ui.fragment

import com.mobile.fonetool.viewmodel.HomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun TransferFragment.getIosTransferStateAction(viewModel: HomeViewModel) {
    withContext(Dispatchers.Main) {
        this@getIosTransferStateAction.cancelSelectedAction(viewModel)
    }
}
