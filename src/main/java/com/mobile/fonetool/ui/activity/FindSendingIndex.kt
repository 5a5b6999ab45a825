/*
 * Stores in the activity the position of the first state-3 record of its task.
 */
package com.mobile.fonetool.ui.activity

import com.mobile.fonetool.db.RecordDao
import com.mobile.fonetool.model.DataWrap

class FindSendingIndex(private val activity: HistoryDetailActivity) {
    suspend operator fun invoke(dao: RecordDao): DataWrap<String> {
        activity.index = dao.uuidTaskRecords(activity.uuId)
            .indexOfFirst { it.state == 3 }
        return DataWrap.success("")
    }
}
