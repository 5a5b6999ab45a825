/*
 * Popup built from dialog_ios_sub whose confirm button reports true through the callback and then
 * dismisses itself.
 */
package com.mobile.fonetool.view

import android.content.Context
import android.widget.TextView
import com.mobile.fonetool.R
import razerdp.basepopup.BasePopupWindow

class IOSSubscriptionTipDialog(context: Context?,val callback:(b:Boolean) -> Unit) : BasePopupWindow(context) {

    init {
        setContentView(R.layout.dialog_ios_sub)
        val tvConfirm: TextView = findViewById(R.id.tv_confirm)
        // The callback runs before dismiss and can only ever receive true.
        tvConfirm.setOnClickListener {
            callback.invoke(true)
            dismiss()
        }
    }
}
