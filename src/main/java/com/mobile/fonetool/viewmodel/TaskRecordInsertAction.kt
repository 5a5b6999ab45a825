/*
 * Inserts the one TaskRecord given at construction through the caller's RecordDao, then reports
 * success with a null payload once insert returns.
 */
package com.mobile.fonetool.viewmodel

import com.mobile.fonetool.db.RecordDao
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.TaskRecord

internal class TaskRecordInsertAction(private val taskRecord: TaskRecord) {
	suspend operator fun invoke(dao: RecordDao): DataWrap<Any?> {
		dao.insert(taskRecord)
		return DataWrap.success(null)
	}
}
