package com.mobile.fonetool.ui.activity

import com.mobile.fonetool.db.RecordDao
import com.mobile.fonetool.model.DataWrap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun HistoryDetailActivity.launchLoadTaskRecords(dao: RecordDao, uuid: String): DataWrap<String> {
    // Loading runs in the background; the caller gets an immediate success result
    GlobalScope.launch(Dispatchers.IO) {
        loadTaskRecords(dao, uuid)
    }
    // The empty payload carries no data, and a failed load does not change this result.
    return DataWrap.success("")
}
