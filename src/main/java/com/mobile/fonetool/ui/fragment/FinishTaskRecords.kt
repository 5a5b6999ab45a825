/*
 * Closes out the running transfer task inside a recordDao block, but only when a task in state 3
 * exists and its from equals 1. It marks that task's resources finished, saves the task as state 4
 * and posts "finishTask". If a task in state 2 is waiting, it becomes state 3, the progress fields
 * are reset from it, and the transfer view is shown. Finally it clears pathName and sends the
 * finish-task command through mService; the result is DataWrap.success("") either way.
 */
package com.mobile.fonetool.ui.fragment

import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.utils.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend  fun TransferFragment.finishTaskRecords() = database.recordDao(context){
    val task = taskQueueList.find { it.state==3 }
    // Uses the same predicate as find, so whenever task is non-null this index is valid for the
    // write-back below.
    val index = taskQueueList.indexOfFirst { it.state==3 }
    if (task!=null && task.from==1) {
        isFinish=false
        currentFilePosition=0
        fileTotal=0
        LogUtil.e("任务完成 更新任务的状态task${pathName.size}")
        LogUtil.e("任务完成 开始更新文件项==========${task.taskParentId}")

        val records = mutableListOf<ReceiveResourcesEntity>()

        val filteredItems = getItemsWithSameId(resourcesQueueList, (task.taskParentId)!!)
        // Names are matched by position, so pathName needs at least as many entries as
        // filteredItems.
        for (x in filteredItems.indices){
            filteredItems[x].name=pathName[x]
            filteredItems[x].isFinish=true
        }
        task.state=4
        taskQueueList[index]=task
        LogUtil.e("开始更新文件项==========${task.taskParentId}")
        var ok=updateResource(filteredItems)
        LogUtil.e("更新是否成功==========$ok")
        updateTask(task)
        LogUtil.e("接收方更新了传输中的任务和文件项的状态")
        LiveEventBus.get("finishTask", Int::class.java).post(0)
        LogUtil.e("写入任务完成")

        val task_wait = taskQueueList.find { it.state==2 }
        LogUtil.e("写入等待任务====${task_wait?.path}")
        if (task_wait!=null){
            isFinish=false
            currentFilePosition=0
            fileTotal=0
            val waitItems = getItemsWithSameId(resourcesQueueList, task_wait.taskParentId!!)
            transferResources.clear()
            transferResources=
                waitItems
                LogUtil.e("获取到等待任务的数量${transferResources.size}========currentFilePosition==$currentFilePosition")
            fileTotal=transferResources.size
            task_wait.state=3
            GlobalConstant.currentSize=task_wait.size
            GlobalConstant.processSize=task_wait.size
            // This replaces the list-size total set two lines above with the waiting task's count.
            fileTotal=task_wait.count
            // showTransfer is switched onto the main thread.
            withContext(Dispatchers.Main){
                showTransfer()}
            LiveEventBus.get("badgeProcess", Int::class.java).post(task_wait.count)
            updateTask(task_wait)
            LiveEventBus.get("controlState", Int::class.java).post(0)
        }
        pathName.clear()
        mService?.write("{\"opcode\":${AMCommandType.AMCommandFinishTask.value},\"operand\":{\"check\":true}}")
    }
    return@recordDao DataWrap.success("")
}
