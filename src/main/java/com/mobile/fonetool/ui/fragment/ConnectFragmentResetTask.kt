/*
 * Closes out a transfer session: the running task (state 3) is saved as state 5 with its received
 * files, other rows are optionally moved to state 5, then the fragment's counters and queues are
 * cleared and a finishTask event is posted.
 */
package com.mobile.fonetool.ui.fragment

import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.db.RecordDao
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.utils.LogUtil

import java.io.File

internal suspend fun resetTask(
    dao: RecordDao,
    fragment: ConnectFragment,
    isError: Boolean?
): DataWrap<String> {
    // Shares the transfer fragment's list, so later clears empty both; throws if parent or
    // transferFragment is null.
    fragment.taskQueueList =
        fragment.mParent?.transferFragment?.taskQueueList!!
    val resourcesQueueList =
        fragment.mParent?.transferFragment?.resourcesQueueList!!
    // The task that is currently being transferred
    val taskRecord = fragment.taskQueueList.find { it.state == 3 }
    LogUtil.e("resetTask 获取到taskRecord$taskRecord====pathname==${fragment.pathName.size}===taskQueueList==${fragment.taskQueueList.size}")
    if (taskRecord != null) {
        val pathList = fragment.mParent?.transferFragment?.getItemsWithSameId(
            resourcesQueueList,
            taskRecord.taskParentId!!
        )!!
        // pathName entries map onto pathList by position, e.g. 3 names fill entries 0 to 2; a
        // shorter pathList throws.
        for (i in 0 until fragment.pathName.size) {
            pathList[i].name = fragment.pathName[i]
            val file = File(fragment.pathName[i])
            pathList[i].isFinish = file.exists()
        }
        fragment.pathName.clear()
        taskRecord.state = 5
        LogUtil.e("接收方更新了传输中的任务状态"+pathList.size)
        dao.updateResource(pathList)
        dao.updateTask(taskRecord)
        LogUtil.e("写入任务完成")
    }
    // A null isError throws here; when false, every task except states 4, 7 and 8, and every
    // record except state 4, is set to 5.
    if (!isError!!) {
        dao.taskRecord().forEach {
            if (it.state == 4) return@forEach
            if(it.state == 7) return@forEach
            if(it.state == 8) return@forEach
            it.state = 5
            dao.updateTask(it)
        }
        dao.records().forEach {
            if (it.state == 4) return@forEach
            it.state = 5
            dao.update(it)
        }
    }
    fragment.isFinish = false
    fragment.currentFilePosition = 0
    fragment.fileTotal = 0
    GlobalConstant.isSpaceError = false
    fragment.taskQueueList.clear()
    fragment.mParent?.transferFragment?.taskQueueList!!.clear()
    LiveEventBus.get("finishTask", Int::class.java).post(0)
    return DataWrap.success("")
}
