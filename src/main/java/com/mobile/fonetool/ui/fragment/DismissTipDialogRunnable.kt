/*
 * Wraps a tip dialog so its dismissal can run as a Runnable.
 */
package com.mobile.fonetool.ui.fragment

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

class DismissTipDialogRunnable(private val tipDialog: QMUITipDialog) : Runnable {
    override fun run() {
        tipDialog.dismiss()
    }
}
