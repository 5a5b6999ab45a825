/*
 * Shows a two-button popup on the dialog_receive layout and reports the choice as callback(false)
 * for cancel or callback(true) for confirm.
 */
package com.mobile.fonetool.view

import android.content.Context
import android.widget.TextView
import com.mobile.fonetool.R
import razerdp.basepopup.BasePopupWindow

class ClearHistoryDialog(context: Context,title: String?,val callback: (Boolean) -> Unit) : BasePopupWindow(context) {



    init {
        setContentView(R.layout.dialog_receive)
        val tvCancel: TextView =findViewById(R.id.tv_cancel)
        val tvConfirm: TextView=findViewById(R.id.tv_confirm)
        val tvTitle:TextView=findViewById(R.id.tv_receive_dialog_title)
        title?.let{
            tvTitle.text=it
        }

        // Both buttons invoke the callback before dismissing, so it runs while the popup is still
        // showing.
        tvCancel.setOnClickListener {
            callback.invoke(false)
            dismiss()
        }


        tvConfirm.setOnClickListener {
            callback.invoke(true)
            dismiss()
        }
    }




}
