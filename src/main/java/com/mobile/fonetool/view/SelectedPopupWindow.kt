/*
 * Bottom sheet that summarises the records currently checked in HomeViewModel, listing them
 * vertically through SelectedFileAdapter with their count and combined size. Cancel hands the
 * clearing of the selection back to TransferFragment.cancelSelected, while Send only invokes the
 * callback with true and leaves dismissing and sending to the caller. The records are read once at
 * construction, so the sheet does not follow later checks.
 */
package com.mobile.fonetool.view

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.fonetool.R
import com.mobile.fonetool.adapter.SelectedFileAdapter
import com.mobile.fonetool.ui.fragment.TransferFragment
import com.mobile.fonetool.utils.formatSizeThousand
import com.mobile.fonetool.viewmodel.HomeViewModel

class SelectedPopupWindow(
    context: Context,
    viewModel: HomeViewModel,
    transferFragment: TransferFragment,
    val callback: (Boolean) -> Unit
) : BottomSheetDialog(
    context
) {
    init {
        setContentView(R.layout.popup_window_selected_file)
        val selectedFileAdapter = SelectedFileAdapter {}

        val records = viewModel.checkedRecords()
        val rvSelectedFile = findViewById<RecyclerView>(R.id.rv_select_file)
        val tvSelectedCount = findViewById<TextView>(R.id.tv_selected_count)
        val tvSelectedSize = findViewById<TextView>(R.id.tv_selected_size)
        val tvSend = findViewById<TextView>(R.id.tv_send)
        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        val resources = context.resources
        // The count sits between the two strings, after a space and with no space before the
        // second one, so three records read as the first label, " 3", then the second string.
        tvSelectedCount!!.text =
            "${resources?.getString(R.string.FileExpressSelected)} ${records.size}${
                resources?.getString(
                    R.string.TaskDetailConjAomunt
                )
            }"
        // Long running total of every record's size, so 1500 and 2500 give 4000 before
        // formatSizeThousand renders it.
        var size = 0L
        records.forEach {
            size += it.size
        }
        tvSelectedSize!!.text = size.formatSizeThousand()
        tvCancel!!.setOnClickListener {
            transferFragment.cancelSelected(viewModel)
        }
        tvSend!!.setOnClickListener {
            callback(true)
        }
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        rvSelectedFile!!.layoutManager = layoutManager
        // Records are loaded into the adapter before it is attached, so the list is filled on
        // first layout.
        selectedFileAdapter.add(records)
        rvSelectedFile.adapter = selectedFileAdapter

    }
}
