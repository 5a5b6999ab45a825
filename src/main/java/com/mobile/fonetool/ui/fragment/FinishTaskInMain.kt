/*
 * Saves the end of a receive task on the main dispatcher. It writes the received resources and the
 * task, then sets the state of each history record under the task's parent to 0. It stores any
 * waiting task, posts on the finishTask bus and marks the fragment's receive as cancelled. The
 * inputs arrive as Ref holders, so each element is read when the coroutine runs.
 */
package com.mobile.fonetool.ui.fragment

import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.utils.LogUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

public suspend fun finishTaskInMain(fragment: TransferFragment,taskRecords: Ref.ObjectRef<TaskRecord>,
                             pathList: Ref.ObjectRef<List<ReceiveResourcesEntity>>,waitTask: Ref.ObjectRef<TaskRecord?>): DataWrap<String> {
    return withContext(Dispatchers.Main){
        fragment.database.recordDao(fragment.context) { val recordDao = this
            if (taskRecords.element != null) {
                recordDao.updateResource(pathList.element)
                val resOut = recordDao.updateTask(taskRecords.element)
                // The taskParentId!! here throws if the task has no parent id, and that happens
                // after the resources and task are already written.
                LogUtil.e("是否更新完成"+resOut+"======taskRecords.taskParentId!!====="+taskRecords.element.taskParentId!!)
                LogUtil.e("写入任务完成"+taskRecords.element.path)
                // The parent record is fetched only to log its path.
                val taskRecord = recordDao.taskRecordFromId(taskRecords.element.taskParentId!!)
                LogUtil.e("task"+taskRecord?.path)
                val historyRecordOut = recordDao.historyRecords(taskRecords.element.taskParentId!!)
                LogUtil.e("获取到当前任务的id 项"+historyRecordOut.size)
                // 将该父任务下的所有记录状态置为 0
                for (record in historyRecordOut){
                    record.state = 0
                }
                // Writes every changed history record back in one call; without it the state
                // changes exist only in memory.
                recordDao.updates(historyRecordOut)
            }
            // Checked on its own, so a waiting task is saved even when there is no task record.
            if (waitTask.element != null) {
                recordDao.updateTask(waitTask.element!!)
            }
            // Listeners get the finish event a full second before isReceiveCancel is set; delay
            // suspends rather than blocking the main thread.
            LiveEventBus.get("finishTask",Int::class.java).post(0)
            delay(1000)
            fragment.isReceiveCancel = true
            DataWrap.success("")
        }
    }
}
