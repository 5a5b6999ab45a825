/*
 * Shows a confirm-or-cancel popup with an optional title and reports only a confirmation back to
 * the caller through callback.
 */
package com.mobile.fonetool.view

import android.content.Context
import android.widget.TextView
import com.mobile.fonetool.R
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.repository.DataBaseDataSource
import razerdp.basepopup.BasePopupWindow

class CacheDialog(context: Context, title: String?, taskRecord: TaskRecord?, val callback: (Boolean) -> Unit) :
    BasePopupWindow(context) {
    val database: DataBaseDataSource by lazy { DataBaseDataSource() }

    init {
        setContentView(R.layout.dialog_cache)
        val tvDialogTitle = findViewById<TextView>(R.id.tv_dialog_title)
        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        val tvConfirm = findViewById<TextView>(R.id.tv_confirm)
        // A null title keeps whatever text the layout already gives tv_dialog_title.
        title?.let {
            tvDialogTitle.text = it
        }
        // Cancel only dismisses, so callback is never invoked with false from this dialog.
        tvCancel.setOnClickListener {
            dismiss()
        }
        tvConfirm.setOnClickListener {
            // Dismiss is requested before callback runs.
            dismiss()
            callback.invoke(true)
        }
    }
}
