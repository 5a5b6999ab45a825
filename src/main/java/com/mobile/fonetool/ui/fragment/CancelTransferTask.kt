/*
 * Handles the receiving side cancelling a transfer. It hides the transfer indicator on the main
 * thread, then updates the pending resources and task record and resets state to 0 on every
 * history record sharing the task's taskParentId. If a waiting task exists, it restores the badge
 * and sends a ready-for-resource command for that task over both services. It then posts 0 to
 * "finishTask" and sets isReceiveCancel after a one-second pause.
 */
package com.mobile.fonetool.ui.fragment

import cn.cyrara.widget.badgeview.BadgeView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.R
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.db.RecordDao
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.utils.LogUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun RecordDao.cancelTransferTask(transferFragment: TransferFragment, taskRecord: Ref.ObjectRef<TaskRecord?>, pathList: Ref.ObjectRef<List<ReceiveResourcesEntity>>, waitTask: Ref.ObjectRef<TaskRecord?>): DataWrap<String> {
    LogUtil.e("接收方取消任务 10008"+transferFragment.taskQueueList.size)

    // Views are touched only on Main; requireView throws if the fragment has no view.
    withContext(Dispatchers.Main) {
        transferFragment.showTransfer(false)
        transferFragment.requireView().findViewById<BadgeView>(R.id.badge_view)!!.badge.setBadgeText(
            null)
    }
    if(taskRecord.element != null) {
        val b6 = updateResource(pathList.element)
        LogUtil.e("是否更新成功index=====$b6")
        updateTask(taskRecord.element!!)
        val taskParentId = taskRecord.element!!.taskParentId
        // A null taskParentId throws here, before any history record is reset.
        val writeFileRecord = historyRecords(taskParentId!!)
        LogUtil.e("获取到当前任务的id 项" + writeFileRecord.size)
        writeFileRecord.forEach {
            it.state = 0
        }
        updates(writeFileRecord)
    }
    if(waitTask.element != null){
        withContext(Dispatchers.Main){
            transferFragment.showTransfer()
            // Counts of 100 or more show "99+", so 100 gives "99+" and 99 gives "99".
            if (waitTask.element!!.count >= 100) {
                transferFragment.requireView().findViewById<BadgeView>(R.id.badge_view)!!.badge.setBadgeText("99+")
            } else {
                transferFragment.requireView().findViewById<BadgeView>(R.id.badge_view)!!.badge.setBadgeText(waitTask.element!!.count.toString())
            }
        }
        updateTask(waitTask.element!!)
        // The same JSON command goes to both channels, and a null service is skipped by the safe
        // calls.
        transferFragment.mParent?.connectFragment?.mIOSMessageService?.write("{\"opcode\":" + AMCommandType.AMCommandReadyForResource.value + ",\"operand\":{\"taskId\":\"" + waitTask.element!!.taskParentId.toString() + "\"}}")

        transferFragment.mService?.write("{\"opcode\":" + AMCommandType.AMCommandReadyForResource.value + ",\"operand\":{\"taskId\":\"" + waitTask.element!!.taskParentId.toString() + "\"}}")
        // The global cancel flag is cleared only when a waiting task is resumed.
        GlobalConstant.isCancelCurrentTask = false
    }
    LiveEventBus.get("finishTask", Int::class.java)
        .post(0)
    LogUtil.e("写入任务完成")
    // isReceiveCancel is set only after the finishTask post and this one-second pause.
    delay(1000)
    transferFragment.isReceiveCancel = true
    return DataWrap.success("")
}
