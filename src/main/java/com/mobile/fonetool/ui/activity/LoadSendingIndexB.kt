/*
 * Opens the record DAO through the activity's database and runs FindSendingIndexB with it.
 */
package com.mobile.fonetool.ui.activity

class LoadSendingIndexB(private val activity: HistoryDetailActivity) {
    suspend fun load() = activity.database.recordDao(activity.context) {
        FindSendingIndexB(activity).invoke(this)
    }
}
