package com.mobile.fonetool.ui.fragment

import android.view.View
import cn.cyrara.widget.badgeview.BadgeView
import com.flyco.tablayout.listener.OnTabSelectListener
import com.mobile.fonetool.R
import com.mobile.fonetool.base.AppFragment
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.service.FileService
import com.mobile.fonetool.service.TaskRecordService
import com.mobile.fonetool.utils.LogUtil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class TransferFragment : AppFragment(), OnTabSelectListener, View.OnCreateContextMenuListener {

    private var mService: TaskRecordService? = null
    private var mFileService: FileService? = null

    private var resources: MutableList<ReceiveResourcesEntity> = mutableListOf()
    var pathName:java.util.ArrayList<String> = arrayListOf()
    private var fileTotal = 0
    private var currentFilePosition = 0
    private var isFinish = false
    private var taskQueueList: ArrayList<TaskRecord> = arrayListOf()

    var resourcesQueueList: MutableList<ReceiveResourcesEntity> = mutableListOf()
    var isReceiveCancel=false

    /**
     * finishTask（任务结束）
     */
    fun finishTaskCallback(opcode: Int?) {
        // The opcode is echoed back as {"opcode":N,"operand":{}} on both message channels before
        // any branch runs, so every opcode handled below, and any unmatched one, is still sent. A
        // null opcode is written as "null".
        mService?.write("{\"opcode\":"+opcode.toString()+",\"operand\":{}}")
        mParent?.connectFragment?.mIOSMessageService?.write("{\"opcode\":"+opcode.toString()+",\"operand\":{}}")
        if (opcode == AMCommandType.AMCommandReciveResourceError.value) {
            mFileService?.onCancelTask()
            resetTask(true)
            return
        }
        // Pausing clears isTransferClearFile and resuming sets it, on both file services. Send and
        // receive opcodes are handled alike.
        if (opcode == AMCommandType.AMCommandSendPauseTask.value) {
            GlobalConstant.isTransferClearFile = false
            mFileService?.onPausedTask()
            mParent?.mIOSFileService?.onPausedTask()
            return
        }
        if (opcode == AMCommandType.AMCommandSendResumeTask.value) {
            GlobalConstant.isTransferClearFile = true
            mFileService?.onResumeTask()
            mParent?.mIOSFileService?.onResumeTask()
            return
        }
        if (opcode == AMCommandType.AMCommandReceivePauseTask.value) {
            GlobalConstant.isTransferClearFile = false
            mFileService?.onPausedTask()
            mParent?.mIOSFileService?.onPausedTask()
            return
        }
        if (opcode == AMCommandType.AMCommandReceiveResumeTask.value) {
            GlobalConstant.isTransferClearFile = true
            mFileService?.onResumeTask()
            mParent?.mIOSFileService?.onResumeTask()
            return
        }
        if (opcode == AMCommandType.AMCommandSendStopTask.value) {
            // A stop only takes effect while isReceiveCancel is set. It is cleared just below, so
            // a second stop for the same cancel returns here.
            if(!isReceiveCancel){
                return
            }
            GlobalConstant.isTransferClearFile = false
            isReceiveCancel = false
            showTransfer(false)
            requireView().findViewById<BadgeView>(R.id.badge_view).badge.badgeText = null
            //未完成结束操作
            isFinish = false
            currentFilePosition = 0
            fileTotal = 0
            resources.clear()
            mFileService?.onResumeTask()
            mFileService?.onCancelTask()
            mParent?.mIOSFileService?.onResumeTask()
            mParent?.mIOSFileService?.onCancelTask()
            mParent?.connectFragment?.resetTaskPos()
            var taskRecord:TaskRecord?=null
            var indext=-1
            taskQueueList.let {
                for ((index,u) in it.withIndex()){
                    // Only the first record with state 3 is taken.
                    if(u.state==3){
                        taskRecord=u
                        indext=index
                        break
                    }
                }
            }
            var pathList: MutableList<ReceiveResourcesEntity> = ArrayList()
            if (taskRecord!=null){
                pathList=
                getItemsWithSameId(resourcesQueueList,taskRecord!!.taskParentId!!)
                LogUtil.e("发送方取消获取到的pathName"+pathName.size)
                LogUtil.e("发送方取消获取到的mParent?.connectFragment?.pathName!!"+mParent?.connectFragment?.pathName?.size)
                LogUtil.e("发送方取消获取到的taskRecord id "+taskRecord!!.taskParentId)
                // Names from connectFragment take precedence over this fragment's pathName. Each
                // name i overwrites pathList[i], so pathList must hold at least as many entries as
                // there are names.
                if (mParent?.connectFragment?.pathName!!.size>0){
                    for (i in 0  until  mParent?.connectFragment?.pathName!!.size){
                        pathList[i].name=mParent?.connectFragment?.pathName!![i]
                        pathList[i].finish=true
                    }
                }else{
                    // Every entry is marked unfinished first, so only the first pathName.size
                    // entries end up finished. For example, 3 names and 5 entries leave entries 3
                    // and 4 false.
                    pathList.forEach { u->u.finish=false}
                    for (i in 0  until  pathName!!.size){
                        pathList[i].name=pathName!![i]
                        pathList[i].finish=true
                    }
                    if(pathName.size==0){
                        for (i in 0 until pathList.size){
                            pathList[i].finish=false
                        }
                    }
                }
                // Both name lists are emptied so the next task does not inherit this task's
                // received names.
                mParent?.connectFragment?.pathName?.clear()
                pathName.clear()

                // The running task is written back at the index where it was found, so the list
                // holds it with state 7.
                taskRecord!!.state = 7
                LogUtil.e("接收方更新了传输中的任务状态")
                taskQueueList!!.set(indext,taskRecord!!)
            }

            //获取等待状态任务
            var data: TaskRecord?=null
            var indexw=-1
            taskQueueList.let {
                for ((index,u) in it.withIndex()){
                    // Only the first record with state 2 is started, so other waiting tasks keep
                    // their place in the queue.
                    if(u.state==2){
                        data=u
                        indexw=index
                        break
                    }
                }
            }
            LogUtil.e("写入等待任务====" +data?.path)
            if (data!=null) {
                isFinish = false
                currentFilePosition = 0
                fileTotal = 0
                // The waiting task's entries become the current resources, here and in
                // connectFragment, before its state moves from 2 to 3.
                val pathLists=getItemsWithSameId(resourcesQueueList,data!!.taskParentId!!)
                resources.clear()
                resources = pathLists
                mParent?.connectFragment?.setResources(pathLists)
                LogUtil.e("获取到等待任务的数量" + resources.size+"========currentFilePosition=="+currentFilePosition)
                LogUtil.e("获取到等待任务的id" + data!!.taskParentId)
                fileTotal = resources.size
                data!!.state = 3
                GlobalConstant.currentSize=data!!.size
                GlobalConstant.processSize=data!!.size
                // This overwrites the resources.size value set above, so the record's count is the
                // total that is used.
                fileTotal = data!!.count
                mParent?.connectFragment?.setFileTotal(data!!.count)
                taskQueueList!!.set(indexw,data!!)
                // For taskParentId "42" this gives {"taskId":"42"}. The same ready command goes
                // out on both channels.
                val operand = "{\"taskId\":" + "\"" + data!!.taskParentId + "\"" + "}"
                //发送发送端准备发送资源命令
                mParent?.connectFragment?.mIOSMessageService?.write(
                    "{\"opcode\":" + AMCommandType.AMCommandReadyForResource.value + ",\"operand\":$operand}"
                )
                mService?.write(
                    "{\"opcode\":" + AMCommandType.AMCommandReadyForResource.value + ",\"operand\":$operand}"
                )
            }
            // This runs even when no task was running or waiting, in which case pathList is empty
            // and data is null. It is not awaited, so this method returns before finishTaskStep2
            // ends.
            GlobalScope.async { 
                finishTaskStep2(taskRecord,pathList!!,data)
            }
        }
        if (opcode == AMCommandType.AMCommandReceiveStopTask.value) {
            if(!isReceiveCancel){
                return
            }
            GlobalConstant.isTransferClearFile = false
            isReceiveCancel = false
            showTransfer(false)
            requireView().findViewById<BadgeView>(R.id.badge_view).badge.badgeText = null
            LogUtil.e("path name " +pathName.size)

            //未完成结束操作
            isFinish = false
            currentFilePosition = 0
            fileTotal = 0
            resources.clear()
            mFileService?.onResumeTask()
            mFileService?.onCancelTask()
            mParent?.mIOSFileService?.onResumeTask()
            mParent?.mIOSFileService?.onCancelTask()
            mParent?.connectFragment?.resetTaskPos()
            //读取正在传输的任务
            var taskRecords:TaskRecord?=null
            var i=-1
            taskQueueList.let {
                for ((index,u) in it.withIndex()){
                    if(u.state==3){
                        taskRecords=u
                        i=index
                        break
                    }
                }
            }
            LogUtil.e("taskRecords 的状态" +taskRecords?.state+"===========taskRecords===="+taskRecords?.taskParentId)

            var pathList: MutableList<ReceiveResourcesEntity> = ArrayList()
            //更新taskRecord 更新状态
            if (taskRecords!=null){
                //更新为接收到的数据
                pathList = getItemsWithSameId(resourcesQueueList, taskRecords!!.taskParentId!!)
                LogUtil.e("============pathList获取到传输成功前的文件路径=="+mParent?.connectFragment?.pathName?.size)
                // A null size means connectFragment or its list is absent. Names then come from
                // this fragment's pathName alone.
                if(mParent?.connectFragment?.pathName?.size!=null){
                    if (mParent?.connectFragment?.pathName?.size!!>0){
                        for (i in 0  until  mParent?.connectFragment?.pathName!!.size){
                            pathList[i].name=mParent?.connectFragment?.pathName!![i]
                            pathList[i].finish=true
                        }
                    }else{
                        // This loop has the same precondition: pathList must hold at least
                        // pathName.size entries.
                        for (i in 0  until  pathName!!.size){
                            pathList[i].name=pathName!![i]
                            pathList[i].finish=true
                        }
                        if(pathName.size==0){
                            for (i in 0 until pathList.size){
                                pathList[i].finish=false
                            }
                        }
                        LogUtil.e("接收方更新了传输中的pathName" + pathName.size)
                    }
                }else{
                    for (i in 0  until  pathName!!.size){
                        pathList[i].name=pathName!![i]
                        pathList[i].finish=true
                    }
                    if(pathName.size==0){
                        for (i in 0 until pathList.size){
                            pathList[i].finish=false
                        }
                    }
                    LogUtil.e("接收方更新了传输中的pathName" + pathName.size)
                }
                mParent?.connectFragment?.pathName?.clear()
                pathName.clear()
            }
            if(taskRecords!=null) {
                taskRecords!!.state = 7
                LogUtil.e("接收方更新了传输中的任务状态" +taskRecords!!.taskParentId)
                taskQueueList!!.set(i, taskRecords!!)
            }
            //获取等待状态任务
            var waitTemp:TaskRecord? =null
            var indexw =-1
            taskQueueList.let {
                for ((index,u) in it.withIndex()){
                    if(u.state==2){
                        waitTemp=u
                        indexw=index
                        break
                    }
                }
            }
            LogUtil.e("写入等待任务====" +waitTemp?.taskParentId)
            if (waitTemp!=null) {
                isFinish = false
                currentFilePosition = 0
                fileTotal = 0

                var paths=getItemsWithSameId(resourcesQueueList,waitTemp!!.taskParentId!!)
                resources.clear()
                resources = paths!!
                mParent?.connectFragment?.setResources(paths)
                LogUtil.e("获取到等待任务的数量" + resources.size+"========currentFilePosition=="+currentFilePosition)
                fileTotal = resources.size
                waitTemp!!.state = 3
                GlobalConstant.currentSize=waitTemp!!.size
                GlobalConstant.processSize=waitTemp!!.size
                // Unlike the send-side stop, the receive side also resets oldProcess to 0 for the
                // new task.
                GlobalConstant.oldProcess = 0L
                fileTotal = waitTemp!!.count
                mParent?.connectFragment?.setFileTotal(waitTemp!!.count)
                taskQueueList!!.set(indexw, waitTemp!!)
                // The transfer view, hidden above, is shown again only when a waiting task starts.
                showTransfer()

                // A count of 42 shows "42"; a count of 100 or more shows "99+".
                if(waitTemp!!.count<100){
                    requireView().findViewById<BadgeView>(R.id.badge_view).badge.badgeText = waitTemp!!.count.toString()
                }else{
                    requireView().findViewById<BadgeView>(R.id.badge_view).badge.badgeText = "99+"
                }
            } else {
                LogUtil.e("没有等待任务")
            }
            GlobalScope.async {
                finishTaskStep3(taskRecords,pathList!!,waitTemp)
            }
        }
    }

}
