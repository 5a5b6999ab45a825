package com.mobile.fonetool.ui.activity

import com.mobile.fonetool.db.RecordDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HistoryDetailActivity.loadTaskRecords(dao: RecordDao, uuid: String) {
    // Filled before it is assigned, so loads that overlap never add to each other's list
    list = dao.uuidTaskRecordWithReceive(uuid).toMutableList()
    // Views may only be touched on the main thread, so switch before building the adapter.
    withContext(Dispatchers.Main) {
        setupChatAdapter()
    }
}
