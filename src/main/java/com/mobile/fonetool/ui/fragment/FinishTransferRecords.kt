/*
 * Completes the receiver's in-progress transfer task and starts the next waiting one, all inside a
 * record DAO block. The first task with state 3 becomes state 4, its matching resources take their
 * names from pathName in order, and both are saved before "finishTask" is posted. The first
 * state-2 task is then set to state 3, with its size and count loaded into shared fields. The
 * block ends with an empty success result.
 */
package com.mobile.fonetool.ui.fragment

import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.utils.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 完成接收方的状态
 */
suspend fun ConnectFragment.finishTransferRecords(): DataWrap<String> {
    return database.recordDao(context) {
        // taskQueueList must not be empty, because last() throws on an empty list.
        val finishId = taskQueueList.last().taskParentId
        LogUtil.e("完成后获取到最后一个任务的id$finishId")
        val finishState = taskQueueList.last().state
        LogUtil.e("完成后获取到最后一个任务的状态$finishState")
        LogUtil.e("获取传输状态的taskQueueList.find { it.state == Record.STATE_TRANSPORT }${taskQueueList.find { it.state == 3 }?.taskParentId}")
        // 拿到传输中的记录
        val taskRecordContact =
            taskQueueList.find { it.state == 3 }
        // find and indexOfFirst use the same predicate, so indext points at taskRecordContact, or
        // is -1 when it is null.
        val indext = taskQueueList.indexOfFirst { it.state == 3 }
        // resourcesList 资源表
        val resourcesQueueList =
            mParent?.transferFragment?.resourcesQueueList
        val resultQueueList: MutableList<ReceiveResourcesEntity> =
            ArrayList()
        //传输中的记录
        LogUtil.e("taskRecord 的状态${taskRecordContact?.taskParentId}")
        if (taskRecordContact != null) {//任务完成
            val pathLists =
                mParent?.transferFragment
                    ?.getItemsWithSameId(resourcesQueueList!!, taskRecordContact.taskParentId!!)!!
            LogUtil.e("taskRecord !=null的状态${taskRecordContact.taskParentId}")
            LogUtil.e("")
            for (index in pathLists.indices) {
                // Names are matched by position, so pathName needs at least as many entries as
                // pathLists.
                pathLists[index].name = pathName[index]
                pathLists[index].isFinish = true
            }
            // Clearing pathName stops these names from being applied to the next task.
            pathName.clear()
            taskRecordContact.state = 4
            taskQueueList[indext] = taskRecordContact
            updateResource(pathLists);
            updateTask(taskRecordContact);
            withContext(Dispatchers.Main) {
                showTransferHidden()
            }
            LiveEventBus.get("finishTask", Int::class.java).post(0)
            LogUtil.e("接收方更新了传输中的任务状态${taskRecordContact.taskParentId}")
            LogUtil.e("写入任务完成")
        }
        // This check runs whether or not a task was just finished, and that task (now state 4)
        // cannot match.
        val waitTask = taskQueueList.find { it.state == 2 }
        val index = taskQueueList.indexOfFirst { it.state == 2 }
        if (waitTask != null) {
            withContext(Dispatchers.Main) {
                showTransferDefault()
            }
            val pathList =
                mParent?.transferFragment
                    ?.getItemsWithSameId(resourcesQueueList!!, waitTask.taskParentId!!)!!
            waitTask.state = 3
            GlobalConstant.currentSize = waitTask.size
            // Both size fields start at the task's full size.
            GlobalConstant.processSize = waitTask.size
            fileTotal = waitTask.count
            transferResources = pathList;
            taskQueueList[index] = waitTask
            updateTask(waitTask);
        }
        DataWrap.success("")
    }

}
