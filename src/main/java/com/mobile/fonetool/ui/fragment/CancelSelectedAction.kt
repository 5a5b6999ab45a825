/*
 * Extension that forwards the cancel action to cancelSelected, passing the view model.
 */
package com.mobile.fonetool.ui.fragment

import com.mobile.fonetool.viewmodel.HomeViewModel

internal fun TransferFragment.cancelSelectedAction(viewModel: HomeViewModel) {
    this.cancelSelected(viewModel)
}
