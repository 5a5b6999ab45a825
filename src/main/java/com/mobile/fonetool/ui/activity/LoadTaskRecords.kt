package com.mobile.fonetool.ui.activity

import com.mobile.fonetool.db.RecordDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HistoryDetailActivity.loadTaskRecords(dao: RecordDao, uuid: String) {
    list = ArrayList()
    for (d in dao.uuidTaskRecordWithReceive(uuid)) {
        list?.add(d)
    }
    // Views may only be touched on the main thread, so switch before building the adapter.
    withContext(Dispatchers.Main) {
        setupChatAdapter()
    }
}
