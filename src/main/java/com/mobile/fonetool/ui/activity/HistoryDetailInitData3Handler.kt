/*
 * Takes a loaded list of task records and shows it in HistoryDetailActivity. The records are
 * copied into a new list, which backs a new MessageTestAdapter on the chatContent RecyclerView.
 * The list then scrolls to the last record, and the activity's sendList gets its own copy of the
 * records.
 */
package com.mobile.fonetool.ui.activity

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.mobile.fonetool.R
import com.mobile.fonetool.adapter.MessageTestAdapter
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.TaskRecordWithReceive
import com.mobile.fonetool.utils.LogUtil

internal class HistoryDetailInitData3Handler(
    val activity: HistoryDetailActivity
) : (DataWrap<List<TaskRecordWithReceive>>) -> Unit {
    override fun invoke(data: DataWrap<List<TaskRecordWithReceive>>) {
        val records = arrayListOf<TaskRecordWithReceive>()
        // The payload must be non-null, or this throws.
        for (record in data.data!!) {
            records.add(record)
        }
        activity.mAdapter = MessageTestAdapter(activity, records)
        (activity.findViewById<RecyclerView>(R.id.chatContent)?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        activity.findViewById<RecyclerView>(R.id.chatContent)?.adapter = activity.mAdapter
        activity.findViewById<RecyclerView>(R.id.chatContent)!!
            .scrollToPosition(records.size - 1)
        // sendList is a separate list from the adapter's, so later changes to one do not touch the
        // other.
        activity.sendList = arrayListOf()
        activity.sendList?.addAll(records)
        LogUtil.i("sendList" + activity.sendList!!.size)
    }
}
