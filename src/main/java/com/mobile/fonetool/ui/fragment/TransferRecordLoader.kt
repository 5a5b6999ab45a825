/*
 * Finishes the current state-3 task, then starts the next waiting one, all inside the fragment's
 * recordDao block. The state-3 task becomes state 4 and its resources get names from pathName and
 * are marked finished. The first state-2 task becomes state 3, its resources load into the
 * fragment and the size counters reset. pathName must be filled before invoke, since it is cleared
 * at the end.
 */
package com.mobile.fonetool.ui.fragment

import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.utils.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 职责：将传输中的任务标记为完成，并启动下一个等待中的任务。
 */
internal class TransferRecordLoader(private val fragment: TransferFragment) {
    /**
     * Returns whatever recordDao yields; the block itself ends with DataWrap.success("").
     */
    suspend operator fun invoke(scope: CoroutineScope): DataWrap<String> {
        return fragment.database.recordDao(fragment.context) {
            // The badge reset runs on the main thread, before any task is touched.
            withContext(Dispatchers.Main) {
                fragment.resetTransferBadge()
            }
            fragment.taskQueueList.find { it.state === 3 }?.let{ taskQueueBean ->
                val position = fragment.taskQueueList.indexOfFirst { it.state===3 }
                val pathList = fragment.getItemsWithSameId(fragment.resourcesQueueList, taskQueueBean.taskParentId!!)
                // Names pair with resources by index, so pathList must hold at least pathName.size
                // items.
                for (i in 0 until fragment.pathName.size) {
                    pathList[i].name = fragment.pathName[i] as String
                    pathList[i].isFinish = true
                }
                taskQueueBean.state=4
                fragment.taskQueueList[position] = taskQueueBean

                updateResource(pathList)
                updateTask(taskQueueBean)
                // "finishTask" is posted only after both updates, so listeners see state 4.
                LiveEventBus
                    .get("finishTask", Int::class.java)
                    .post(0)
                LogUtil.e("接收方更新了传输中的任务状态")
                LogUtil.e("写入任务完成")
            }
            // Only the first state-2 task starts; with none, this step is skipped.
            val taskQueueItem1 = fragment.taskQueueList.find { it.state === 2 }
            val position1 = fragment.taskQueueList.indexOfFirst { it.state===2 }

            LogUtil.e("是否有等待中的任务"+taskQueueItem1?.taskParentId)
            taskQueueItem1?.let{ taskQueueBean ->
                val loadResourcesQueueLists = fragment.getItemsWithSameId(fragment.resourcesQueueList, taskQueueBean.taskParentId!!)

                taskQueueBean.state=3
                // currentSize and processSize both start from the task's size.
                GlobalConstant.currentSize=taskQueueBean.size
                GlobalConstant.processSize=taskQueueBean.size
                fragment.fileTotal=taskQueueBean.count
                fragment.transferResources=loadResourcesQueueLists
                fragment.taskQueueList[position1] = taskQueueBean

                updateResource(loadResourcesQueueLists)

                withContext(Dispatchers.Main) {
                    fragment.showBadgeAction(taskQueueBean)
                }
                updateTask(taskQueueBean)
                // Only tasks with from 0 write the ready-for-resource command, to both services.
                when(taskQueueBean.from){
                    0->{
                        fragment.mParent?.connectFragment?.mIOSMessageService?.write("{\"opcode\":${AMCommandType.AMCommandReadyForResource.value},\"operand\":{\"taskId\":\"${taskQueueBean.taskParentId}\"}}")
                        fragment.mService?.write("{\"opcode\":${AMCommandType.AMCommandReadyForResource.value},\"operand\":{\"taskId\":\"${taskQueueBean.taskParentId}\"}}")
                    }
                    else->{}

                }
            }
            fragment.pathName.clear()
            // A finish-task command goes out whether or not any task changed.
            fragment.mService?.write("{\"opcode\":${AMCommandType.AMCommandFinishTask.value},\"operand\":{\"check\":true}}")
            DataWrap.success("")
        }
    }
}
