/*
 * Closes out the receiving side's in-progress transfer task and promotes the next waiting one. The
 * first task in state 3 gets each of its resources marked finished or not, and both the resources
 * and the task are saved as state 5. The first task in state 2 then becomes state 3, seeds the
 * global size counters and the resource list, and shows the transfer view on the main thread.
 * Per-task progress is then reset, and a finish-task command is sent to the message service.
 */
package com.mobile.fonetool.ui.fragment

import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.db.RecordDao
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.AMFileModelType
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.utils.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ConnectFragment.updateTransferState(dao: RecordDao): DataWrap<String> {
    LiveEventBus.get("badgeProcess", Int::class.java).post(0)
    // The `!!` throws if the parent or its transfer fragment is null, so both must exist before
    // this runs.
    taskQueueList = mParent?.transferFragment?.taskQueueList!!
    LogUtil.e("获取到taskQueueList 的大小 ===${taskQueueList.size}")
    // State 3 marks the running task, and only the first match is closed.
    val taskRecord = taskQueueList.firstOrNull { it.state == 3 }
    LogUtil.e("====传输中的任务=====taskRecord${taskRecord?.path}")
    var resourcesQueueList = mParent?.transferFragment?.resourcesQueueList
    var resources = mutableListOf<ReceiveResourcesEntity>()

    if (taskRecord!= null) {
        val pathList = mParent?.transferFragment?.getItemsWithSameId(resourcesQueueList!!, taskRecord?.taskParentId!!)!!

        taskRecord.state = 4
        for (i in 0 until pathList!!.size) {
            // Names come from pathName by position, so pathName must hold at least as many entries
            // as pathList.
            pathList[i].name = pathName[i]
            if (pathList[i].size == 0L) {
                taskRecord?.state = 5
            } else {
                // An item with nonzero size counts as finished if a file exists under its new
                // name, or if it is a contact, which has no file to check.
                if (isFileExists(pathList!![i].name!!)) {
                    pathList[i].isFinish = true
                } else {
                    if (pathList[i].type == AMFileModelType.AMContact.value) {
                        pathList[i].isFinish = true
                    } else {
                        pathList[i].isFinish = false
                    }
                }
            }
        }
        // Cleared so the names do not carry over to the next task.
        pathName.clear()
        taskRecord.state = 5
        dao.updateResource(pathList)
        dao.updateTask(taskRecord)
        LiveEventBus.get("finishTask", Int::class.java).post(0)
        LogUtil.e("接收方更新了传输中的任务状态")
        LogUtil.e("写入任务完成")
    }
    // State 2 marks a waiting task, and the first one becomes the running task.
    val nextRecord = taskQueueList?.firstOrNull { it.state == 2 }
    LogUtil.e("写入等待任务====${nextRecord?.path}")
    if (nextRecord!= null) {
        nextRecord?.state = 3
        // Both global size counters start at the task's full size.
        GlobalConstant.currentSize = nextRecord.size
        GlobalConstant.processSize = nextRecord.size
        var pathList = mParent?.transferFragment?.getItemsWithSameId(resourcesQueueList!!, nextRecord?.taskParentId!!)!!
        transferResources = pathList.toMutableList()
        fileTotal =  nextRecord.count
        // Showing the transfer view touches the UI, so it is switched to the main dispatcher.
        withContext(Dispatchers.Main) {
            showTransferOnMain()
        }
        LiveEventBus.get("badgeProcess", Int::class.java).post(nextRecord?.count)
        dao.updateTask(nextRecord)
    }
    // These are reset whether or not a next task was found.
    isFinish = false
    currentFilePosition = 0
    val opcode = AMCommandType.AMCommandFinishTask.value
    // The JSON carries the finish-task opcode with check set to false, and the write is skipped if
    // the message service is null.
    val value = "{\"opcode\":$opcode,\"operand\":{\"check\":false}}"
    mIOSMessageService?.write(value)
    return DataWrap.success("")
}
