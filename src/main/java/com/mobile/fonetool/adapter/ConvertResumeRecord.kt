/*
 * Saves the clicked task through the adapter's record DAO and posts the resume command on the
 * "ioSState" event bus.
 */
package com.mobile.fonetool.adapter

import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.TaskRecordWithReceive

internal suspend fun convertResumeRecord(adapter: MessageTestAdapter, clickedItem: TaskRecordWithReceive): DataWrap<String> =
    adapter.database.recordDao(adapter.context) {
        // The task is saved as the caller left it, because this code never changes its state.
        updateTask(clickedItem.taskRecord)
        LiveEventBus.get("ioSState", Int::class.java).post(AMCommandType.AMCommandReceiveResumeTask.value)
        DataWrap.success("")
    }
