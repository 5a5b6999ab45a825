/*
 * Finishes a transfer task and starts the waiting one. With a current task, it updates that task's
 * resources and task row and resets every history record under its taskParentId to state 0. With a
 * waiting task, it shows the transfer view, posts the task's count as a badge and updates its row;
 * when from is 0, it also sends a ready-for-resource command.
 */
package com.mobile.fonetool.ui.fragment

import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.db.RecordDao
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.utils.LogUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 完成任务 更新数据库
suspend fun RecordDao.finishTaskUpdate(
    fragment: TransferFragment,
    taskRecords: Ref.ObjectRef<TaskRecord?>,
    pathList: Ref.ObjectRef<MutableList<ReceiveResourcesEntity>>,
    waitTask: Ref.ObjectRef<TaskRecord?>
): DataWrap<String> {

    if (taskRecords.element != null) {
        // 更新资源表
        val idList = updateResource(pathList.element)
        LogUtil.e("获取到更新任务项目的父 id ${taskRecords.element!!.taskParentId}")
        LogUtil.e("完成任务 更新文件项${idList}pathLists" + pathList.element.size)
        updateTask(taskRecords.element!!)

        // taskParentId must be non-null here, or the !! throws before any history record is reset.
        val historyRecords = historyRecords(taskRecords.element!!.taskParentId!!)
        for (record in historyRecords) {
            record.state = 0
            update(record)
        }
    }
    if (waitTask.element != null) {
        // 继续执行等待中的任务
        withContext(Dispatchers.Main) {
            fragment.showTransfer()
        }
        LiveEventBus.get("badgeProcess", Int::class.java)
            .post(waitTask.element!!.count)
        updateTask(waitTask.element!!)

        if (waitTask.element!!.from == 0) {
            // Both writes send the same JSON, and each is skipped by the safe calls when its
            // service is null.
            fragment.mParent?.connectFragment?.mIOSMessageService?.write("{\"opcode\":${AMCommandType.AMCommandReadyForResource.value},\"operand\":{\"taskId\":\"${waitTask.element!!.taskParentId}\"}}")
            fragment.mService?.write("{\"opcode\":${AMCommandType.AMCommandReadyForResource.value},\"operand\":{\"taskId\":\"${waitTask.element!!.taskParentId}\"}}")
        }
    }
    // This is posted whether or not either task was set, and then an empty success is returned.
    LiveEventBus.get("finishTask", Int::class.java)
        .post(0)
    return DataWrap.success("")
}
