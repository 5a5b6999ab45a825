/*
 * Saves the task record at one adapter position through a RecordDao.
 */
package com.mobile.fonetool.adapter

import com.mobile.fonetool.db.RecordDao
import com.mobile.fonetool.model.DataWrap

class UpdateTaskCallback(
    private val adapter: MessageAdapter,
    private val position: Int
){
    suspend operator fun invoke(recordDao: RecordDao): DataWrap<String> {
        recordDao.updateTask(adapter.mTaskRecords[position])
        // Exceptions from updateTask propagate uncaught, and success carries an empty string.
        return DataWrap.success("")
    }
}
