/*
 * Lists TaskRecord rows, one per device, each with a title built from two string resources around
 * deviceName and a progress bar. Progress arrives two ways: update() stores one position and value
 * and rebinds that row, while updateView() writes straight into the bar of an attached view holder
 * without rebinding. Row clicks pass the TaskRecord to action.
 */
package com.mobile.fonetool.adapter

import android.content.Context
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.fonetool.R
import com.mobile.fonetool.model.TaskRecord

class DeviceRecordAdapter(
    val context: Context,
    val recyclerView: RecyclerView,
    val action: (TaskRecord) -> Unit
) : AppListAdapter<Any>(R.layout.rv_history_title_item) {

    /**
     * Holds the bar of whichever row was bound last; every bind overwrites it.
     */
    private var progressDevice: ProgressBar? = null

    /**
     * Only one position and value are kept, so calling update() for another row makes the earlier
     * row drop to zero on its next bind.
     */
    private var pos = 0

    private var progress = 0

    override fun onBindViewHolder(holder: AppViewHolder, position: Int, data: Any) {
        onBindViewHolder(holder, position, data as TaskRecord)
    }

    fun onBindViewHolder(holder: AppViewHolder, position: Int, taskRecord: TaskRecord) {

        val tvTitle: TextView = holder.view(R.id.tv_transfer_title)
        val res = context.resources
        progressDevice = holder.view(R.id.progress_device)
        tvTitle.text =
            res.getString(R.string.RecordConjAnd) + " " + taskRecord.deviceName + " " + res.getString(
                R.string.RecordCellAppend
            )

        // Only the row last passed to update() gets the stored progress; other rows have their
        // bar reset to zero.
        if (pos == position) {
            progressDevice?.progress = progress
        } else {
            progressDevice?.progress = 0
        }
        holder.itemView.setOnClickListener { action.invoke(taskRecord) }
    }

    fun update(position: Int, progress: Int) {
        this.pos = position
        this.progress = progress
        notifyItemChanged(position)
    }

    fun updateView(position: Int, progress: Int) {
        // Returns quietly when the row is not laid out; the value is not stored, so a later rebind
        // shows what update() last kept.
        val view = (recyclerView.findViewHolderForAdapterPosition(position) ?: return) as AppViewHolder
        view.view<ProgressBar>(R.id.progress_device).progress = progress
    }
}
