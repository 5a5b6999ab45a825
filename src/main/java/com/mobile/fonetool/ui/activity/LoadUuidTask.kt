/*
 * Copies the device uuid of a record in state 3 onto the activity and logs it, returning an empty
 * success either way.
 */
package com.mobile.fonetool.ui.activity

import com.mobile.fonetool.db.RecordDao
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.utils.LogUtil

// 加载UUID任务类
internal class LoadUuidTask(
    private val activity: HistoryActivity
) {
    suspend operator fun invoke(recordDao: RecordDao): DataWrap<String> {
        val taskRecords = recordDao.taskRecord()
        // find takes the first matching record; with none, activity.uuid keeps whatever value it
        // already held.
        val runningRecord = taskRecords.find { it.state == 3 }
        
        if (runningRecord != null) {
            activity.uuid = runningRecord.deviceUuid
            LogUtil.e("uuid${activity.uuid}")
        }
        
        return DataWrap.success("")
    }
}
