/*
 * On a confirmed prompt, sets the clicked task's state to 7, runs convertStopRecord on it through
 * the adapter's record DAO in the background, then refreshes the list.
 */
package com.mobile.fonetool.adapter

import com.mobile.fonetool.model.TaskRecordWithReceive
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class ClickConfirmLambda(private val clickedItem:TaskRecordWithReceive,private val adapter:MessageTestAdapter) : Function1<Boolean, Unit> {
    override fun invoke(isConfirm:Boolean) {
        if (isConfirm) {
            clickedItem.taskRecord.state =7
            GlobalScope.async {
                adapter.database.recordDao(adapter.context) { convertStopRecord(clickedItem) }
            }
            // This runs right after the async block starts, so the list redraws from the changed
            // state before the database work ends.
            adapter.notifyDataSetChanged()
        }

    }

}
