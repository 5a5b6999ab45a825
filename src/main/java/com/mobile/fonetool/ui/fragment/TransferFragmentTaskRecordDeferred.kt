/*
 * Turns an incoming receive request into a stored task and prepares the fragment's transfer state
 * for it. Inside the database's recordDao block, it first looks for a queued task in state 3 or 6.
 * If there is one, the new task is saved with state 2 and the fragment keeps sending that active
 * task's resources. If there is none, the fragment's transfer list, counters and byte totals are
 * reset to the new request. It then stores the task record and its resource rows, adds both to the
 * fragment's queues, posts a control event and returns the record wrapped as success.
 */
package com.mobile.fonetool.ui.fragment

import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.db.RecordDao
import com.mobile.fonetool.model.AMFileModelType
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.OperaReceiveEntity
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.utils.LogUtil

import kotlinx.coroutines.CoroutineScope

@Suppress("ConstantConditionIf")
internal class TransferFragmentTaskRecordDeferred(
    private val fragment: TransferFragment,
    private val entity: OperaReceiveEntity
) {

    /**
     * The whole body runs in the block passed to recordDao, where insert and insertResourceList
     * are called without a qualifier; the block's last expression is the result.
     */
    suspend operator fun invoke(scope: CoroutineScope): DataWrap<TaskRecord> = fragment.database.
    recordDao(fragment.context) {
        LogUtil.e("插入任务  LogUtil.e(\"插入任务\")" + fragment.transferResources.size)
        // A new task defaults to state 3 and drops to 2 when a queued task already has state 3 or
        // 6.
        var state = 3
        GlobalConstant.isCancelCurrentTask=false
        //是否有数据传输中的任务
        val transferTask: TaskRecord? = fragment.taskQueueList.firstOrNull {
            it.state == 3 || it.state == 6 //代表有数据传输中的任务
        }
        LogUtil.e("获取到 transferTask" + transferTask)
        if (transferTask != null) {//代表有数据传输中的任务
            state = 2
            fragment.run {
                //正在传输
                val pathLists = fragment.getItemsWithSameId(
                    resourcesQueueList,
                    transferTask.taskParentId!!
                )
                transferResources = pathLists
                fileTotal = pathLists.size
            }
        } else {//没有数据传输中的任务
            fragment.run {
                transferResources.clear()
                transferResources = entity.operand.resources
                isFinish = false
                currentFilePosition = 0
                fileTotal = transferResources.size
                //设置角标总数量
                LiveEventBus
                    .get("badgeProcess", Int::class.javaPrimitiveType!!)
                    .post(fileTotal)
                // The current and overall byte counters both start at the new request's size.
                GlobalConstant.currentSize = entity.operand.size//当前需要传输的字节大小
                GlobalConstant.processSize = entity.operand.size//所有任务大小
                LogUtil.e("传输中的任务为空"+ GlobalConstant.currentSize+ " GlobalConstant.processSize==" +GlobalConstant.processSize)
            }
        }


        val transferTaskRecord = with(entity) {
            TaskRecord(
                taskParentId = null,
                size = operand.size,
                date = System.currentTimeMillis(),
                path = "",
                count = operand.total,
                deviceName = P2PManager.p2pIosInfoLiveData.value?.operand!!.name,
                deviceUuid = (P2PManager.p2pIosInfoLiveData.value?.operand!!.uid),
                state = state
            )
        }.also {
                it.from = 1
        }

        // The returned row id becomes the taskId of every resource row built below.
        val taskParentId = insert(transferTaskRecord)
        LogUtil.e("插入 taskRecord==== ${taskParentId}")
        val resource = mutableListOf<ReceiveResourcesEntity>()
        LogUtil.e("插入当前的json信息 resources" + entity.operand.resources.size)
        for (i in entity.operand.resources.indices) {

            var number:String=""
            // Only contact entries keep their number, with null turned into an empty string; every
            // other type gets an empty string.
            if(entity.operand.resources[i].type!=AMFileModelType.AMContact.value){
                number=""
            }else{
                number=entity.operand.resources[i].number ?: ""
            }

            val item = ReceiveResourcesEntity(
                null,
                taskParentId,
                entity.operand.resources[i].type,
                entity.operand.resources[i].size,
                entity.operand.resources[i].identifier.toString(),
                false,
                entity.operand.resources[i].name,
                number
            )
            resource.add(item)
        }


        // Generated ids are copied back by position, which relies on the returned list having the
        // same order as resource.
        val insertReceiveResourcesEntityId = insertResourceList(resource)
        for (i in insertReceiveResourcesEntityId.indices) {
            resource[i].resourceId = insertReceiveResourcesEntityId[i]
        }
        // The id is set before queuing so getItemsWithSameId can later match this task's
        // resources.
        transferTaskRecord.taskParentId = taskParentId
        fragment.taskQueueList.add(transferTaskRecord)
        fragment.resourcesQueueList.addAll(resource)
        LogUtil.e(
            "===========插入任务的id===============================" +
                transferTaskRecord.taskParentId
        )
        LogUtil.e(
            "===========插入任务的后的id===============================" +
                    fragment.transferResources.firstOrNull()?.taskId
        )
        fragment.isFirstFile = false
        GlobalConstant.isTransferClearFile = true
        LiveEventBus
            .get("controlState", Int::class.javaPrimitiveType!!)
            .post(0)
        LogUtil.e(
            "插入任务成功" + transferTaskRecord.taskParentId +
                    "= GlobalConstant.isTransferClearFile========="
                    + GlobalConstant.isTransferClearFile + "=====resources===" + fragment.transferResources.size
        )
        DataWrap.success(transferTaskRecord)
    }
}
