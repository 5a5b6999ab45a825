/*
 * Confirmation callback: true deletes the stored records at the stored position off the calling
 * thread; false does nothing.
 */
package com.mobile.fonetool.ui.activity

import com.mobile.fonetool.model.TaskRecord
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

internal class HistoryActivityConfirmCallback(
    private val activity: HistoryActivity,
    private val taskRecords: List<TaskRecord>,
    private val position: Int
) : (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
        if (it) {
            // Started on GlobalScope; the returned DataWrap is never read.
            GlobalScope.async {
                activity.clearRecordsInDatabase(taskRecords, position)
            }
        }
    }
}
