/*
 * Finishes a transfer task in the record database and tells the peer whether another task is
 * waiting. If a current task record is held, its resources and the record are written back, and
 * the history records under its taskParentId get state 0. If a waiting task is held, a badge is
 * refreshed on the main thread, that task is saved, and a ready-for-resource command with its
 * taskParentId goes out. It then posts a finishTask event, waits, and sets the fragment's
 * isReceiveCancel flag.
 */
package com.mobile.fonetool.ui.fragment

import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.utils.LogUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class FinishTaskWork(
    private val fragment: TransferFragment,
    private val taskRecord: Ref.ObjectRef<TaskRecord>,
    private val pathList: Ref.ObjectRef<List<ReceiveResourcesEntity>>,
    private val waitTask: Ref.ObjectRef<TaskRecord>
) {
    suspend operator fun invoke(scope: CoroutineScope) = fragment.database.recordDao(fragment.context) {
        if (taskRecord.element != null) {
            LogUtil.Companion.e("更新前 taskRecord path${taskRecord.element.path} id===${taskRecord.element.taskParentId}")
            val indexUpdate = updateResource(pathList.element)
            LogUtil.Companion.e("是否更新成功indexUpdate=====$indexUpdate")
            updateTask(taskRecord.element)
            // taskParentId is force-unwrapped here and on the next line, so a held record with a
            // null taskParentId throws before the history reset.
            LogUtil.Companion.e("更新后 taskRecord path${taskRecordFromId(taskRecord.element.taskParentId!!)?.path} id===${taskRecord.element.taskParentId}")
            val historyRecords = historyRecords(taskRecord.element.taskParentId!!)
            LogUtil.Companion.e("获取到等待的record数量${waitRecords().size}")
            LogUtil.Companion.e("获取到更新的record${historyRecords.size}")
            historyRecords.forEach {
                // The reset is only in memory until updates persists the whole list.
                it.state = 0 // 重置状态
            }
            updates(historyRecords)
            LogUtil.Companion.e("获取到更新后等待的record数量${waitRecords().size}")
            LogUtil.Companion.e("写入任务完成")
        }

        if (waitTask.element != null) {
            // The badge refresh is switched to the main dispatcher and finishes before the waiting
            // task is saved.
            withContext(Dispatchers.Main) {
                WaitTaskBadgeUpdater(
                    fragment, waitTask
                ).update()
            }
            updateTask(waitTask.element)
            LogUtil.Companion.e("获取到等待的record数量${waitRecords().size}")
            // The same JSON command goes to both services, and each safe call skips a service
            // whose owner is null.
            fragment.mParent?.connectFragment?.mIOSMessageService?.write("{\"opcode\":${AMCommandType.AMCommandReadyForResource.value},\"operand\":{\"taskId\":\"${waitTask.element.taskParentId}\"}}")
            fragment.mService?.write("{\"opcode\":${AMCommandType.AMCommandReadyForResource.value},\"operand\":{\"taskId\":\"${waitTask.element.taskParentId}\"}}")
        }

        LogUtil.Companion.e("发送方取消任务 10007")
        LiveEventBus.get("finishTask", Int::class.java).post(0)
        // isReceiveCancel becomes true only one second after the finishTask event is posted.
        delay(1000)
        fragment.isReceiveCancel = true
        DataWrap.success("")
    }
}
