/*
 * Resets transfer state in the database: the first state-3 task in the fragment's queue has its
 * matching resources either all marked unfinished (on error) or renamed from the fragment's
 * pathName and flagged by file existence, and that task is set to state 5. Stored tasks outside
 * states 4, 7 and 8 and records outside state 4 also become 5. The fragment's counters and queue
 * are then cleared and a finishTask event posted.
 */
package com.mobile.fonetool.ui.fragment

import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.db.RecordDao
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.utils.LogUtil
import java.io.File

suspend fun RecordDao.resetTaskInDb(
    fragment: TransferFragment,
    isError: Boolean?
): DataWrap<String> {
    //找出当前正在执行的任务
    fragment.taskQueueList.firstOrNull { it.state == 3 }?.let { task -> //等待状态执行中的任务
        val list = fragment.getItemsWithSameId(fragment.resourcesQueueList, task.taskParentId!!) //属于当前任务的所有资源文件
        if (isError!!) {
            list.forEach { it.isFinish = false }
        } else {
            // Paths are matched to resources by index, so list needs at least as many entries as
            // pathName.
            fragment.pathName.forEachIndexed { index, s ->
                list[index].name = s
                val file = File(s)
                list[index].isFinish = file.exists()
            }
        }
        fragment.pathName.clear()
        task.state = 5
        LogUtil.e("接收方更新了传输中的任务状态" + list.size)
        updateResource(list)
        updateTask(task)
        LogUtil.e("写入任务完成")
    }

    // 除状态 4、7、8 以外的任务都置为 5
    taskRecord().forEach { task ->
        if (task.state == 4 || task.state == 7 || task.state == 8) {
            return@forEach
        }
        task.state = 5
        updateTask(task)
    }

    records().forEach { record ->
        if (record.state == 4) {
            return@forEach
        }
        record.state = 5
        update(record)
    }

    fragment.isFinish = false
    fragment.currentFilePosition = 0
    fragment.fileTotal = 0
    GlobalConstant.isSpaceError = false
    fragment.taskQueueList.clear()

    LiveEventBus.get("finishTask", Int::class.java).post(0)

    return DataWrap.success("")
}
