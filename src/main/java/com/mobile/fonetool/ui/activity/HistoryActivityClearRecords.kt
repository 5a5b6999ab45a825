/*
 * Runs clearTaskRecords inside database.recordDao, passing the DAO it supplies as this, and
 * returns its DataWrap result.
 */
package com.mobile.fonetool.ui.activity

import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.TaskRecord

internal suspend fun HistoryActivity.clearRecordsInDatabase(
    taskRecords: List<TaskRecord>,
    position: Int
): DataWrap<String> {
    return database.recordDao(context) {
        clearTaskRecords(this, taskRecords, position)
    }
}
