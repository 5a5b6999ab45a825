/*
 * Two-button confirmation popup that shows the caller's title and replaces the cancel label only
 * when given text; each button reports its choice to the callback and then dismisses.
 */
package com.mobile.fonetool.view

import android.content.Context
import android.widget.TextView
import com.mobile.fonetool.R
import razerdp.basepopup.BasePopupWindow

class SendDialog(
    context: Context?,  title: String?,  cancel: String?,
    val callback: (Boolean) -> Unit
) : BasePopupWindow(
    context
) {
    init {
        setContentView(R.layout.dialog_send)

        val tvCancel: TextView = findViewById(R.id.tv_cancel)
        val tvConfirm: TextView = findViewById(R.id.tv_confirm)
        val tvTitle: TextView = findViewById(R.id.tv_receive_dialog_title)
        // Null or empty cancel text keeps the label from the layout.
        if (!cancel.isNullOrEmpty()){
            tvCancel.text =cancel
        }
        tvTitle.text =title
        tvCancel.setOnClickListener {
            callback(false)
            dismiss()
        }
        tvConfirm.setOnClickListener {
            callback(true)
            dismiss()
        }

    }

}
