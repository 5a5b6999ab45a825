/*
 * Waits for a deferred task-record load, then starts HistoryActivity from the fragment unless one
 * is already on top or in the back stack and not flagged as destroyed. The whole sequence sits in
 * runCatching, so any failure is swallowed and no navigation happens.
 */
package com.mobile.fonetool.ui.fragment

import android.content.Intent

import com.blankj.utilcode.util.ActivityUtils
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.ui.activity.HistoryActivity
import com.mobile.fonetool.utils.LogUtil

import kotlinx.coroutines.Deferred

internal class OpenHistoryIfNeeded(
    private val deferredResult: Deferred<DataWrap<TaskRecord>>,
    private val fragment: TransferFragment,
) {

    suspend fun run() {
        runCatching {
            // The awaited value is unused; awaiting only makes navigation wait until the load
            // finishes, and a failure or cancellation there skips it.
            deferredResult.await()
            val topActivity = ActivityUtils.getTopActivity().javaClass.toString()
            val hasHistory = ActivityUtils.isActivityExistsInStack(HistoryActivity::class.java)
            val historyDestroyed = GlobalConstant.isHistoryOnDestroy
            // These three values feed only the log, and the check below queries ActivityUtils
            // again.
            LogUtil.e(
                "获取栈顶$topActivity=========HistoryActivity::class.java=" +
                    "==$hasHistory" +
                    "GlobalConstant.isHistoryOnDestroy$historyDestroyed"
            )
            // 只有栈中不存在 HistoryActivity 或它已销毁时才跳转
            if (ActivityUtils.getTopActivity().javaClass == HistoryActivity::class.java
                || ActivityUtils.isActivityExistsInStack(HistoryActivity::class.java)
            ) {
                // Because runCatching is inline, this return leaves run() itself, so no Intent is
                // created.
                if (!GlobalConstant.isHistoryOnDestroy) return
            }
            val intent = Intent(fragment.activity, HistoryActivity::class.java)
            fragment.startActivity(intent)
        }
    }
}
