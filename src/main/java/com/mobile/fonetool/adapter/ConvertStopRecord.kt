/*
 * Extension on RecordDao that saves the clicked task and broadcasts the stop command, returning an
 * empty success.
 */
package com.mobile.fonetool.adapter

import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.db.RecordDao
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.TaskRecordWithReceive

internal suspend fun RecordDao.convertStopRecord(clickedItem: TaskRecordWithReceive): DataWrap<String> {
    // The saved state is whatever the caller set beforehand, since nothing here modifies the
    // record.
    updateTask(clickedItem.taskRecord)
    LiveEventBus.get("ioSState", Int::class.java).post(AMCommandType.AMCommandReceiveStopTask.value)
    return DataWrap.success("")
}
