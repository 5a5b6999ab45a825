/*
 * Within the fragment's record DAO block, saves the current task with its resources and resets its
 * parent's history records. Then, if a task waits, it shows the transfer view, posts that task's
 * count as the badge and asks the iOS side for its resources. It ends by posting finishTask and, a
 * second later, setting isReceiveCancel on the transfer fragment.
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

internal class IosMessageWriteTask(
    private val fragment: ConnectFragment,
    private val taskRecords: Ref.ObjectRef<TaskRecord>,
    private val pathList: Ref.ObjectRef<MutableList<ReceiveResourcesEntity>>,
    private val waitTask: Ref.ObjectRef<TaskRecord>
) {
    /**
     * The Ref elements are read when the task is invoked; the block's last value, a success
     * DataWrap, is the result.
     */
    suspend operator fun invoke(scope: CoroutineScope) = fragment.database.recordDao(fragment.context) {
        LiveEventBus.get("badgeProcess", Int::class.java).post(0)
        if (taskRecords.element != null) {
            updateResource(pathList.element)
            updateTask(taskRecords.element)
            // A null taskParentId throws here.
            val taskList = historyRecords(taskRecords.element.taskParentId!!)
            LogUtil.e("获取到当前任务的id 项" + taskList.size)
            //首先把历史的任务列表状态改为0,未接收的
            taskList.forEach {
                it.state = 0
                update(it)
            }
        }

        if (waitTask.element != null) {
            // Only this view change runs on the main thread.
            withContext(Dispatchers.Main) { fragment.showTransferOnMain() }

            LiveEventBus.get("badgeProcess", Int::class.java).post(waitTask.element.count)
            updateTask(waitTask.element)
            // Tell the iOS side it may send the resources of the waiting task
            fragment.mIOSMessageService?.let {
                it.write(
                    "{\"opcode\":${AMCommandType.AMCommandReadyForResource.value}," +
                            "\"operand\":{\"taskId\":\"${waitTask.element.taskParentId}\"}}"
                )
            }
        }

        LiveEventBus.get("finishTask", Int::class.java).post(0)
        LogUtil.e("写入任务完成")
        delay(1000)
        // Skipped when mParent or transferFragment is null.
        fragment.mParent?.transferFragment?.isReceiveCancel = true

        DataWrap.success("")
    }
}
