/*
 * Reads the task records through the activity's record DAO, then on the main thread opens one of
 * two popups: a notice when any record is in state 3 or 6, otherwise a clear-history confirmation
 * whose approval calls activity.loadHistoryRecords.
 */
package com.mobile.fonetool.ui.activity

import android.content.res.Resources

import com.mobile.fonetool.R
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.view.CacheDialog
import com.mobile.fonetool.view.ClearHistoryDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

// 加载记录任务类
internal class LoadRecordsTask(
    private val activity: HistoryActivity,
    private val res: Resources
) {
    suspend operator fun invoke(): DataWrap<String> {
        return activity.database.recordDao(activity.context) {
            val taskRecords = taskRecord()
            // The launched job is not joined, so the empty success below is returned before either
            // dialog appears.
            GlobalScope.launch(Dispatchers.Main) {
                // 存在状态为 3 或 6 的任务时提示无法删除
                val hasStopped = taskRecords.any { it.state == 3 || it.state == 6 }
                
                if (hasStopped) {
                    showRunningDeleteDialog()
                } else {
                    showNormalDeleteDialog()
                }
            }
            
            // The result carries no data; callers only learn that the records were read.
            DataWrap.success("")
        }
    }
    
    private fun showRunningDeleteDialog() {
        CacheDialog(
            activity.context!!,
            res.getString(R.string.RuningDeleteMessage),
            null,
            NoOpBooleanHandler
        ).showPopupWindow()
    }
    
    private fun showNormalDeleteDialog() {
        ClearHistoryDialog(
            activity.context!!,
            res.getString(R.string.DeleteAlertMessage)
        ) { isDeleteAuth ->
            if (isDeleteAuth) {
                // This runs only when the dialog reports true, and the Deferred is never awaited.
                GlobalScope.async { activity.loadHistoryRecords() }
            }
        }.showPopupWindow()
    }
}
