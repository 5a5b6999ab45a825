/*
 * Lets a coroutine on any dispatcher run sendFileWrite on the main thread, suspending until it
 * returns.
 */
package com.mobile.fonetool.ui.fragment

import com.mobile.fonetool.viewmodel.HomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun TransferFragment.sendFileWriteLaunch(viewModel: HomeViewModel) {
    withContext(Dispatchers.Main){
        sendFileWrite(viewModel)
    }
}
