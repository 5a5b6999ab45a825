/*
 * Shows a loaded list of task records in the activity's chat RecyclerView and keeps a copy of them
 * in the activity's send list.
 */
package com.mobile.fonetool.ui.activity

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.mobile.fonetool.R
import com.mobile.fonetool.adapter.MessageTestAdapter
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.TaskRecordWithReceive
import com.mobile.fonetool.utils.LogUtil

class ShowRecords(
    private val activity: HistoryDetailActivity
) : (DataWrap<List<TaskRecordWithReceive>>) -> Unit {
    override operator fun invoke(it: DataWrap<List<TaskRecordWithReceive>>) {

        val sendToList = mutableListOf<TaskRecordWithReceive>()

        // Throws if the wrapper carries no data.
        for (s in it.data!!){
            sendToList.add(s)
        }

        activity.mAdapter = MessageTestAdapter(activity, sendToList)
        val animator = activity.findViewById<RecyclerView>(R.id.chatContent)?.itemAnimator as SimpleItemAnimator
        // Turns off the change animation, so updated items redraw without a crossfade.
        animator.supportsChangeAnimations = false
        activity.findViewById<RecyclerView>(R.id.chatContent)?.adapter = activity.mAdapter
        activity.findViewById<RecyclerView>(R.id.chatContent)!!.scrollToPosition(sendToList.size - 1) // 滑动到底部
        // Replaces any earlier send list before refilling it with the same records the adapter
        // got.
        activity.sendList = mutableListOf()

        activity.sendList?.addAll(sendToList)

        LogUtil.i("sendList${activity.sendList!!.size}")
    }
}
