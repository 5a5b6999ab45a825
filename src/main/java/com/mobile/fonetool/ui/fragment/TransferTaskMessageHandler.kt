/*
 * Turns text messages from a connected device into actions on a TransferFragment. Incoming chunks
 * are joined in the fragment's finishData until one ends with '}'. The buffer is then parsed as
 * JSON, and its opcode picks a branch. A branch may reply over the fragment's mService (and often
 * the parent's iOS message service), post the raw buffer on the LiveEventBus "opcode" channel,
 * prompt the user with a ReceiveDialog, change task states in taskQueueList and refresh the
 * adapter, or write a received contact into the Contacts provider. Transfer progress
 * (currentFilePosition, fileTotal, transferResources, pathName, isFinish) lives on the fragment
 * and carries over from one message to the next. The buffer is emptied after each handled message.
 */
package com.mobile.fonetool.ui.fragment

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import android.provider.ContactsContract
import cn.cyrara.widget.badgeview.BadgeView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LanguageUtils
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.R
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.io.state.State
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.DeviceEntity
import com.mobile.fonetool.model.OperaContactEntity
import com.mobile.fonetool.model.OperaEntity
import com.mobile.fonetool.model.OperaReceiveEntity
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.view.ReceiveDialog
import java.nio.charset.StandardCharsets
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps no state of its own: it is a State callback, and every flag, buffer and list it reads or
 * writes belongs to the wrapped fragment.
 */
internal class TransferTaskMessageHandler(private val fragment: TransferFragment) : Function1<State, Unit> {
    /**
     * Handles one incoming chunk. A chunk may be only part of a JSON message, so parsing waits
     * until the joined text looks complete.
     */
    override fun invoke(it: State) {
        // A non-String obj becomes null here, and the whole callback then does nothing.
        val msg = it.obj as? String

        if (msg != null) {
            val bs = ConvertUtils.string2Bytes(msg)
            // The trim predicate removes leading and trailing characters with code point up to
            // 0x20, which covers spaces, newlines and other control characters. A '}' followed by
            // a trailing newline therefore still counts as the last character below.
            val data = String(bs, StandardCharsets.UTF_8).trim { it <= ' ' }

            // 数据可能分多段到达，以 '}' 结尾时才算完整
            if (data.isNotEmpty()) {
                // A message counts as complete only when its last character is '}'. Example: the
                // chunks {"a": and 1} arrive in turn. The first is appended and both flags go
                // false. The second is appended too, because isFinishAnalysis is false, giving
                // {"a":1} with both flags true. A chunk that happens to end at an inner '}' is
                // also taken as complete, and a failed parse then clears the buffer.
                if (data.last() == '}') {
                    if (fragment.isFinishAnalysis) {
                        // The previous message was complete and has already been handled, so a new
                        // self-contained message replaces the buffer instead of being appended to
                        // it.
                        fragment.finishData = data
                    } else {
                        fragment.finishData += data
                    }
                    fragment.isAnalysis = true
                    fragment.isFinishAnalysis = true
                } else {
                    fragment.finishData += data
                    fragment.isAnalysis = false
                    fragment.isFinishAnalysis = false
                }
            }

            // isAnalysis stays true after a complete message. The data.isNotEmpty() check stops an
            // empty or whitespace-only chunk from parsing the last buffer a second time.
            if (fragment.isAnalysis && data.isNotEmpty()) {
                val gson = Gson()
                // Gson throws on a malformed buffer. That buffer is then dropped and nothing more
                // is done with it.
                val receiveDatas: OperaEntity = try {
                    // This parse only reads the opcode. Branches that need the payload parse
                    // finishData again into a more specific type, such as OperaReceiveEntity or
                    // OperaContactEntity.
                    gson.fromJson(fragment.finishData, OperaEntity::class.java)
                } catch (e: Exception) {
                    fragment.finishData = ""
                    return
                }

                // An opcode with no branch falls through to the buffer reset at the end.
                when (receiveDatas.opcode) {
                    // 获取设备信息
                    AMCommandType.AMCommandLocalSync.value -> {
                        // The stored entity is read again when a receive prompt is built. Its
                        // operand.name supplies the sender's name in the second dialog text below.
                        P2PManager.p2pIosInfoLiveData.value = receiveDatas
                    }
                    // 【CMD】-- 【接收】请求发送数据到android指令
                    AMCommandType.AMCommandAskForSend.value -> {
                        val appVersionName = AppUtils.getAppVersionName()
                        val deviceName = GlobalConstant.deviceName
                        val deviceUUID = DeviceUtils.getUniqueDeviceId()
                        val model = DeviceUtils.getModel()

                        // Describes this device with its app version, configured device name,
                        // unique device id and model.
                        val deviceEntity = DeviceEntity(
                            appVersion = appVersionName,
                            name = deviceName,
                            uid = deviceUUID,
                            type = model
                        )

                        val operaEntity = OperaEntity(
                            operand = deviceEntity,
                            opcode = 10011
                        )
                        //给设备发送数据
                        val device = Gson().toJson(operaEntity)

                        // The device details go out before any prompt, so the peer receives them
                        // whatever the user answers or whether a prompt is shown at all.
                        fragment.mService?.write(device)

                        val gson = Gson()
                        // Parsed again as OperaReceiveEntity only to read operand.total, the
                        // number of items offered, for the prompt text.
                        val receiveFileData: OperaReceiveEntity =
                            gson.fromJson(
                                fragment.finishData,
                                OperaReceiveEntity::class.java
                            ) as OperaReceiveEntity

                        // The test is on fragment.dialog, while the prompt built in both paths is
                        // stored in fragment.receiveDialog; these are separate fields.
                        if (fragment.dialog == null) {
                            val res = fragment.requireActivity().resources
                            // Example: deviceName Pad and total 3 give "Pad" followed by the
                            // TaskReceiveAlertConjFor text, a space, 3 and the
                            // TaskReceiveAlertConjAmount text.
                            val dialogText =
                                "\"${fragment.deviceName}\"${res.getString(R.string.TaskReceiveAlertConjFor)} ${receiveFileData.operand.total}${
                                    res.getString(
                                        R.string.TaskReceiveAlertConjAmount
                                    )
                                }"

                            // The popup is built on the activity (BasePopupWindow sets up its views
                            // only on one); the iOS service is told too when one is connected.
                            fragment.receiveDialog = ReceiveDialog(
                                fragment.requireActivity(), dialogText
                            ) { flag ->
                                if (flag) {
                                    // Accepting sends the AMCommandLocalSend opcode, and declining
                                    // sends AMCommandLocalNotAgree. Both are written as a bare
                                    // {"opcode":N} object.
                                    fragment.mService?.write("{\"opcode\":${AMCommandType.AMCommandLocalSend.value}}")

                                    fragment.mParent?.mIOSMessageService?.write("{\"opcode\":${AMCommandType.AMCommandLocalSend.value}}")
                                } else {
                                    fragment.mService?.write("{\"opcode\":${AMCommandType.AMCommandLocalNotAgree.value}}")
                                    fragment.mParent?.mIOSMessageService?.write("{\"opcode\":${AMCommandType.AMCommandLocalNotAgree.value}}")
                                }
                            }
                            // Keeps a tap outside from closing the popup, so the answer comes
                            // through the callback's flag.
                            fragment.receiveDialog?.setOutSideDismiss(false)
                            fragment.receiveDialog?.showPopupWindow()
                        } else {
                            // If the older dialog is still on screen, it is closed and opcode
                            // 10009 is sent to both services. No new prompt is shown in that case.
                            if (fragment.dialog!!.isShowing) {
                                fragment.dialog?.dismiss()
                                fragment.mService?.write("{\"opcode\":10009}")
                                fragment.mParent?.mIOSMessageService?.write("{\"opcode\":10009}")
                            } else {
                                fragment.requireActivity().resources

                                // The system locale is compared through its text form. For zh_CN
                                // the total follows the conjunction with no space, and other
                                // languages get spaces around the total. If no LocalSync entity
                                // has been stored, Kotlin writes the name part as the text null.
                                val dialogText =
                                    if (LanguageUtils.getSystemLanguage().toString() == "zh_CN") {
                                        "\"${P2PManager.p2pIosInfoLiveData.value?.operand?.name}\" ${fragment.getString(R.string.TaskReceiveAlertConjFor)}${receiveFileData.operand.total}${
                                            fragment.getString(
                                                R.string.TaskReceiveAlertConjAmount
                                            )
                                        }"
                                    } else {
                                        "${'"'}${P2PManager.p2pIosInfoLiveData.value?.operand?.name}${'"'} ${fragment.getString(R.string.TaskReceiveAlertConjFor)} ${receiveFileData.operand.total} ${
                                            fragment.getString(
                                                R.string.TaskReceiveAlertConjAmount
                                            )
                                        }"
                                    }
                                //执行接收操作
                                fragment.receiveDialog = ReceiveDialog(
                                    fragment.requireActivity(),
                                    dialogText
                                ) { flag ->
                                    //输出点击的是什么按钮
                                    if (flag) {
                                        fragment.mService?.write("{\"opcode\":${AMCommandType.AMCommandLocalSend.value}}")

                                        fragment.mParent?.mIOSMessageService?.write("{\"opcode\":${AMCommandType.AMCommandLocalSend.value}}")
                                        LogUtil.e("fragment.ss " + fragment.dialog)
                                    } else {
                                        fragment.mService?.write("{\"opcode\":${AMCommandType.AMCommandLocalNotAgree.value}}")
                                        fragment.mParent?.mIOSMessageService?.write("{\"opcode\":${AMCommandType.AMCommandLocalNotAgree.value}}")
                                    }
                                }
                                fragment.receiveDialog?.setOutSideDismiss(false)
                                fragment.receiveDialog?.showPopupWindow()
                            }
                        }

                        // Clears the buffer here as well, so the next chunk starts a new message
                        // even if a later step were skipped.
                        fragment.finishData = ""
                    }
                    // 请求【发送】识别资源个数指令
                    AMCommandType.AMCommandRequestReplay.value -> {
                        // This posts the whole message assembled in the buffer.
                        LiveEventBus.get("opcode", String::class.java).post(fragment.finishData)
                    }
                    //请求单个资源信息指令
                    AMCommandType.AMCommandRequestResource.value -> {
                        // As with the replay request, listeners on the "opcode" channel receive
                        // the raw JSON and parse it themselves.
                        LiveEventBus.get("opcode", String::class.java).post(fragment.finishData)
                    }
                    //取消发送任务
                    AMCommandType.AMCommandSendCancel.value -> {
                        // Either dialog may be open, and both calls do nothing when their field is
                        // null.
                        fragment.dialog?.dismiss()
                        fragment.receiveDialog?.dismiss()
                    }
                    //开始发送准备就绪
                    AMCommandType.AMCommandReadyForResource.value -> {
                        // The first resource's size and name go into GlobalConstant before the
                        // request below, so whatever reads them sees the file at index 0.
                        LiveEventBus.get("opcode", String::class.java).post(fragment.finishData)
                        if (fragment.transferResources.size > 0) {
                            GlobalConstant.fileSize = fragment.transferResources[0].size
                            GlobalConstant.fileName = fragment.transferResources[0].name
                        }

                        // SendCount 0 asks the peer for the resource at index 0. The contact
                        // branch later asks for the following indices through the same field.
                        fragment.mService?.write("{\"opcode\":${AMCommandType.AMCommandRequestResource.value},\"operand\":{\"SendCount\":0}}")
                        fragment.finishData = ""
                    }
                    //发送资源信息
                    AMCommandType.AMCommandSendResourceInfo.value -> {
                        // Clears any earlier cancel request before this resource's transfer
                        // starts.
                        GlobalConstant.isCancelCurrentTask = false
                        LogUtil.e("获取传输任务的下标 =======" + fragment.currentFilePosition)
                        LogUtil.e("获取资源的size =======" + fragment.transferResources.size)
                        if (fragment.transferResources.size > 0) {
                            // The size check only covers an empty list. currentFilePosition must
                            // still be below transferResources.size.
                            GlobalConstant.fileSize = fragment.transferResources[fragment.currentFilePosition].size
                            GlobalConstant.fileName = fragment.transferResources[fragment.currentFilePosition].name
                        }
                        // Replies with a check request starting at offset 0, which starts the
                        // chunk check for this resource from the beginning.
                        fragment.mService?.write("{\"opcode\":${AMCommandType.AMCommandReciveResourceCheck.value},\"operand\":{\"offset\":0}}")
                        fragment.finishData = ""
                    }
                    //检查分片指令
                    AMCommandType.AMCommandReciveResourceCheck.value -> {
                        LiveEventBus.get("opcode", String::class.java).post(fragment.finishData)
                    }
                    //接收错误
                    AMCommandType.AMCommandReciveResourceError.value -> {
                        // The file service is cancelled before resetTask(false) resets the
                        // fragment's task state.
                        fragment.mFileService?.onCancelTask()
                        fragment.resetTask(false)
                    }
                    //发送任务
                    AMCommandType.AMCommandSendTask.value -> {
                        LogUtil.e("插入任务")
                        val gson = Gson()
                        // Read as OperaReceiveEntity so that operand.identifier can be matched
                        // against queued resources.
                        val receiveFileData: OperaReceiveEntity =
                            gson.fromJson(
                                fragment.finishData,
                                OperaReceiveEntity::class.java
                            ) as OperaReceiveEntity

                        // Shows the transfer view at once. It is shown again on the main thread
                        // below when the task is found after storing.
                        fragment.showTransfer()

                        // Runs on GlobalScope's default dispatcher. The stored-record step runs
                        // first, and the lookup of resources with that id only happens once it
                        // returns.
                        val deferredResult = GlobalScope.async {
                            // The task and its resources are stored (and queued) first.
                            TransferFragmentTaskRecordDeferred(fragment, receiveFileData)(this)
                            //查询数据保存
                            val data = fragment.resourcesQueueList.filter {
                                // The match compares text. Example: a taskId of 42 matches an
                                // identifier of "42".
                                it.taskId.toString() == receiveFileData.operand.identifier
                            }

                            //真正提交任务
                            if (data.isNotEmpty()) {
                                // The identifier is written without quotes, so taskId goes out as
                                // a JSON number. Only the first matching resource's id is used.
                                fragment.mService?.write("{\"opcode\":${AMCommandType.AMCommandRequestReplay.value},\"operand\":{\"identifier\":${data[0].taskId}}}")
                            }
                            // The deferred result is true only when at least one queued resource
                            // had the task's id.
                            return@async data.isNotEmpty()
                        }

                        // 处理异步操作的结果
                        GlobalScope.launch(Dispatchers.Default) {
                            val result = deferredResult.await()
                            if (result) {
                                LogUtil.e("任务插入成功")
                                withContext(Dispatchers.Main) {
                                    fragment.showTransfer()
                                }
                            } else {
                                LogUtil.e("任务插入失败")
                            }
                        }
                    }
                    //暂停接收任务
                    AMCommandType.AMCommandReceivePauseTask.value -> {
                        // The pause and resume branches below each change only the first task in
                        // the matching state, set isTransferClearFile (false on pause, true on
                        // resume) and pass the command to mFileService.
                        GlobalConstant.isTransferClearFile = false
                        // The row update runs in a coroutine that is not awaited, so onPausedTask
                        // below may run before the list entry changes.
                        GlobalScope.async {
                            val index =
                                fragment.taskQueueList.indexOfFirst { it.state == TaskRecord.TASK_RECEIVE_START_TYPE }
                            if (index >= 0) {
                                val task = fragment.taskQueueList[index]
                                task.state = TaskRecord.TASK_RECEIVE_PAUSE_TYPE
                                fragment.adapter.updateData(index, task)
                            }
                        }

                        fragment.mFileService?.onPausedTask()
                    }
                    //恢复接收
                    AMCommandType.AMCommandReceiveResumeTask.value -> {
                        GlobalConstant.isTransferClearFile = true
                        GlobalScope.async {
                            val index =
                                fragment.taskQueueList.indexOfFirst { it.state == TaskRecord.TASK_RECEIVE_PAUSE_TYPE }
                            if (index >= 0) {
                                val task = fragment.taskQueueList[index]
                                task.state = TaskRecord.TASK_RECEIVE_START_TYPE
                                fragment.adapter.updateData(index, task)
                            }
                        }

                        fragment.mFileService?.onResumeTask()
                    }

                    //暂停发送任务
                    AMCommandType.AMCommandSendPauseTask.value -> {
                        GlobalConstant.isTransferClearFile = false
                        GlobalScope.async {
                            val index =
                                fragment.taskQueueList.indexOfFirst { it.state == TaskRecord.TASK_SEND_START_TYPE }
                            if (index >= 0) {
                                val task = fragment.taskQueueList[index]
                                task.state = TaskRecord.TASK_SEND_PAUSE_TYPE
                                fragment.adapter.updateData(index, task)
                            }
                        }
                        fragment.mFileService?.onPausedTask()
                    }
                    //恢复发送任务
                    AMCommandType.AMCommandSendResumeTask.value -> {
                        GlobalConstant.isTransferClearFile = true
                        GlobalScope.async {
                            val index =
                                fragment.taskQueueList.indexOfFirst { it.state == TaskRecord.TASK_SEND_PAUSE_TYPE }
                            if (index >= 0) {
                                val task = fragment.taskQueueList[index]
                                task.state = TaskRecord.TASK_SEND_START_TYPE
                                fragment.adapter.updateData(index, task)
                            }
                        }
                        fragment.mFileService?.onResumeTask()
                    }

                    //发送任务结束
                    AMCommandType.AMCommandSendStopTask.value -> {
                        // Acts only after this side has asked to cancel. Clearing isReceiveCancel
                        // makes a second copy of this message do nothing. The file service is
                        // resumed first and then cancelled.
                        if (fragment.isReceiveCancel) {
                            GlobalConstant.isTransferClearFile = false
                            fragment.isReceiveCancel = false
                            fragment.mFileService?.onResumeTask()
                            fragment.mFileService?.onCancelTask()

                            // The same predicate is used for the record and its index, so
                            // taskQueueList[index] below is that record. taskParentId must not be
                            // null, or the !! throws.
                            var taskRecord = fragment.taskQueueList.firstOrNull { it.state == 3 }
                            //取消之前接收任务的下标
                            val index = fragment.taskQueueList.indexOfFirst { it.state == 3 }

                            var pathList: List<ReceiveResourcesEntity> = ArrayList()
                            if (taskRecord != null) {
                                //前面的是true
                                pathList =
                                    fragment.getItemsWithSameId(
                                        fragment.resourcesQueueList,
                                        taskRecord?.taskParentId!!
                                    )

                                // Items received so far are renamed from pathName and marked
                                // finished. Example: 2 names and 5 items mark items 0 and 1
                                // finished and leave 2 to 4 unchanged. There must not be more
                                // names than items.
                                for (i in 0 until fragment.pathName.size) {
                                    pathList[i].name = fragment.pathName[i]
                                    pathList[i].isFinish = true
                                }
                                // With no received names, every item of the stopped task is marked
                                // unfinished.
                                if (fragment.pathName.size == 0) {
                                    for (i in 0 until pathList.size) {
                                        pathList[i].isFinish = false
                                    }
                                }

                                // Clears per-task progress so the next task counts from zero. The
                                // stopped record then moves from state 3 to state 8.
                                fragment.isFinish = false
                                fragment.currentFilePosition = 0
                                fragment.fileTotal = 0
                                fragment.transferResources.clear()
                                fragment.pathName.clear()
                                taskRecord.state = 8
                                LogUtil.e("接收方更新了传输中的任务状态")
                                fragment.taskQueueList[index] = taskRecord
                            }

                            // The first record in state 2 is promoted to state 3. Its resource
                            // items become transferResources, and fileTotal is its item count.
                            var waitTask = fragment.taskQueueList.firstOrNull { it.state == 2 }
                            //等待任务的下标
                            val indexw = fragment.taskQueueList.indexOfFirst { it.state == 2 }

                            if (waitTask != null) {
                                val pathLists =
                                    fragment.getItemsWithSameId(
                                        fragment.resourcesQueueList,
                                        waitTask?.taskParentId!!
                                    )
                                fragment.transferResources.clear()
                                // The list object is replaced, not filled. Any code holding the
                                // old transferResources reference keeps the emptied list.
                                fragment.transferResources = pathLists
                                LogUtil.e("获取到等待任务的数量" + fragment.transferResources.size)
                                fragment.fileTotal = fragment.transferResources.size
                                waitTask.state = 3
                                // Both GlobalConstant sizes start from the whole task size of the
                                // promoted record.
                                GlobalConstant.currentSize = waitTask.size
                                GlobalConstant.processSize = waitTask.size
                                fragment.taskQueueList[indexw] = waitTask
                            }

                            // Adapter rows are refreshed after the list changes. indexOf finds
                            // each record's position by equality, in a coroutine that is not
                            // awaited.
                            GlobalScope.async {
                                //查询数据保存(如果不成功要更新状态)
                                taskRecord?.let {
                                    fragment.adapter.updateData(fragment.taskQueueList.indexOf(it), it)
                                }
                                //获取任务处于等待
                                waitTask?.let {
                                    fragment.adapter.updateData(fragment.taskQueueList.indexOf(it), it)
                                }
                            }
                        }
                    }
                    //接收任务结束
                    AMCommandType.AMCommandReceiveStopTask.value -> {
                        // Repeats the send-stop handling for the receiving side, with two
                        // differences. The rename loop is wrapped in a try, and
                        // currentFilePosition is reset again when a waiting task is promoted.
                        if (fragment.isReceiveCancel) {
                            GlobalConstant.isTransferClearFile = false
                            fragment.isReceiveCancel = false
                            fragment.mFileService?.onResumeTask()
                            fragment.mFileService?.onCancelTask()
                            LogUtil.e("接收方取消任务 10008" + fragment.taskQueueList.size)

                            var taskRecords = fragment.taskQueueList.firstOrNull { it.state == 3 }
                            //取消之前接收任务的下标
                            val index = fragment.taskQueueList.indexOfFirst { it.state == 3 }
                            LogUtil.e("接收方取消任务pathList 10008" + fragment.pathName.size)

                            var pathList: List<ReceiveResourcesEntity> = ArrayList()
                            if (taskRecords != null) {
                                //前面的是true
                                pathList =
                                    fragment.getItemsWithSameId(
                                        fragment.resourcesQueueList,
                                        taskRecords?.taskParentId!!
                                    )

                                // Every item is first marked unfinished, and then only the items
                                // named in pathName are marked finished again. An index error from
                                // more names than items is caught and logged, and the state update
                                // below still runs.
                                try {
                                    pathList.forEach {
                                        it.isFinish = false
                                    }

                                    for (i in 0 until fragment.pathName.size) {
                                        pathList[i].name = fragment.pathName[i]
                                        pathList[i].isFinish = true
                                    }
                                    if (fragment.pathName.size == 0) {
                                        for (i in 0 until pathList.size) {
                                            pathList[i].isFinish = false
                                        }
                                    }
                                    LogUtil.e("更新了任务" + pathList.size)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    LogUtil.e("更新任务异常")
                                }

                                fragment.isFinish = false
                                fragment.currentFilePosition = 0
                                fragment.fileTotal = 0
                                fragment.transferResources.clear()
                                fragment.pathName.clear()
                                taskRecords.state = 8
                                LogUtil.e("接收方更新了传输中的任务状态")
                                fragment.taskQueueList[index] = taskRecords
                            }

                            var waitTask = fragment.taskQueueList.firstOrNull { it.state == 2 }
                            //等待任务的下标
                            val indexw = fragment.taskQueueList.indexOfFirst { it.state == 2 }

                            if (waitTask != null) {
                                val pathLists =
                                    fragment.getItemsWithSameId(
                                        fragment.resourcesQueueList,
                                        waitTask?.taskParentId!!
                                    )
                                fragment.transferResources.clear()
                                fragment.transferResources = pathLists
                                LogUtil.e("获取到等待任务的数量" + fragment.transferResources.size)
                                fragment.fileTotal = fragment.transferResources.size
                                // Reset here as well, so a promoted task always starts at index 0,
                                // even when no task was in state 3.
                                fragment.currentFilePosition = 0
                                waitTask.state = 3
                                GlobalConstant.currentSize = waitTask.size
                                GlobalConstant.processSize = waitTask.size
                                fragment.taskQueueList[indexw] = waitTask
                            }

                            GlobalScope.async {
                                //查询数据保存(如果不成功要更新状态)
                                taskRecords?.let {
                                    fragment.adapter.updateData(fragment.taskQueueList.indexOf(it), it)
                                }
                                //更新任务为待传输
                                waitTask?.let {
                                    fragment.adapter.updateData(fragment.taskQueueList.indexOf(it), it)
                                }
                            }
                        }
                    }
                    //完成发送任务
                    AMCommandType.AMCommandFinishTask.value -> {

                        // Progress is cleared before the view is hidden and the next waiting task
                        // is picked up below.
                        fragment.isFinish = false
                        fragment.currentFilePosition = 0
                        fragment.fileTotal = 0
                        fragment.transferResources.clear()
                        fragment.showTransfer(false)

                        // requireView throws when the fragment has no view, and the !! throws when
                        // the layout has no badge_view. Setting the badge text to null removes the
                        // badge's text.
                        val badgeView =
                            fragment.requireView().findViewById<BadgeView>(R.id.badge_view)!!
                        badgeView.badge.setBadgeText(null)

                        var taskRecordb = fragment.taskQueueList.firstOrNull { it.state == 3 }
                        val index = fragment.taskQueueList.indexOfFirst { it.state == 3 }

                        LogUtil.e("更改任务项的状态pathList ${taskRecordb?.state}")
                        var pathLists: List<ReceiveResourcesEntity> = ArrayList()
                        // The task in state 3 moves to state 4. All of its items are marked
                        // finished no matter how many names were collected, and pathName is
                        // cleared.
                        if (taskRecordb != null) {
                            LogUtil.e("获取到任务项目的父 id ${taskRecordb.taskParentId}")
                            pathLists =
                                fragment.getItemsWithSameId(
                                    fragment.resourcesQueueList,
                                    taskRecordb.taskParentId!!
                                )
                            for (r in pathLists) {
                                r.isFinish = true
                            }
                            fragment.pathName.clear()
                            LogUtil.e("更改任务项的状态${taskRecordb.taskParentId}")
                            taskRecordb.state = 4
                            fragment.taskQueueList[index] = taskRecordb
                        }

                        //查找后面一条任务进行更新
                        var waitTask = fragment.taskQueueList.firstOrNull { it.state == 2 }

                        if (waitTask != null) {
                            val pathList =
                                fragment.getItemsWithSameId(
                                    fragment.resourcesQueueList,
                                    waitTask.taskParentId!!
                                )
                            fragment.transferResources.clear()
                            fragment.transferResources = pathList
                            LogUtil.e("获取到等待任务的数量" + fragment.transferResources.size)
                            fragment.fileTotal = fragment.transferResources.size
                            waitTask.state = 3
                            GlobalConstant.currentSize = waitTask.size
                            GlobalConstant.processSize = waitTask.size
                        }

                        LogUtil.e("接收方接收成功")
                        // The finished record, its items and the promoted task are passed to
                        // finishTaskOnMain in Ref.ObjectRef holders. The two adapter rows are then
                        // refreshed, all in a coroutine that is not awaited.
                        GlobalScope.async {
                            //查询数据保存(如果不成功要更新状态)
                            finishTaskOnMain(fragment, Ref.ObjectRef<TaskRecord>().apply { element = taskRecordb },
                                Ref.ObjectRef<List<ReceiveResourcesEntity>>().apply { element = pathLists },
                                Ref.ObjectRef<TaskRecord>().apply { element = waitTask })
                            taskRecordb?.let {
                                fragment.adapter.updateData(fragment.taskQueueList.indexOf(it), it)
                            }
                            waitTask?.let {
                                fragment.adapter.updateData(fragment.taskQueueList.indexOf(it), it)
                            }
                        }
                    }
                    AMCommandType.AMCommandContactJson.value -> {
                        val gson = Gson()
                        // Each contact arrives as its own message and is parsed as
                        // OperaContactEntity. It counts as one resource of the current task.
                        val contact: OperaContactEntity =
                            gson.fromJson(
                                fragment.finishData,
                                OperaContactEntity::class.java
                            ) as OperaContactEntity

                        LogUtil.i("获取到联系人$contact")

                        // 获取 ContentResolver
                        val contentResolver: ContentResolver =
                            fragment.context!!.contentResolver

                        // 插入联系人基本信息
                        val contactValues = ContentValues()
                        // Inserting empty ContentValues creates a bare raw contact. Its generated
                        // id, parsed from the returned URI, is the key that every following Data
                        // row is tied to.
                        val rawContactUri: Uri = contentResolver.insert(
                            ContactsContract.RawContacts.CONTENT_URI,
                            contactValues
                        )!!
                        val rawContactId: Long = ContentUris.parseId(rawContactUri)

                        // 插入姓名信息
                        val nameValues = ContentValues()
                        nameValues.put(
                            ContactsContract.Data.RAW_CONTACT_ID,
                            rawContactId
                        )
                        nameValues.put(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
                        )
                        // fullName goes into the given-name column, and the other name parts fill
                        // their own columns.
                        nameValues.put(
                            ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                            contact.operand.fullName
                        )
                        nameValues.put(
                            ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,
                            contact.operand.middleName
                        )
                        nameValues.put(
                            ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                            contact.operand.familyName
                        )
                        nameValues.put(
                            ContactsContract.CommonDataKinds.StructuredName.PREFIX,
                            contact.operand.namePrefix
                        )
                        nameValues.put(
                            ContactsContract.CommonDataKinds.StructuredName.SUFFIX,
                            contact.operand.nameSuffix
                        )
                        contentResolver.insert(
                            ContactsContract.Data.CONTENT_URI,
                            nameValues
                        )

                        // 插入电话号码信息
                        for (i in contact.operand.phones) {
                            // Each phone becomes its own Data row, typed as work. An empty list
                            // inserts no phone rows.
                            val phoneValues = ContentValues()
                            phoneValues.put(
                                ContactsContract.Data.RAW_CONTACT_ID,
                                rawContactId
                            )
                            phoneValues.put(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                            )
                            phoneValues.put(
                                ContactsContract.CommonDataKinds.Phone.NUMBER,
                                i.phone
                            )
                            phoneValues.put(
                                ContactsContract.CommonDataKinds.Phone.TYPE,
                                ContactsContract.CommonDataKinds.Phone.TYPE_WORK
                            ) // 可根据需求设置类型
                            contentResolver.insert(
                                ContactsContract.Data.CONTENT_URI,
                                phoneValues
                            )
                        }

                        // 插入邮件信息
                        for (i in contact.operand.emails) {

                            // Each email becomes its own Data row, also typed as work.
                            val emailValues = ContentValues()
                            emailValues.put(
                                ContactsContract.Data.RAW_CONTACT_ID,
                                rawContactId
                            )
                            emailValues.put(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
                            )
                            emailValues.put(
                                ContactsContract.CommonDataKinds.Email.DATA,
                                i.email
                            )
                            emailValues.put(
                                ContactsContract.CommonDataKinds.Email.TYPE,
                                ContactsContract.CommonDataKinds.Email.TYPE_WORK
                            )
                            contentResolver.insert(
                                ContactsContract.Data.CONTENT_URI,
                                emailValues
                            )
                        }

                        // 插入地址信息
                        for (i in contact.operand.addresses) {
                            // Each address becomes a work-type postal row with street, city,
                            // region (from state), postcode and country.
                            val addressValues = ContentValues()
                            addressValues.put(
                                ContactsContract.Data.RAW_CONTACT_ID,
                                rawContactId
                            )
                            addressValues.put(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE
                            )
                            addressValues.put(
                                ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
                                ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK
                            )
                            addressValues.put(
                                ContactsContract.CommonDataKinds.StructuredPostal.STREET,
                                i.street
                            )
                            addressValues.put(
                                ContactsContract.CommonDataKinds.StructuredPostal.CITY,
                                i.city
                            )
                            addressValues.put(
                                ContactsContract.CommonDataKinds.StructuredPostal.REGION,
                                i.state
                            )
                            addressValues.put(
                                ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
                                i.postalCode
                            )
                            addressValues.put(
                                ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,
                                i.country
                            )
                            contentResolver.insert(
                                ContactsContract.Data.CONTENT_URI,
                                addressValues
                            )
                        }

                        // Progress for one contact: the position advances and fullName is added to
                        // pathName, which the stop branches later use to rename received items.
                        fragment.isFinish = true
                        fragment.currentFilePosition = fragment.currentFilePosition + 1
                        fragment.pathName.add(contact.operand.fullName)
                        // Example with fileTotal 3: after the first contact the position is 1, so
                        // SendCount 1 with check true asks for the next one. After the third the
                        // position is 3, no request goes out, and the task is finished below.
                        if (fragment.currentFilePosition < fragment.fileTotal) {
                            fragment.mService?.write("{\"opcode\":${AMCommandType.AMCommandRequestResource.value},\"operand\":{\"SendCount\":${fragment.currentFilePosition},\"check\":true}}")
                        }

                        //单个任务完成
                        if (fragment.isFinish && fragment.currentFilePosition == fragment.fileTotal) {
                            // Runs in a coroutine that is not awaited. The counters are reset
                            // right after it starts.
                            GlobalScope.async {
                                //存入数据库 (as a finished file receive: task 4, its items, FinishTask to the sender)
                                fragment.finishTaskRecords()
                            }
                            fragment.isFinish = false
                            fragment.currentFilePosition = 0
                            fragment.fileTotal = 0
                        }
                        fragment.finishData = ""
                    }
                }
                val bs = ConvertUtils.string2Bytes(msg)
                val data = String(bs, StandardCharsets.UTF_8).trim { it <= ' ' }
                // Empties the buffer after every handled complete message, which covers branches
                // that do not clear it themselves, so the next chunk starts a new message.
                fragment.finishData = ""
            }
        }
    }
}
