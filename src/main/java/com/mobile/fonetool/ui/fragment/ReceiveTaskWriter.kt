/*
 * Stores received task data through the record DAO and readies the next transfer: it saves the
 * finished task and its resources, then for a waiting task shows the transfer view, sets the
 * badge, saves it and asks the iOS peer for its resources, and finally posts finishTask.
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

/**
 * Holders are read on each invocation, so values the caller assigns later are seen.
 */
class ReceiveTaskWriter(
    private val fragment: ConnectFragment,
    private val taskRecords: Ref.ObjectRef<TaskRecord?>,
    private val pathList: Ref.ObjectRef<List<ReceiveResourcesEntity>?>,
    private val waitTask: Ref.ObjectRef<TaskRecord?>
) {
    suspend operator fun invoke(scope: CoroutineScope): DataWrap<String> =
        fragment.database.recordDao(fragment.context) {
            LiveEventBus.get("badgeProcess", Int::class.java).post(0)
            // pathList must be non-null whenever taskRecords is, or the !! throws.
            if (taskRecords.element != null) {
                updateResource(pathList.element!!)
                updateTask(taskRecords.element!!)
            }
            if (waitTask.element != null) {
                // The block resumes on its previous dispatcher after the view is shown.
                withContext(Dispatchers.Main) { ShowTransferBlock(fragment)(this) }
                LiveEventBus.get("badgeProcess", Int::class.java).post(waitTask.element!!.count)
                updateTask(waitTask.element!!)
                // Tell the iOS side it can send the resources of the waiting task
                fragment.mParent?.connectFragment?.mIOSMessageService?.write("{\"opcode\":${AMCommandType.AMCommandReadyForResource.value},\"operand\":{\"taskId\":\"${waitTask.element!!.taskParentId}\"}}")
            }
            // Posted whether or not either task was present.
            LiveEventBus.get("finishTask", Int::class.java).post(0)
            LogUtil.e("写入任务完成")
            // isReceiveCancel is set one second after finishTask is posted.
            delay(1000)
            fragment.mParent?.transferFragment?.isReceiveCancel = true
            return@recordDao DataWrap.success("")
        }
}
