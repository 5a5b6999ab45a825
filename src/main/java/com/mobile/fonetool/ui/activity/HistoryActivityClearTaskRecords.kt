/*
 * Deletes every given record through the DAO, schedules removal of the row at position on the main
 * thread, then reports success.
 */
package com.mobile.fonetool.ui.activity

import com.mobile.fonetool.db.RecordDao
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.utils.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal suspend fun HistoryActivity.clearTaskRecords(
    dao: RecordDao,
    taskRecords: List<TaskRecord>,
    position: Int
): DataWrap<String> {
    LogUtil.e("taskRecord" + taskRecords.toString() + "list[position].uuid===" + (list[position] as TaskRecord).deviceUuid)
    taskRecords.forEach { taskRecord ->
        dao.clearOneTaskRecord(taskRecord)
    }
    // Launched without waiting, so success is returned before the row leaves the screen.
    GlobalScope.launch(Dispatchers.Main) {
        removeRecordAt(position)
    }
    return DataWrap.success("")
}
