/*
 * Runs cancelSelected on the main dispatcher, whichever dispatcher the suspend caller is on.
 */
package com.mobile.fonetool.ui.fragment

import com.mobile.fonetool.viewmodel.HomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun TransferFragment.cancelSelectedOnMain(viewModel: HomeViewModel) {
    withContext(Dispatchers.Main) { cancelSelected(viewModel) }
}
