/*
 * Finishes the receive-side task now being transported and starts the next waiting one. The
 * extension finds the task in state 3 and marks it done (4) or failed (5) from its resources'
 * sizes. It saves the task, its resources and its history rows through the DAO, and tells
 * listeners over the event bus. It then moves the first task in state 2 to state 3, loads that
 * task's resources into the fragment and asks iOS for them through fileReq. Last, it writes the
 * finish-task command on the message service.
 */
package com.mobile.fonetool.ui.fragment

import android.text.TextUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.R
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.db.RecordDao
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.utils.errorToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 处理任务相关的扩展函数
 */
suspend fun RecordDao.connectFragmentTasks(fragment: ConnectFragment): DataWrap<String> {
    LogUtil.e("返回第一个 taskRecord.find { it.state == Record.STATE_TRANSPORT }" + fragment.taskQueueList.find {
        it.state == 3
    }?.from)
    // state 3: task currently being transported
    val taskRecord = fragment.taskQueueList.find { it.state == 3 }
    val position = fragment.taskQueueList.indexOfFirst { it.state == 3 }
    // Unwrapped with !! before any task check, so a missing parent or transfer fragment throws
    // even when no task is in state 3.
    val pathLists = fragment.mParent?.transferFragment?.resourcesQueueList!!
    if (taskRecord != null) {
        // Only tasks with from == 1 are completed here. Any other value leaves states and lists
        // untouched and just returns success.
        if (taskRecord.from == 1) {
            LiveEventBus.get("badgeProcess", Int::class.java).post(0)
            LiveEventBus.get("badgeProcess", Int::class.java).post(0)
            LogUtil.e("任务完成 更新任务的状态task" + fragment.pathName.size)
            val pathList: MutableList<ReceiveResourcesEntity> = mutableListOf()
            val sameIdList = fragment.mParent?.transferFragment?.getItemsWithSameId(pathLists, taskRecord.taskParentId!!)!!
            taskRecord.state = 4
            // Each resource takes the name at the same index of pathName, so pathName must hold at
            // least as many entries as sameIdList or get throws. A single zero-size file makes the
            // whole task state 5. For example, sizes 10, 0, 5 give state 5, while the first and
            // third resources are still flagged finished.
            sameIdList.forEachIndexed { index, documentList ->
                sameIdList[index].name = fragment.pathName.get(index)
                if (sameIdList[index].size == 0L) {
                    // an empty file marks the task as failed
                    taskRecord.state = 5
                } else {
                    sameIdList[index].isFinish = true
                }
            }
            fragment.taskQueueList[position] = taskRecord
            updateResource(sameIdList)
            updateTask(taskRecord)

            // update history record state
            historyRecords(taskRecord.taskParentId!!).forEach {
                it.state = 0
                update(it)
            }

            LogUtil.e("接收方更新了传输中的任务和文件项的状态")
            LiveEventBus.get("finishTask", Int::class.java).post(0)

            // 写入任务完成
            LogUtil.e("写入任务完成")
            // state 2: task waiting to be transported
            val taskWaitingRecord = fragment.taskQueueList.find { it.state == 2 }
            LogUtil.e("写入等待任务====" + taskWaitingRecord?.path)
            if (taskWaitingRecord != null) {
                fragment.isFinish = false
                fragment.currentFilePosition = 0
                fragment.fileTotal = 0
                val list = fragment.mParent?.transferFragment?.getItemsWithSameId(pathLists, taskWaitingRecord.taskParentId!!)!!
                fragment.transferResources.clear()
                fragment.transferResources = list.toMutableList()

                LogUtil.e("获取到等待任务的数量" + fragment.transferResources.size + "========currentFilePosition==" + fragment.currentFilePosition)
                fragment.fileTotal = fragment.transferResources.size
                // Set before fileReq runs. The finished task is already 4 or 5, so fileReq's
                // search for state 3 finds this waiting task.
                taskWaitingRecord.state = 3
                GlobalConstant.currentSize = taskWaitingRecord.size
                GlobalConstant.processSize = taskWaitingRecord.size
                fragment.fileTotal = taskWaitingRecord.count
                // The toast must run on the main thread. With no message service, neither the
                // toast nor the request happens.
                withContext(Dispatchers.Main) {
                    if (fragment.mIOSMessageService != null) {
                        if (TextUtils.isEmpty(fragment.mIOSMessageService!!.host)) {
                            fragment.requireContext().errorToast(R.string.sdk_service_connected_fail)
                        } else {
                            fragment.fileReq()
                        }
                    }
                }
                LiveEventBus.get("badgeProcess", Int::class.java)
                    .post(taskWaitingRecord.count)
                updateTask(taskWaitingRecord)
                LiveEventBus.get("controlState", Int::class.java).post(0)
            }
            fragment.pathName.clear()
            // Sent only for from == 1 tasks, after the next task, if any, has been requested.
            fragment.mIOSMessageService?.write("{\"opcode\":" + AMCommandType.AMCommandFinishTask.value + ",\"operand\":{\"check\":true}}")
        }
    }

    // Returns success on every path, whether or not a task was completed.
    return DataWrap.success("")
}

/**
 * Tells iOS it may send the resources of the task now in state 3, as IosMessageWriteTask does for
 * a waiting task.
 */
private fun ConnectFragment.fileReq() {
    // Returns without writing anything when no task is in state 3.
    val task = taskQueueList.find { it.state == 3 } ?: return
    mIOSMessageService?.write(
        "{\"opcode\":${AMCommandType.AMCommandReadyForResource.value}," +
                "\"operand\":{\"taskId\":\"${task.taskParentId}\"}}"
    )
}
