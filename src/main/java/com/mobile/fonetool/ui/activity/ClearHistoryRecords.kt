/*
 * Reads the task records and records from the DAO, passes them to the matching clear calls, then
 * resets the history screen.
 */
package com.mobile.fonetool.ui.activity

import com.mobile.fonetool.db.RecordDao
import com.mobile.fonetool.model.DataWrap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal suspend fun RecordDao.clearHistoryRecords(activity: HistoryActivity): DataWrap<String> {
    var task = taskRecord()
    var record = records()
    clearTaskRecord(task)
    clearRecord(record)
    // Views may only change on the main thread, so the list reset is posted there and not awaited
    // before returning success.
    GlobalScope.launch(Dispatchers.Main) {
        activity.clearHistoryList()
    }
    return DataWrap.success("")
}
