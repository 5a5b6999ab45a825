/*
 * Saves the adapter's newest task record through the DAO and returns success.
 */
package com.mobile.fonetool.adapter

import com.mobile.fonetool.db.RecordDao
import com.mobile.fonetool.model.DataWrap

internal class CancelTaskUpdater(private val adapter: MessageAdapter) {
    suspend operator fun invoke(dao: RecordDao) : DataWrap<String> {
        // last() throws when mTaskRecords is empty.
        return adapter.mTaskRecords.last().run {
            dao.updateTask(this)
            DataWrap.success("")
        }
    }
}
