/*
 * Shows a waiting dialog, kept in the fragment's dialog field and not closed by outside taps, and
 * then writes the device string to mService. The dialog's callback writes opcode 10009 to both
 * services and calls cancelSelected.
 */
package com.mobile.fonetool.ui.fragment

import android.content.res.Resources
import com.mobile.fonetool.R
import com.mobile.fonetool.view.SendDialog
import com.mobile.fonetool.viewmodel.HomeViewModel

private fun TransferFragment.showSendDialog(device: String, viewModel: HomeViewModel) {
    val res: Resources = requireActivity().resources
    dialog = SendDialog(
        requireContext(),
        res.getString(R.string.SendWaitingMessage), ""
    ) {
        mService?.write("{\"opcode\":10009}");
        mParent?.mIOSMessageService?.write("{\"opcode\":10009}");
        cancelSelected(viewModel)
    }
    dialog?.setOutSideDismiss(false)
    dialog?.showPopupWindow()

    mService?.write(device)
}
