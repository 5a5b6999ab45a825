/*
 * Closes the current transfer task and starts the waiting one. When a current task exists, its
 * resources and task are saved, its history records are set to state 0, and finishTask is posted.
 * When a task is waiting, the task is saved and the peer is sent a ready-for-resource message.
 * Both paths return an empty success.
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

@Suppress("INACCESSIBLE_TYPE")
suspend fun updateRecords(
    dao: RecordDao,
    taskRecordb: Ref.ObjectRef<TaskRecord?>,
    pathLists: Ref.ObjectRef<List<ReceiveResourcesEntity>>,
    waitTask: Ref.ObjectRef<TaskRecord?>,
    fragment: ConnectFragment
): DataWrap<String> {
    // UI calls run on the main dispatcher, and the function then resumes on the caller's context.
    withContext(Dispatchers.Main) {
        fragment.showTransferHidden()
    }
    // The badge is reset to 0 first and stays there unless a waiting task follows.
    LiveEventBus.get("badgeProcess", Int::class.java).post(0)
    if (taskRecordb.element != null) {
        dao.updateResource(pathLists.element)
        dao.updateTask(taskRecordb.element!!)
        // taskParentId is force-unwrapped, so a current task with a null parent id throws here.
        val records = dao.historyRecords(taskRecordb.element!!.taskParentId!!)
        LogUtil.e("获取更新任务的record数量"+records.size)
        for (item in records){
            item.state=0
            dao.update(item)
        }
        LiveEventBus.get("finishTask", Int::class.java).post(0)
        LogUtil.e("发送方更新了传输中的任务状态")
    }
    // Without a waiting task, the transfer view stays hidden.
    if (waitTask.element == null) {
        return DataWrap.success("")
    }
    withContext(Dispatchers.Main) {
        fragment.showTransferDefault()
    }
    // The badge shows the waiting task's count.
    LiveEventBus.get("badgeProcess", Int::class.java).post(waitTask.element!!.count)
    dao.updateTask(waitTask.element!!)
    // Tell the peer it may start sending the resources of the waiting task
    fragment.mIOSMessageService?.run {
        write(
            "{\"opcode\":${AMCommandType.AMCommandReadyForResource.value},\"operand\":{\"taskId\":\""
            + "${waitTask.element!!.taskParentId}\"}}")
    }
    return DataWrap.success("")
}
