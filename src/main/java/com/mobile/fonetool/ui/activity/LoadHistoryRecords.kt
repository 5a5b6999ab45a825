/*
 * Clears all history records through the database's record DAO and returns that result.
 */
package com.mobile.fonetool.ui.activity

import com.mobile.fonetool.model.DataWrap

internal suspend fun HistoryActivity.loadHistoryRecords(): DataWrap<String> {
    return database.recordDao(context) {
        clearHistoryRecords(this@loadHistoryRecords)
    }
}
