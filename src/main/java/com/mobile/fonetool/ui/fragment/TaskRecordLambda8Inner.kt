/*
 * Resets the transfer badge on the main thread. When a task record is present, it then saves that
 * record's resources and the task itself, sets state 0 on every history record under its parent,
 * shows and saves any waiting task, and posts 0 on finishTask. After a one-second delay it sets
 * isReceiveCancel and returns an empty success, whether or not a task was present.
 */
package com.mobile.fonetool.ui.fragment

import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.db.RecordDao
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.utils.LogUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun TransferFragment.taskRecordLambda8Inner(
    taskRecord: Ref.ObjectRef<TaskRecord?>,
    pathList: Ref.ObjectRef<List<ReceiveResourcesEntity>>,
    waitTask: Ref.ObjectRef<TaskRecord?>,
    dao: RecordDao
): DataWrap<String> {
    withContext(Dispatchers.Main) {
        this@taskRecordLambda8Inner.resetTransferBadge()
    }
    taskRecord.element?.let { task ->
        dao.updateResource(pathList.element)
        dao.updateTask(task)
        // Throws if taskParentId is null, which skips the history reset and the finishTask event.
        val records = dao.historyRecords(task.taskParentId!!)
        LogUtil.e("获取到当前任务的id 项" + records.size)
        records.forEach { it.state = 0 }
        dao.updates(records)
        waitTask.element?.let { wait ->
            withContext(Dispatchers.Main) {
                this@taskRecordLambda8Inner.showBadgeAction(wait)
            }
            dao.updateTask(wait)
        }
        LiveEventBus.get("finishTask", Int::class.java).post(0)
        LogUtil.e("写入任务完成")
    }
    delay(1000)
    isReceiveCancel = true
    return DataWrap.success("")
}
