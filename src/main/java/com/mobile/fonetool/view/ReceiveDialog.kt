/*
 * A confirm/cancel popup with an optional title that reports the user's choice through the boolean
 * callback, then closes itself.
 */
package com.mobile.fonetool.view

import android.content.Context
import android.widget.TextView
import com.mobile.fonetool.R
import razerdp.basepopup.BasePopupWindow

class ReceiveDialog(context: Context, title:String?, val callback: (Boolean) -> Unit) : BasePopupWindow(context) {
    init {
        setContentView(R.layout.dialog_receive)
        val tvCancel: TextView = findViewById(R.id.tv_cancel)
        val tvConfirm: TextView = findViewById(R.id.tv_confirm)
        val tvReceiveDialogTitle: TextView = findViewById(R.id.tv_receive_dialog_title)
        // A null title leaves the text defined in the layout.
        if (title != null)  tvReceiveDialogTitle.text = title

        tvCancel.setOnClickListener {
            // Each button reports once, before dismissing; other ways of closing the popup do not
            // invoke the callback here.
            callback(false)
            dismiss()
        }
        tvConfirm.setOnClickListener {
            callback(true)
            dismiss()
        }
    }

}
