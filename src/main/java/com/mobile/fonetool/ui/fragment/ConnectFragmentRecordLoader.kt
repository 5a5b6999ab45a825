/*
 * Closes out the task in transfer and starts the next waiting one, then sends a finish-task
 * command to the connected peer. Inside the record DAO block it reads task and resource queues
 * from the parent's transfer fragment. The task in transfer is marked finished and saved, then the
 * first waiting task is marked in transfer and its view shown.
 */
package com.mobile.fonetool.ui.fragment

import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.AMFileModelType
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.utils.FileUtil
import com.mobile.fonetool.utils.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Returns a Deferred at once, so the caller is not blocked.
 */
internal fun ConnectFragment.loadReceiveRecord(scope: CoroutineScope) = scope.async {
    delay(50)
    database.recordDao(context) {
        LiveEventBus.get("badgeProcess", Int::class.java).post(0)
        // Throws if mParent or its transferFragment is null, since the chain ends in !!.
        taskQueueList = mParent?.transferFragment?.taskQueueList!!
        LogUtil.e("获取到taskQueueList 的大小 ===" + taskQueueList.size)
        // find returns only the first task in state 3, so at most one task is closed per call.
        var taskRecord = taskQueueList.find { it.state == 3 }
        LogUtil.e("====传输中的任务=====taskRecord" + taskRecord?.path)
        val itemsWithSameId: List<ReceiveResourcesEntity>? = mParent?.transferFragment?.resourcesQueueList
        val resourcesList = mutableListOf<ReceiveResourcesEntity>()
        taskRecord?.also {
            val list = mParent?.transferFragment?.getItemsWithSameId(itemsWithSameId!!, it.taskParentId!!)!!
            it.state = 4
            for (index in list.indices){
                // Names are matched by position, so pathName needs at least as many entries as
                // list.
                list[index].name = pathName[index]
                if (list[index].size == 0L) {
                    it.state = 5 //这个任务没有文件
                } else {
                    // A file counts as finished if it exists under its new name, and a contact
                    // counts as finished even without a file.
                    if (isFileExists(list[index].name!!)){
                        list[index].isFinish = true
                    }else if(list[index].type == AMFileModelType.AMContact.value){
                        list[index].isFinish = true
                    }else{
                        list[index].isFinish = false
                    }
                }
            }
            // Cleared so the next task's names start again at index 0.
            pathName.clear()

            it.state = 5 //结束
            updateResource(list)
            updateTask(it)
            LiveEventBus.get("finishTask", Int::class.java).post(0)
            LogUtil.e("接收方更新了传输中的任务状态")
            LogUtil.e("写入任务完成")
        }

        // Read again after the update, so the first task in state 2 becomes the active one.
        taskRecord = taskQueueList.find { it.state == 2 }
        LogUtil.e("写入等待任务====" + taskRecord?.path)
        taskRecord?.also { task ->
            task.state = 3
            GlobalConstant.currentSize = task.size
            GlobalConstant.processSize = task.size
            transferResources = mParent?.transferFragment?.getItemsWithSameId(itemsWithSameId!!, task.taskParentId!!)!!.toMutableList()
            fileTotal = task.count
            // The transfer view is shown on the main thread.
            withContext(Dispatchers.Main) {
                showTransferOnMain()
            }
            LiveEventBus.get("badgeProcess", Int::class.java).post(task.count)
            updateTask(task)
        }
        // These resets and the command below run even when no task was found.
        isFinish = false
        currentFilePosition = 0
        mIOSMessageService?.run {
            val value = AMCommandType.AMCommandFinishTask.value
            write("{\"opcode\":${value},\"operand\":{\"check\":false}}")
        }
        DataWrap.success("")
    }
}
