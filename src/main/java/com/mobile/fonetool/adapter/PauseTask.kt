/*
 * A suspend extension on RecordDao that saves the clicked task's record, then posts a pause
 * command on the event bus.
 */
package com.mobile.fonetool.adapter

import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.db.RecordDao
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.TaskRecordWithReceive

suspend fun RecordDao.pauseTask(clickedItem:TaskRecordWithReceive):DataWrap<String> {
    updateTask(clickedItem.taskRecord)
    // The post comes only after updateTask returns, so the record is written first.
    LiveEventBus.get("ioSState", Int::class.java).post(AMCommandType.AMCommandSendPauseTask.value)
    return DataWrap.success("")
}
