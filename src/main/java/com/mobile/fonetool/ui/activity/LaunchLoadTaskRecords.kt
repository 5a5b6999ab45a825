package com.mobile.fonetool.ui.activity

import com.mobile.fonetool.db.RecordDao
import com.mobile.fonetool.model.DataWrap

suspend fun HistoryDetailActivity.launchLoadTaskRecords(dao: RecordDao, uuid: String): DataWrap<String> {
    // Loading finishes before the caller's recordDao closes the database that dao belongs to
    loadTaskRecords(dao, uuid)
    // The empty payload carries no data; a failed load reaches recordDao, which returns it as code 1.
    return DataWrap.success("")
}
