/*
 * Records an incoming receive task in the database and brings the connect fragment's in-memory
 * transfer state in line with it. If the fragment's queue already holds a task in state 3 or 6,
 * the fragment is reloaded with that task's queued resources and the new record is stored with
 * status 2. Otherwise the fragment switches to the incoming resources, shows the transfer view on
 * the main thread, posts the badge count, and stores status 3. The task row is inserted first,
 * then one resource row per incoming resource, and the database ids are copied back before both
 * are appended to the transfer fragment's queues. Finally it posts 0 on "controlState" and may
 * open the history screen.
 */
package com.mobile.fonetool.ui.fragment

import android.content.Intent

import com.blankj.utilcode.util.ActivityUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.db.RecordDao
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.OperaReceiveEntity
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.ui.activity.HistoryActivity
import com.mobile.fonetool.utils.LogUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend inline fun RecordDao.insertReceiveTask(
    fragment: ConnectFragment,
    receiveFileData: OperaReceiveEntity
): DataWrap<TaskRecord> {
    // Reset at the start so a cancel request left from an earlier task does not apply to this one.
    GlobalConstant.isCancelCurrentTask = false
    var taskStatus: Int
    var count: TaskRecord? = null
    var pathLists: MutableList<ReceiveResourcesEntity>?
    // 3 = STATE_TRANSPORT, 6 = STATE_PAUSE
    for (taskQueue in fragment.taskQueueList) {
        // Only the first matching task is used; later tasks in either state are ignored.
        if (taskQueue.state == 3 || taskQueue.state == 6) {
            count = taskQueue
            break
        }
    }
    val resourcesQueueList = fragment.mParent?.transferFragment?.resourcesQueueList
    if (count != null) {
        LogUtil.e("10010 " + "插入任务的有taskQueueList" + " 有 STATE_TRANSPORT 和 STATE_PAUSE" + count.count)

        // The reloaded list holds the queued resources whose parent id equals the found task's
        // taskParentId, and its size becomes fileTotal.
        pathLists = fragment.mParent?.transferFragment?.getItemsWithSameId(resourcesQueueList!!, count.taskParentId!!)!!
        fragment.transferResources.clear()
        fragment.transferResources = pathLists
        LogUtil.e("获取到等待任务的数量" + fragment.transferResources.size)
        fragment.fileTotal = pathLists.size
        taskStatus = 2

    } else {
        LogUtil.e("10010 " + "插入任务的有taskQueueList" + "无 STATE_TRANSPORT 和 STATE_PAUSE" + P2PManager.p2pIosInfoLiveData.value)

        // The position and finish flag restart, so the new transfer is counted from its first
        // file.
        fragment.currentFilePosition = 0
        fragment.isFinish = false
        fragment.transferResources = receiveFileData.operand.resources
        fragment.fileTotal = fragment.transferResources.size
        // currentSize and processSize both start at the task's total size from the request.
        GlobalConstant.currentSize = receiveFileData.operand.size
        GlobalConstant.processSize = receiveFileData.operand.size

        // showTransfer runs on the main dispatcher, and this suspend function resumes once it
        // returns.
        withContext(Dispatchers.Main) {
            fragment.mParent?.transferFragment?.showTransfer()
        }
        LiveEventBus.get<Int>(
            "badgeProcess", Int::class.java
        ).post(
            fragment.fileTotal
        )
        taskStatus = 3
    }
    //插入之前的数据库操作
    LogUtil.e("插入任务开始")
    val taskRecord = TaskRecord(
        null,
        receiveFileData.operand.size,
        System.currentTimeMillis(),
        "",
        receiveFileData.operand.total,
        P2PManager.p2pIosInfoLiveData.value?.operand!!.name,
        P2PManager.p2pIosInfoLiveData.value?.operand!!.uid,
        taskStatus,
    )
    //第一个数据库操作
    LogUtil.e("插入任务完成" + fragment.transferResources[0].resourceId)
    taskRecord.from = 1
    // The returned row id is the foreign key for every resource row below and later becomes
    // taskParentId.
    val taskId = this.insert(taskRecord)
    //第二个数据库操作
    LogUtil.e("插入任务完成返回" + taskId)
    val resources = mutableListOf<ReceiveResourcesEntity>()

    for (i in receiveFileData.operand.resources.indices) {
        // A null id lets the database assign one, the identifier is stored as text, and the flag
        // starts false.
        val resources2 = ReceiveResourcesEntity(
            null,
            taskId,
            receiveFileData.operand.resources[i].type,
            receiveFileData.operand.resources[i].size,
            (receiveFileData.operand.resources[i].identifier).toString(),
            false,
            receiveFileData.operand.resources[i].name,
            ""
        )
        resources.add(resources2)
        LogUtil.e("添加resources成功")
    }
    LogUtil.e("开始插入资源文件" + receiveFileData.operand.resources[0].resourceId)
    val ids = this.insertResourceList(resources)
    LogUtil.e("插入文件完成返回" + ids[0])
    // The ids are matched to resources by position, so for three inserted rows resources[0..2]
    // receive ids[0..2], and the queue entries match their rows.
    for (i in ids.indices) {
        resources[i].resourceId = ids[i]
    }
    // With this set, a later call can find this task's resources through getItemsWithSameId.
    taskRecord.taskParentId = taskId
    fragment.mParent?.transferFragment?.resourcesQueueList?.addAll(resources)
    fragment.mParent?.transferFragment?.taskQueueList?.add(taskRecord)
    LogUtil.e("===========插入任务的id===============================" + taskRecord.taskParentId)
    GlobalConstant.isTransferClearFile = true
    LiveEventBus.get(
        "controlState", Int::class.java
    ).post(
        0
    )
    // If the history screen is on top or in the back stack, it is started again only when
    // isHistoryOnDestroy is set; otherwise it is always started.
    if (ActivityUtils.getTopActivity()::class.java == HistoryActivity::class.java) {
        if (GlobalConstant.isHistoryOnDestroy) {
            fragment.startActivity(Intent(fragment.activity, HistoryActivity::class.java))
        }
    } else if (ActivityUtils.isActivityExistsInStack(HistoryActivity::class.java)) {
        if (GlobalConstant.isHistoryOnDestroy) {
            fragment.startActivity(Intent(fragment.activity, HistoryActivity::class.java))
        }
    } else {
        fragment.startActivity(Intent(fragment.activity, HistoryActivity::class.java))
    }
    return DataWrap.success(taskRecord)
}
