/*
 * Looks up the records for uuId and sets index to the first one with state 3, or -1 if there is
 * none.
 */
package com.mobile.fonetool.ui.activity

import com.mobile.fonetool.model.DataWrap

internal suspend fun HistoryDetailActivity.loadTaskIndex() =
    database.recordDao(context) {
        uuidTaskRecords(uuId).let {
            index = it.indexOfFirst { it.state == 3 }
            DataWrap.success("")
        }
    }
