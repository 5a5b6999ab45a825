/*
 * Popup built from dialog_open_wifi with cancel and confirm buttons. Both buttons dismiss it, but
 * only confirm invokes the callback, always with true.
 */
package com.mobile.fonetool.view

import android.content.Context
import android.widget.TextView
import com.mobile.fonetool.R
import razerdp.basepopup.BasePopupWindow

class OpenWifiDialog(context: Context, val callback: (b: Boolean) -> Unit) : BasePopupWindow(context) {

    init {
        setContentView(R.layout.dialog_open_wifi)
        val tvCancel: TextView = findViewById(R.id.tv_cancel)
        val tvConfirm: TextView = findViewById(R.id.tv_confirm)
        // Cancel closes without invoking the callback, so callers never receive false.
        tvCancel.setOnClickListener {
            dismiss()
        }
        tvConfirm.setOnClickListener {
            callback.invoke(true)
            dismiss()
        }

    }
}
