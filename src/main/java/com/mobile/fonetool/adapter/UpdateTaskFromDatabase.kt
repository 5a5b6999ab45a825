/*
 * Runs UpdateTaskCallback for one position inside adapter.database.recordDao, which is called with
 * messageContext.
 */
package com.mobile.fonetool.adapter

import android.content.Context
import com.mobile.fonetool.model.DataWrap
import kotlinx.coroutines.CoroutineScope

class UpdateTaskFromDatabase(
    private val adapter: MessageAdapter,
    private val messageContext: Context,
    private val position: Int
) {
    /**
     * 在数据库中更新当前位置的任务记录
     */
    suspend operator fun invoke(coroutineScope: CoroutineScope): DataWrap<String> = adapter.database.recordDao(messageContext) {
        // The block's receiver is passed on as the RecordDao that performs the update.
        UpdateTaskCallback(adapter, position)(this)
    }
}
