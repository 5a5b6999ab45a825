/*
 * Loads uuId's records from dao into tasks and sets index to the first state-3 record, or -1 if
 * there is none.
 */
package com.mobile.fonetool.ui.activity

import com.mobile.fonetool.db.RecordDao
import com.mobile.fonetool.model.DataWrap

internal suspend fun HistoryDetailActivity.loadTasks(dao: RecordDao) = dao.uuidTaskRecords(uuId).let {
    tasks = it.toMutableList()
    index = it.indexOfFirst { it.state == 3 }
    DataWrap.success("")
}
