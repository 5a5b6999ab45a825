package com.mobile.fonetool.ui.fragment

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.provider.ContactsContract
import android.util.Log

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
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.DeviceEntity
import com.mobile.fonetool.model.FinishBean
import com.mobile.fonetool.model.OperaContactEntity
import com.mobile.fonetool.model.OperaEntity
import com.mobile.fonetool.model.OperaReceiveEntity
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.p2p.P2PType
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.utils.ToastUtil
import com.mobile.fonetool.view.ReceiveDialog

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Implements the function type (State) -> Unit, so an instance can be passed wherever a State
 * callback is taken; all work happens in invoke, and every piece of state it keeps lives on the
 * fragment passed in, not on this handler.
 */
class ConnectFragmentIosMessageHandler(private val fragment: ConnectFragment) :
    (State) -> Unit {
    /**
     * Each call handles one received chunk. Nothing is parsed until a chunk closes the message;
     * the branch for its opcode then runs on the caller's thread, except for the parts placed in
     * GlobalScope coroutines, which run later and read the fragment's fields as they are at that
     * time.
     */
    override fun invoke(it: State) {
        // A State whose obj is not a String, including a null obj, is ignored without touching the
        // buffer or the flags.
        val msg = it.obj as? String ?: return
        LogUtil.i("mIOSMessageService${fragment.mIOSMessageService}")
        // The text goes through ConvertUtils.string2Bytes and back through UTF-8, then is trimmed;
        // trimming matters because the end-of-message test below looks at the last character, and
        // a trailing newline or space would otherwise hide a closing brace.
        val data = ConvertUtils.string2Bytes(msg).toString(charset = Charsets.UTF_8)
            .trim()

        // An empty chunk, such as one that was only whitespace, leaves finishData, isAnalysis and
        // isFinishAnalysis as they were, and the parse step below is skipped because it also needs
        // a non-empty chunk.
        if (data.isNotEmpty()) {
            // A message counts as complete when a chunk ends with '}'. Example: {"opcode":1, and
            // "operand":{}} arrive in two calls; the first is appended with both flags set to
            // false, the second is appended because isFinishAnalysis is still false, and only then
            // is the joined text parsed.
            if (data.last().toString() == "}") {
                //第一次的时候fragment.finishData.length = 0
                if (fragment.isFinishAnalysis) {
                    // isFinishAnalysis is true when the previous message was closed, so a closing
                    // chunk after it starts a fresh buffer and drops whatever was left before.
                    fragment.finishData = data
                } else {
                    // 之后fragment.finishData.length > 0
                    fragment.finishData += data
                }
                // isAnalysis lets this same call go on to parse; isFinishAnalysis tells the next
                // call that the buffer was closed.
                fragment.isAnalysis = true
                fragment.isFinishAnalysis = true
            } else {
                // An open chunk is appended and both flags are cleared, so the next closing chunk
                // is appended to it instead of replacing it.
                fragment.finishData += data
                fragment.isAnalysis = false
                fragment.isFinishAnalysis = false
            }
        }


        // Parsing happens only in the call whose chunk closed the message.
        if (fragment.isAnalysis) {
            if (data.isNotEmpty()) {

                // A new Gson is made per message; branches that need more than the opcode parse
                // finishData again with it into a richer type.
                val gson = Gson()
                //要点区分 fragment.finishData 和 msg 有时候是不一样的
                val receiveData = try {
                    // The buffer is parsed first as OperaEntity only to read opcode. If the text
                    // does not parse, for instance because a chunk ended on an inner closing brace
                    // before the message was complete, the buffer is emptied and the message is
                    // dropped with no reply.
                    gson.fromJson(fragment.finishData, OperaEntity::class.java)
                } catch (e: Exception) {
                    fragment.finishData = ""
                    return
                }

                // Opcodes are compared with AMCommandType values; an opcode that matches no branch
                // does nothing here, and the buffer is still emptied after the when.
                when (receiveData.opcode) {
                    //发现连接报文
                    AMCommandType.AMCommandLocalSync.value -> {
                        // The discovery message is kept in P2PManager.p2pIosInfoLiveData; later
                        // branches read the peer's operand.name and operand.uid from it for the
                        // receive prompt, task records and device names, so they depend on this
                        // message having arrived first.
                        P2PManager.p2pIosInfoLiveData.value = receiveData
                        //反馈报文
                        var deviceEntity = DeviceEntity(
                            AppUtils.getAppVersionName(),
                            GlobalConstant.deviceName,
                            DeviceUtils.getUniqueDeviceId(),
                            "android"
                        )
                        // The reply wraps this device's app version, GlobalConstant.deviceName,
                        // unique device id and the text "android" with the opcode 10011, and is
                        // serialised with Gson before being written.
                        val operaEntity = OperaEntity(
                            deviceEntity, 10011
                        )
                        var device = Gson().toJson(operaEntity)
                        // mIOSMessageService must already be set; the !! throws a
                        // NullPointerException otherwise, and the same holds for every !! write in
                        // the branches below.
                        fragment.mIOSMessageService!!.write(device)


                    }
                    //接收到操作报文
                    AMCommandType.AMCommandAskForSend.value -> {
                        // The same buffer is parsed again as OperaReceiveEntity to read
                        // operand.total, the count shown in the prompt.
                        val receiveFileData =
                            gson.fromJson(fragment.finishData, OperaReceiveEntity::class.java)
                        //判断内容长度  弹窗提示
                        val originalString =
                            P2PManager.p2pIosInfoLiveData.value?.operand?.name

                        try {
                            if (originalString!!.length > 10) {
                                originalString.substring(0, 10)
                                    .plus("...")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // The prompt is the quoted peer name, the TaskReceiveAlertConjFor text,
                        // the total and the TaskReceiveAlertConjAmount text. Outside a zh_CN
                        // system language the parts are joined with spaces; for zh_CN the total
                        // sits directly between the two strings. For a peer named Pad and a total
                        // of 3: "Pad" <for> 3 <amount> against "Pad" <for>3<amount>.
                        val totalTip =
                            if (LanguageUtils.getSystemLanguage().toString() != "zh_CN") {
                                "\"${P2PManager.p2pIosInfoLiveData.value?.operand?.name}\" " + fragment.getString(
                                    R.string.TaskReceiveAlertConjFor
                                ) + " " + receiveFileData.operand.total + " " + fragment.getString(
                                    R.string.TaskReceiveAlertConjAmount
                                ) + ""
                            } else {
                                "\"${P2PManager.p2pIosInfoLiveData.value?.operand?.name}\" " + fragment.getString(
                                    R.string.TaskReceiveAlertConjFor
                                ) + receiveFileData.operand.total + fragment.getString(
                                    R.string.TaskReceiveAlertConjAmount
                                ) + ""
                            }

                        // The callback gets true when the user accepts and false when they refuse.
                        // Accepting sets isTransferClearFile, calls mIOSFileService.init and
                        // writes a SendTask message with an empty operand; refusing sends
                        // SendCancel, shows a toast and records the refused transfer as a task.
                        fragment.dialog = ReceiveDialog(
                            fragment.requireActivity(),
                            totalTip
                        ) {
                            //启动服务 初始化信息
                            if (it) {
                                // isTransferClearFile is set before init and before the reply goes
                                // out; the pause branches below turn it off and the resume
                                // branches turn it back on.
                                GlobalConstant.isTransferClearFile = true
                                fragment.mIOSFileService!!.init()
                                var sendTaskOpcode =
                                    AMCommandType.AMCommandSendTask.value
                                // The written text has the form {"opcode":N,"operand":{}} with N
                                // taken from AMCommandSendTask.value.
                                fragment.mIOSMessageService!!.write("{\"opcode\":$sendTaskOpcode,\"operand\":{}}")
                            } else {
                                var cancelOpcode = AMCommandType.AMCommandSendCancel.value
                                // Unlike the accept reply, the cancel reply carries no operand
                                // field at all.
                                fragment.mIOSMessageService!!.write("{\"opcode\":$cancelOpcode}")
                                ToastUtil.showToast(
                                    fragment.getString(
                                        R.string.TaskReceiveRefused
                                    ), fragment.context!!
                                )
                                // The refused transfer becomes a TaskRecord tied to the peer's
                                // uid, or to empty text when no discovery message was stored.
                                var task = TaskRecord(null, 0L, System.currentTimeMillis(), "", 0, "", P2PManager.p2pIosInfoLiveData.value?.operand?.uid ?: "")
                                // duration is measured against date as the constructor set it,
                                // before date is set to the current time two lines down.
                                task.duration = System.currentTimeMillis() - task.date
                                // The refused record gets state 7, the value the stop branches
                                // below give a stopped task whose id is in
                                // mParent.cancelPauseTask.
                                task.state = 7
                                task.date = System.currentTimeMillis()

                                LogUtil.e("09999 isSuccess ${fragment.totalSize}")
                                // The record takes the accumulated fragment.totalSize, which is
                                // reset to 0 right after so the next task does not inherit it.
                                task.size = fragment.totalSize
                                // taskParentId is a random Long taken from a new UUID; no database
                                // row is created for this record here.
                                task.taskParentId = UUID.randomUUID().mostSignificantBits
                                task.deviceName = P2PManager.p2pIosInfoLiveData.value?.operand?.name ?: ""
                                // onPageSelected of the transfer fragment picks the slot in
                                // GlobalConstant.phoneTask; if mParent, transferFragment or
                                // onPageSelected is null, the !! on the index throws.
                                var noPageIndex =
                                    fragment.mParent?.transferFragment?.onPageSelected

                                GlobalConstant.phoneTask[noPageIndex?.toInt()!!] = task

                                // Observers of the TaskRecord class channel on LiveEventBus
                                // receive the refused record.
                                LiveEventBus.get(TaskRecord::class.java).post(
                                    task
                                )
                                LogUtil.e("09999 结束数量 ${fragment.totalSize}")
                                fragment.totalSize = 0

                            }
                        }

                        // Tapping outside does not close the prompt; besides the user's answer, a
                        // SendCancel message from the peer dismisses it in the branch below.
                        fragment.dialog?.setOutSideDismiss(false)
                        fragment.dialog?.showPopupWindow()
                        // The buffer is emptied as soon as the prompt is shown; the callback never
                        // reads it, so the answer can come at any later time.
                        fragment.finishData = ""
                    }
                    // 接收到  发送端 发送心跳包
                    // 发送端  发送数据
                    AMCommandType.AMCommandRequestReplay.value -> {
                        //应答知础
                        var observable = LiveEventBus.get(
                            "opcode", String::class.java
                        )
                        // RequestReplay is not answered here: the raw JSON buffer is passed on the
                        // "opcode" String channel for its observer to handle.
                        observable.post(fragment.finishData)

                    }
                    // RequestResource is passed on the same "opcode" channel untouched.
                    AMCommandType.AMCommandRequestResource.value -> {
                        //请求资源信息
                        LiveEventBus
                            .get(
                                "opcode",
                                String::class.java
                            )
                            .post(fragment.finishData)
                    }

                    // Closes a pending receive prompt when the peer withdraws its request; with no
                    // prompt created yet nothing happens.
                    AMCommandType.AMCommandSendCancel.value -> {
                        //接受方 取消按钮   空报文
                        if (fragment.dialog != null) {
                            fragment.dialog!!.dismiss()

                        }
                    }
                    // The message is passed on the "opcode" channel first, then this side asks for
                    // the first resource. SendCount is the index of the resource asked for: 0 here
                    // and currentFilePosition in later requests, so with three resources the asks
                    // go 0, 1, 2.
                    AMCommandType.AMCommandReadyForResource.value -> {
                        LiveEventBus
                            .get("opcode", String::class.java)
                            .post(fragment.finishData)

                        // isTransferClearFile is set before the first request goes out.
                        GlobalConstant.isTransferClearFile = true

                        // The written text has the form {"opcode":N,"operand":{"SendCount":0}}
                        // with N taken from AMCommandRequestResource.value.
                        fragment.mIOSMessageService!!.write("{\"opcode\":${AMCommandType.AMCommandRequestResource.value},\"operand\":{\"SendCount\":0}}")
                        fragment.finishData = ""
                    }
                    // Describes the resource at currentFilePosition to the file reader through
                    // GlobalConstant.fileSize and fileName. When the index is outside
                    // transferResources, for example 3 with three entries or any index with an
                    // empty list, both keep the values of the previous file.
                    AMCommandType.AMCommandSendResourceInfo.value -> {

                        LogUtil.e("9997获取资源的数量 ${fragment.transferResources.size}")
                        if (fragment.currentFilePosition in fragment.transferResources.indices) {
                            GlobalConstant.fileSize =
                                fragment.transferResources[fragment.currentFilePosition].size
                            GlobalConstant.fileName =
                                fragment.transferResources[fragment.currentFilePosition].name
                            LogUtil.e("获取到当前接收任务资源的大小${GlobalConstant.fileSize}")
                            LogUtil.e("获取到当前接收任务资源的名称${GlobalConstant.fileName}")
                            LogUtil.e("获取ios传输任务的下标 =======${fragment.currentFilePosition}==== GlobalConstant.fileName====${GlobalConstant.fileName}")
                        }
                        // The reader takes the file's bytes only once these are set, so they are
                        // set before the reply that has the peer send them.
                        GlobalConstant.isIOSFile = true
                        // Both flags are set for every resource info message, whether or not the
                        // index above was in range; isCancelCurrentTask is reset to false for the
                        // new file.
                        GlobalConstant.isCancelCurrentTask = false
                        // 判断是接收任务
                        fragment.mIOSMessageService!!.write(
                            "{\"opcode\":${AMCommandType.AMCommandReciveResourceCheck.value},\"operand\":{\"offset\":0}}"
                        )


                        fragment.finishData = ""

                    }

                    // The peer's resource check reply is passed on the "opcode" channel only; the
                    // next step is up to its observer.
                    AMCommandType.AMCommandReciveResourceCheck.value -> {
                        LiveEventBus
                            .get<String>("opcode", String::class.java)
                            .post(fragment.finishData)
                    }

                    // Sets up the receive side of a task from the peer's resource list: the list
                    // is parsed as OperaReceiveEntity, a waiting task and its resource rows are
                    // created when no task has state 3 or 6, and then the next resource is
                    // requested.
                    AMCommandType.AMCommandSendTask.value -> {
                        //发送方接收 指令
                        val receiveFileData =
                            gson.fromJson(fragment.finishData, OperaReceiveEntity::class.java)
                        // The task list is read again from transferFragment because the stop
                        // branches replace the fragment's field with an empty list.
                        fragment.taskQueueList =
                            fragment.mParent?.transferFragment?.taskQueueList!!
                        // When currentFilePosition is 0 or less and no task has state 3 or 6, the
                        // incoming list becomes transferResources and fileTotal its size; while
                        // the position is above 0 the current list is kept.
                        var wait = fragment.taskQueueList.firstOrNull {
                            it.state == 3 || it.state == 6
                        }
                        if (fragment.currentFilePosition > 0) {

                        } else {
                            if (wait == null) {
                                LogUtil.e("判断无传输中的任务  currentFilePosition${fragment.currentFilePosition}")
                                fragment.transferResources.clear()
                                fragment.transferResources = receiveFileData.operand.resources.toMutableList()
                                fragment.fileTotal = fragment.transferResources.size
                            }
                        }

                        // The rest runs in a GlobalScope.async coroutine on the default dispatcher
                        // and its Deferred is never awaited, so invoke returns first;
                        // receiveFileData is already parsed, so the later emptying of finishData
                        // does not affect it.
                        GlobalScope.async {
                            var pathList: MutableList<ReceiveResourcesEntity>

                            // Read again inside the coroutine because this lookup runs later than
                            // the one above and the queue may have changed in between.
                            fragment.taskQueueList = fragment.mParent?.transferFragment?.taskQueueList!!
                            var wait: TaskRecord? = fragment.taskQueueList.firstOrNull {
                                it.state == 3 || it.state == 6
                            }
                            // A task is created only when none has state 3 or 6 and
                            // currentFilePosition is 0 or less.
                            if (wait == null) {
                                // 更新list 数据
                                if (fragment.currentFilePosition > 0) {
                                    wait =
                                        fragment.taskQueueList.firstOrNull { it.state == 3 || it.state == 6 }
                                } else {
                                    wait =
                                        fragment.taskQueueList.firstOrNull { it.state == 3 || it.state == 6 }
                                    if (wait == null) {
                                        // The new task carries the peer's name and uid,
                                        // operand.size and the resource count from the message,
                                        // from = 1 and state 2; count and minCount both start at
                                        // the resource count.
                                        wait = TaskRecord(
                                            null, 0L, 0L, "", 0,
                                            P2PManager.p2pIosInfoLiveData.value?.operand?.name ?: "",
                                            P2PManager.p2pIosInfoLiveData.value?.operand?.uid ?: ""
                                        )

                                        LogUtil.e("接收并且保存  currentFilePosition${fragment.currentFilePosition}")
                                        wait.size =
                                            receiveFileData.operand.size
                                        wait.date = System.currentTimeMillis()
                                        wait.from = 1
                                        wait.state = 2 //此处状态是等待状态
                                        // date was set just above, so duration here is close to
                                        // zero.
                                        wait.duration = System.currentTimeMillis() - wait.date
                                        wait.count =
                                            receiveFileData.operand.resources.size
                                        // minCount is raised by one for each item handled below,
                                        // so it can go past count; with three resources it starts
                                        // at 3.
                                        wait.minCount = wait.count
                                        //创建 taskParentId 将子任务归类到父任务上
                                        wait.taskParentId =
                                            UUID.randomUUID().mostSignificantBits
                                        //直接创建获取表id
                                        GlobalScope.launch(Dispatchers.IO) {
                                            // The row is inserted on the IO dispatcher; when the
                                            // insert returns a non-null id, that id replaces the
                                            // random taskParentId set above.
                                            val id = fragment.database.recordDao(fragment.context) { DataWrap.success(insert(wait!!)) }.data
                                            if (id != null) wait!!.taskParentId = id
                                        }

                                        //保存任务
                                        fragment.taskQueueList.add(wait)

                                        //保存条目
                                        receiveFileData.operand.resources.forEach { it ->
                                            val resourceItem = ReceiveResourcesEntity(null, null, 0, 0L, null, false, null, null)
                                            // One ReceiveResourcesEntity is added to
                                            // transferFragment.resourcesQueueList per incoming
                                            // resource, copying name, number, type and size, with
                                            // a fresh random identifier and taskId set to the
                                            // task's taskParentId as it is at this moment.
                                            resourceItem.name =
                                                it.name
                                            resourceItem.number = it.number
                                            resourceItem.identifier =
                                                UUID.randomUUID().toString()
                                            //创建表id (the task's taskParentId)
                                            resourceItem.taskId = wait.taskParentId
                                            resourceItem.type = it.type
                                            resourceItem.size = it.size
                                            fragment.mParent?.transferFragment?.resourcesQueueList!!.add(
                                                resourceItem
                                            )
                                        }
                                        //直接保存在 数据库
                                        val receiveResourcesEntityDao =
                                            fragment.database
                                        GlobalScope.launch {
                                            // Only items without a resourceId are inserted, so
                                            // rows saved earlier are not inserted twice. The
                                            // returned ids are written back by position: with two
                                            // saved items and three new ones, unsaved holds the
                                            // three new ones and ids [a, b, c] go to them in
                                            // order.
                                            val unsaved = fragment.mParent?.transferFragment?.resourcesQueueList!!.filter { it.resourceId == null }
                                            receiveResourcesEntityDao.recordDao(fragment.context) {
                                                DataWrap.success(insertResourceList(unsaved))
                                            }.data?.forEachIndexed { i, id -> unsaved[i].resourceId = id }
                                        }
                                        LogUtil.e("获取到当前传送缓存信息${fragment.taskQueueList.size}")
                                        //此时 需要将 资源指定到 resources 中
                                        if (wait.state == 2) {
                                            fragment.transferResources.clear()
                                            fragment.transferResources = receiveFileData.operand.resources.toMutableList()
                                            fragment.fileTotal = fragment.transferResources.size
                                        }
                                    }
                                }
                            }

                            //操作条目 给下标  开始操作
                            pathList =
                                (fragment.mParent!!.transferFragment!!.getItemsWithSameId(
                                    (fragment.mParent?.transferFragment?.resourcesQueueList!! as MutableList<ReceiveResourcesEntity>),
                                    wait!!.taskParentId!!
                                ))!!
                            // The block below marks the found items, works out the progress
                            // figures and trims handled items from the queue.
                            if (pathList.isNotEmpty()) {
                                Log.e(
                                    "transfer ",
                                    "接收端------------------"
                                            + fragment.currentFilePosition + "〉adapterGetData 已加载 " + pathList.size + "个条目"
                                )
                                for (i in 0 until pathList.size) {
                                    // Names collected in fragment.pathName replace item names
                                    // index by index, as far as pathName reaches; pathName is
                                    // emptied at the end of this block.
                                    if (i < fragment.pathName.size) pathList[i].name = fragment.pathName[i]
                                    LogUtil.e(
                                        "0000  ${wait.size}" + "${pathList.size}================temp asdads${pathList[i].size}"
                                    )
                                    // Every item gets startStatus 2 and isFinish true, and
                                    // minCount grows by one per item: a new task of three
                                    // resources with three items takes minCount from 3 to 6.
                                    pathList[i].startStatus = 2
                                    wait.minCount += 1
                                    // currentSize is the absolute gap between fragment.totalSize
                                    // and the task size when totalSize is positive, otherwise 0.
                                    // Example: totalSize 40 and size 100 give -60, flipped to 60.
                                    if (fragment.totalSize > 0) {
                                        GlobalConstant.currentSize =
                                            fragment.totalSize - wait.size
                                        if (GlobalConstant.currentSize < 0L) {
                                            GlobalConstant.currentSize =
                                                -GlobalConstant.currentSize
                                        }
                                    } else {
                                        GlobalConstant.currentSize = 0L
                                    }
                                    LogUtil.e("0000  ${GlobalConstant.currentSize}")
                                    pathList[i].isFinish = true
                                }
                                // When the item count matches the message's resource count the
                                // task moves to state 3 and processSize becomes totalSize minus
                                // the task size, without the sign flip used for currentSize (40 -
                                // 100 stays -60). Otherwise only the first item stays marked
                                // finished.
                                if (pathList.size == receiveFileData.operand.resources.size) {
                                    //第一次进入
                                    wait.state = 3
                                    if (fragment.totalSize > 0) {
                                        GlobalConstant.processSize = fragment.totalSize - wait.size
                                    } else {
                                        GlobalConstant.processSize = 0L
                                    }
                                } else {
                                    for (i in pathList) {
                                        i.isFinish = false
                                    }
                                    // pathList is non-empty inside this block, so index 0 exists.
                                    pathList[0].isFinish = true
                                }


                                // totalSize becomes minCount as a percent of the task size, cut to
                                // a whole number: minCount 6 and size 12 give 50. A size of 0
                                // makes the Double division infinite, which toLong turns into
                                // Long.MAX_VALUE.
                                fragment.totalSize = ((wait.minCount.toDouble() / wait.size) * 100).toLong()
                                //此处会影响到整个进度条
                                if (wait.state != 2) {
                                    // processSize uses the same percent formula and currentSize
                                    // becomes size minus minCount: size 12 and minCount 6 give 50
                                    // and 6.
                                    wait.processSize =
                                        ((wait.minCount.toDouble() / wait.size) * 100).toLong()


                                    GlobalConstant.currentSize = wait.size - wait.minCount

                                    // Handled items leave resourcesQueueList: all of them when
                                    // there are fewer than six, otherwise only the first five, so
                                    // with eight items five are removed and three stay.
                                    if (pathList.size < 6) {

                                        LogUtil.e("pathList ${wait.minCount}")
                                        fragment.mParent?.transferFragment?.resourcesQueueList!!.removeAll(
                                            pathList
                                        )
                                        GlobalConstant.processSize = wait.processSize
                                    } else {
                                        pathList.forEachIndexed { index, receiveResourcesEntity ->
                                            if (index < 5) {
                                                fragment.mParent?.transferFragment?.resourcesQueueList!!.remove(
                                                    receiveResourcesEntity
                                                )
                                                GlobalConstant.processSize = wait.processSize
                                            }
                                        }
                                    }
                                } else {
                                    //等待
                                    pathList = arrayListOf()
                                }
                                //更新文件数量
                                GlobalScope.launch(Dispatchers.IO) {
                                    if (wait!!.taskParentId != null) LogUtil.e("9999 wait.id ${wait!!.taskParentId}")
                                    if (wait!!.taskParentId != null) fragment.database.recordDao(fragment.context) { DataWrap.success(updateTask(wait!!)) }
                                    if (wait!!.taskParentId != null) fragment.database.recordDao(fragment.context) { DataWrap.success(updateResource(pathList)) }
                                }
                                // pathName is emptied so its names are not applied to the next
                                // group of items.
                                fragment.pathName.clear()
                            }

                            // 跳过 startStatus 为 1 的条目
                            Log.e(
                                "transfer ",
                                "接收端执行下一组可以直接忽略 isHaveSameFile=true ----> 开始"
                            )
                            fragment.currentFilePosition =
                                fragment.currentFilePosition + pathList.filter { it.startStatus == 1 }
                                    .size
                            // With a valid index the current resource is announced: "dialogInit"
                            // gets the shown name, the number 100 and P2PType.Phone.value, and
                            // "dialogProcess" gets the position and a count text. Names of 25
                            // characters or more are cut to their first six plus "...", so a
                            // 30-character name shows 9 characters.
                            if (fragment.transferResources.size != 0) {
                                if (fragment.currentFilePosition <= fragment.transferResources.size - 1) {
                                    // The resource name must be non-null; the !! throws otherwise.
                                    var str = if (fragment.transferResources[fragment.currentFilePosition].name!!.length >= 25){
                                        fragment.transferResources[fragment.currentFilePosition].name!!.substring(0,6)+"..."
                                     }else{
                                        fragment.transferResources[fragment.currentFilePosition].name
                                    }
                                    LogUtil.e("9999 isSuccess ${fragment.totalSize} ${fragment.currentFilePosition} ${fragment.transferResources.size}")

                                    LiveEventBus.get<Any>("dialogInit").post(
                                        Triple(
                                            str,
                                            100,
                                            P2PType.Phone.value
                                        )
                                    )
                                    // The count text is one-based: position 2 of 5 resources reads
                                    // "3/5".
                                    val progressText =
                                        "${fragment.currentFilePosition + 1}/${fragment.transferResources.size}"
                                    LogUtil.e("8888 $progressText")
                                    LiveEventBus.get<Any>("dialogProcess").post(
                                        listOf(
                                            "", 0.0, fragment.currentFilePosition, progressText

                                        )
                                    )

                                }

                                Log.e(
                                    "transfer ",
                                    "接收端执行下一组可以直接忽略 isHaveSameFile=true ----> ${fragment.currentFilePosition} <= ${fragment.fileTotal}"
                                )
                                // The next resource is asked for only while currentFilePosition is
                                // below fileTotal and some task has state 3; SendCount carries the
                                // zero-based position, so position 2 of 5 asks for the third
                                // resource.
                                if (fragment.currentFilePosition < fragment.fileTotal) {
                                    var waitTask: TaskRecord? =
                                        fragment.taskQueueList.firstOrNull { it.state == 3 }
                                    if (waitTask != null) {
                                        fragment.mIOSMessageService!!.write("{\"opcode\":${AMCommandType.AMCommandRequestResource.value},\"operand\":{\"SendCount\":${fragment.currentFilePosition}}}")

                                    }
                                    Log.e(
                                        "transfer ",
                                        "接收端执行下一组可以直接忽略 isHaveSameFile=true ----> fragment.fileTotal------"
                                                + fragment.fileTotal
                                    )
                                } else {
                                    Log.e(
                                        "transfer ",
                                        "接收端执行下一组可以直接忽略 isHaveSameFile=true /// 结束"
                                    )
                                }
                            }

                            LogUtil.e("获取到等待任务的数量${fragment.transferResources.size}")
                            // The coroutine empties the buffer too, at whatever point it finishes.
                            fragment.finishData = ""
                        }
                    }

                    // A pause from the receiving side turns isTransferClearFile off, moves the
                    // first task in state 3 to state 6, zeroes both shared counters and saves the
                    // task.
                    AMCommandType.AMCommandReceivePauseTask.value -> {

                        GlobalConstant.isTransferClearFile = false

                        //接收方 暂停任务
                        GlobalScope.async {
                            var pauseTask = fragment.taskQueueList.firstOrNull { it.state == 3 }
                            if (pauseTask != null) {
                                pauseTask.state = 6
                                GlobalConstant.currentSize = 0L
                                GlobalConstant.processSize = 0L
                                fragment.database.recordDao(fragment.context) { DataWrap.success(updateTask(pauseTask)) }
                            }
                        }
                        // onPausedTask is called on the caller's thread without waiting for the
                        // coroutine above, so it can run before the task's state changes.
                        fragment.mIOSFileService?.onPausedTask()
                        fragment.finishData = ""
                    }

                    // Undoes the pause: the first task in state 6 goes back to state 3, and
                    // GlobalConstant.processSize is restored from that task's own processSize
                    // before it is saved.
                    AMCommandType.AMCommandReceiveResumeTask.value -> {
                        GlobalConstant.isTransferClearFile = true

                        //接收方 开始任务
                        GlobalScope.async {
                            var resumeTask = fragment.taskQueueList.firstOrNull { it.state == 6 }
                            if (resumeTask != null) {
                                resumeTask.state = 3
                                GlobalConstant.processSize = resumeTask.processSize
                                fragment.database.recordDao(fragment.context) { DataWrap.success(updateTask(resumeTask)) }
                            }
                        }
                        //调起开始
                        fragment.mIOSFileService?.onResumeTask()
                        fragment.finishData = ""

                    }

                    // Same steps as the receiving-side pause, except that
                    // GlobalConstant.processSize takes the task's processSize instead of 0, so the
                    // figure keeps its value while paused.
                    AMCommandType.AMCommandSendPauseTask.value -> {
                        //发送方 暂停任务
                        GlobalConstant.isTransferClearFile = false
                        GlobalScope.async {

                            var pauseTask = fragment.taskQueueList.firstOrNull { it.state == 3 }
                            if (pauseTask != null) {
                                pauseTask.state = 6
                                GlobalConstant.processSize = pauseTask!!.processSize
                                GlobalConstant.currentSize = 0L
                                fragment.database.recordDao(fragment.context) { DataWrap.success(updateTask(pauseTask)) }
                            }
                        }
                        //调起暂停
                        fragment.mIOSFileService?.onPausedTask()
                        fragment.finishData = ""
                    }

                    //任务开始
                    AMCommandType.AMCommandSendResumeTask.value -> {
                        //发送方 恢复任务  开始任务
                        GlobalConstant.isTransferClearFile = true
                        // Same steps as the receiving-side resume: state 6 back to 3, processSize
                        // restored from the task, task saved, then the file service resumed.
                        GlobalScope.async {
                            var resumeTask = fragment.taskQueueList.firstOrNull { it.state == 6 }
                            if (resumeTask != null) {
                                resumeTask.state = 3
                                GlobalConstant.processSize = resumeTask.processSize
                                fragment.database.recordDao(fragment.context) { DataWrap.success(updateTask(resumeTask)) }
                            }
                        }

                        //调起开始
                        fragment.mIOSFileService?.onResumeTask()
                        fragment.finishData = ""
                    }

                    // A stop from the sending side is handled only when
                    // transferFragment.isReceiveCancel is true, and the flag is cleared at once so
                    // a repeated stop is ignored; with the flag false the message has no effect
                    // here. The !! on the flag throws if mParent or transferFragment is null.
                    AMCommandType.AMCommandSendStopTask.value -> {
                        //发送方结束任务 关闭开始任务
                        if (fragment.mParent?.transferFragment?.isReceiveCancel!!) {
                            LogUtil.e(" //发送方取消任务 10007")
                            GlobalConstant.isTransferClearFile = false
                            fragment.mParent?.transferFragment?.isReceiveCancel = false

                            //调起开始(结束前必须开始)
                            fragment.mIOSFileService?.onResumeTask()
                            fragment.mIOSFileService?.onCancelTask()

                            // The task list is read again from transferFragment; the first task in
                            // state 3 and its index are the ones being stopped.
                            fragment.taskQueueList =
                                fragment.mParent?.transferFragment?.taskQueueList!!

                            var streamTask: TaskRecord? =
                                fragment.taskQueueList.firstOrNull { it.state == 3 }
                            var streamTaskindex =
                                fragment.taskQueueList.indexOfFirst { it.state == 3 }

                            val resourcesQueueList =
                                fragment.mParent?.transferFragment?.resourcesQueueList
                            var pathItems: MutableList<ReceiveResourcesEntity> = arrayListOf()
                            if (streamTask != null) {
                                pathItems =
                                    fragment.mParent?.transferFragment?.getItemsWithSameId(
                                        resourcesQueueList!!,
                                        streamTask.taskParentId!!
                                    )!!
                                // Collected names go onto the first items in order and mark them
                                // finished; the rest keep their flags. If pathName is empty every
                                // item is marked unfinished. Example: two names and five items
                                // rename and finish items 0 and 1.
                                for (i in 0 until minOf(fragment.pathName.size, pathItems.size)) {
                                    pathItems[i].name = fragment.pathName[i]
                                    pathItems[i].isFinish = true
                                }

                                if (fragment.pathName.size == 0) {
                                    for (i in pathItems) {
                                        i.isFinish = false
                                    }
                                }
                                // Per-task progress on the fragment is reset before any waiting
                                // task is loaded.
                                fragment.isFinish = false
                                fragment.currentFilePosition = 0
                                fragment.fileTotal = 0
                                fragment.transferResources.clear()
                                fragment.pathName.clear()
                                //取消任务状态
                                streamTask.state = 8
                                LogUtil.e("接收方更新了传输中的任务状态")
                                fragment.taskQueueList[streamTaskindex] = streamTask


                            }
                            //查询等待的任务
                            var waitTask: TaskRecord? =
                                fragment.taskQueueList.firstOrNull { it.state == 2 }
                            // The first task in state 2 is moved up: its items become
                            // transferResources, fileTotal their count, its state 3, and both
                            // shared counters take its size.
                            var waitTaskIndex =
                                fragment.taskQueueList.indexOfFirst { it.state == 2 }
                            if (waitTask != null) {

                                val itemArrays =
                                    fragment.mParent?.transferFragment?.getItemsWithSameId(
                                        resourcesQueueList!!,
                                        waitTask.taskParentId!!
                                    )
                                fragment.transferResources.clear()
                                fragment.transferResources = itemArrays!!.toMutableList()
                                LogUtil.e("获取到等待任务的数量${fragment.transferResources.size}")
                                fragment.fileTotal = fragment.transferResources.size
                                waitTask.state = 3
                                GlobalConstant.currentSize = waitTask.size
                                GlobalConstant.processSize = waitTask.size
                                fragment.taskQueueList[waitTaskIndex] = waitTask
                            }


                            // In this branch the save, restart and finish steps run only when a
                            // task was being stopped; with no task in state 3 the coroutine does
                            // nothing. A stopped task whose id is in cancelPauseTask gets state 7
                            // and a duration from its date, and is saved with its items.
                            GlobalScope.async {
                                //判断是否存在这个任务id 的数组
                                if (streamTask != null) {
                                    if (fragment.mParent!!.cancelPauseTask.contains(
                                            streamTask!!.taskParentId
                                        )
                                    ) {
                                        //更新表和状态  同时 整个列表数据隐藏掉
                                        streamTask!!.state = 7
                                        streamTask!!.duration = System.currentTimeMillis() - streamTask!!.date
                                        fragment.database.recordDao(fragment.context) { DataWrap.success(updateTask(streamTask!!)) }

                                        if (pathItems.isNotEmpty()) {
                                            fragment.database.recordDao(fragment.context) { DataWrap.success(updateResource(pathItems)) }
                                        }
                                        LogUtil.e("任务取消")
                                    }



                                    // The moved-up task is saved, the file service is set up again
                                    // and SendTask is written so the peer starts it.
                                    if (waitTask != null) {
                                        LogUtil.e("任务开始")
                                        waitTask!!.duration = System.currentTimeMillis() - waitTask!!.date
                                        fragment.database.recordDao(fragment.context) { DataWrap.success(updateTask(waitTask!!)) }
                                        fragment.mIOSFileService!!.init()

                                        //并且发送，发送指令

                                        fragment.mIOSMessageService!!.write("{\"opcode\":${AMCommandType.AMCommandSendTask.value},\"operand\":{}}")


                                    } else {
                                        // With no waiting task, "finishTask" is posted either way;
                                        // only when resourcesQueueList is empty are isTransfer and
                                        // both counters cleared as well.
                                        if (fragment.mParent?.transferFragment?.resourcesQueueList!!.size > 0) {
                                            //此处直接更新传输列表
                                            LiveEventBus.get("finishTask", Int::class.java).post(0)
                                        } else {
                                            LogUtil.e("取消任务结束")
                                            GlobalConstant.isTransfer = false
                                            GlobalConstant.processSize = 0L
                                            GlobalConstant.currentSize = 0L

                                            LiveEventBus.get("finishTask", Int::class.java).post(0)


                                        }

                                    }
                                    // The fragment's taskQueueList becomes a new empty list; later
                                    // branches that need it read it again from transferFragment,
                                    // while the pause and resume branches use the field as it is.
                                    fragment.taskQueueList = arrayListOf()
                                }
                            }

                            // onCancelTask is called a second time on the caller's thread, without
                            // waiting for the coroutine above.
                            fragment.mIOSFileService?.onCancelTask()
                        }

                    }

                    // A stop from the receiving side, guarded and cleared through isReceiveCancel
                    // like the sending-side stop. It differs in that progress is reset before the
                    // lookup, every item is first marked unfinished, the moved-up task starts at
                    // position 0, and the restart or finish step runs even when no task had state
                    // 3.
                    AMCommandType.AMCommandReceiveStopTask.value -> {

                        //接收方结束任务
                        if (fragment.mParent?.transferFragment?.isReceiveCancel!!) {

                            GlobalConstant.isTransferClearFile = false

                            fragment.mParent?.transferFragment?.isReceiveCancel = false
                            //调起开始(结束前必须开始)
                            fragment.mIOSFileService?.onResumeTask()

                            fragment.mIOSFileService?.onCancelTask()

                            fragment.isFinish = false
                            fragment.currentFilePosition = 0
                            fragment.fileTotal = 0
                            fragment.transferResources.clear()
                            fragment.pathName.clear()


                            fragment.taskQueueList =
                                fragment.mParent?.transferFragment?.taskQueueList!!
                            var streamTask: TaskRecord? =
                                fragment.taskQueueList.firstOrNull { it.state == 3 }
                            var streamTaskindex =
                                fragment.taskQueueList.indexOfFirst { it.state == 3 }

                            val resourcesQueueList =
                                fragment.mParent?.transferFragment?.resourcesQueueList
                            var pathItems: MutableList<ReceiveResourcesEntity> = arrayListOf()
                            if (streamTask != null) {
                                pathItems =
                                    fragment.mParent?.transferFragment?.getItemsWithSameId(
                                        resourcesQueueList!!,
                                        streamTask.taskParentId!!
                                    )!!

                                // All items are cleared first so only those matched by a collected
                                // name end up finished: three names and five items leave items 0
                                // to 2 finished.
                                for (i in pathItems) {
                                    i.isFinish = false
                                }

                                for (i in 0 until minOf(fragment.pathName.size, pathItems.size)) {
                                    pathItems[i].name = fragment.pathName[i]
                                    pathItems[i].isFinish = true
                                }

                                if (fragment.pathName.size == 0) {
                                    for (i in pathItems) {
                                        i.isFinish = false
                                    }
                                }
                                // The stopped task gets state 8 and is written back at its index;
                                // the coroutine may change it to 7.
                                streamTask.state = 8
                                fragment.taskQueueList[streamTaskindex] = streamTask
                                LogUtil.e("接收方更新了传输中的任务状态")

                            }
                            //查询等待的任务
                            var waitTask: TaskRecord? =
                                fragment.taskQueueList.firstOrNull { it.state == 2 }

                            var waitTaskIndex =
                                fragment.taskQueueList.indexOfFirst { it.state == 2 }

                            // Same move-up as in the sending-side stop, with currentFilePosition
                            // also set to 0 so the waiting task starts from its first item.
                            if (waitTask != null) {

                                val itemArrays =
                                    fragment.mParent?.transferFragment?.getItemsWithSameId(
                                        resourcesQueueList!!,
                                        waitTask.taskParentId!!
                                    )!!
                                fragment.transferResources.clear()
                                fragment.transferResources = itemArrays.toMutableList()
                                LogUtil.e("获取到等待任务的数量${fragment.transferResources.size}")

                                fragment.fileTotal = fragment.transferResources.size
                                fragment.currentFilePosition = 0
                                waitTask.state = 3
                                GlobalConstant.currentSize = waitTask.size
                                GlobalConstant.processSize = waitTask.size
                                fragment.taskQueueList[waitTaskIndex] = waitTask

                            }

                            GlobalScope.async {
                                //判断是否存在这个任务id 的数组
                                if (streamTask != null) {
                                    // Same cancelPauseTask check as in the sending-side stop: a
                                    // listed task gets state 7 and a duration, and is saved with
                                    // its items.
                                    if (fragment.mParent!!.cancelPauseTask.contains(
                                            streamTask!!.taskParentId
                                        )
                                    ) {
                                        //更新表和状态  同时 整个列表数据隐藏掉
                                        streamTask!!.state = 7
                                        streamTask!!.duration = System.currentTimeMillis() - streamTask!!.date
                                        fragment.database.recordDao(fragment.context) { DataWrap.success(updateTask(streamTask!!)) }
                                        if (pathItems.isNotEmpty()) {
                                            fragment.database.recordDao(fragment.context) { DataWrap.success(updateResource(pathItems)) }
                                        }
                                        LogUtil.e("任务取消")
                                    }
                                }
                                // With a waiting task, the fragment's progress fields and
                                // currentSize are reset again inside the coroutine, the task is
                                // saved, the file service is set up and SendTask is written; with
                                // none, isTransfer and both counters are cleared and "finishTask"
                                // is posted.
                                if (waitTask != null) {

                                    LogUtil.e("任务开始")
                                    GlobalConstant.currentSize = 0L
                                    fragment.isFinish = false
                                    fragment.currentFilePosition = 0
                                    fragment.fileTotal = 0
                                    fragment.transferResources.clear()
                                    fragment.database.recordDao(fragment.context) { DataWrap.success(updateTask(waitTask!!)) }
                                    fragment.mIOSFileService!!.init()
                                    //并且发送，发送指令
                                    fragment.mIOSMessageService!!.write("{\"opcode\":${AMCommandType.AMCommandSendTask.value},\"operand\":{}}")


                                } else {

                                    LogUtil.e("取消任务结束")
                                    GlobalConstant.isTransfer = false
                                    GlobalConstant.processSize = 0L
                                    GlobalConstant.currentSize = 0L


                                    LiveEventBus.get("finishTask", Int::class.java).post(0)


                                }
                                fragment.taskQueueList = arrayListOf()
                            }

                            // onCancelTask is called again on the caller's thread, without waiting
                            // for the coroutine above.
                            fragment.mIOSFileService?.onCancelTask()
                        }

                    }
                    //任务结束  完成
                    AMCommandType.AMCommandFinishTask.value -> {
                        //TODO 接收方结束任务 关闭结束任务刷新列表数据
                        //TODO 发送方结束任务 开始任务

                        fragment.isFinish = false
                        // Resets the fragment's progress and ends the running task with state 4
                        // when the peer's check is true and state 5 when it is false, then moves
                        // up the next waiting task.
                        fragment.currentFilePosition = 0
                        fragment.fileTotal = 0
                        fragment.transferResources.clear()

                        // check is read from data, the chunk received in this call, not from the
                        // joined buffer, so the whole FinishBean has to arrive in one chunk for it
                        // to parse.
                        var isSuccess = Gson().fromJson(data, FinishBean::class.java).operand.check
                        // 此处需要判断 白屏的问题
                        fragment.taskQueueList = fragment.mParent?.transferFragment?.taskQueueList!!
                        var streamTask: TaskRecord? =
                            fragment.taskQueueList.firstOrNull { it.state == 3 }
                        var streamTaskindex = fragment.taskQueueList.indexOfFirst { it.state == 3 }

                        val resourcesQueueList =
                            fragment.mParent?.transferFragment?.resourcesQueueList
                        var pathList: MutableList<ReceiveResourcesEntity> = arrayListOf()

                        LogUtil.e("更改任务项的状态pathList " + streamTask?.state)
                        if (streamTask != null) {
                            pathList =
                                fragment.mParent?.transferFragment?.getItemsWithSameId(
                                    resourcesQueueList!!,
                                    streamTask!!.taskParentId!!
                                )!!
                            // On success every item of the task is marked finished.
                            if (isSuccess) {
                                for (i in pathList) {
                                    i.isFinish = true
                                }

                                LogUtil.e("更改任务项的状态" + streamTask.taskParentId)
                                streamTask.state = 4
                            } else {
                                // On failure with entries in failIndexList, every item is marked
                                // finished except those at the listed indices, and the list is
                                // emptied; getOrNull skips indices outside the list, such as -1.
                                // Four items and fail indices [1] leave items 0, 2 and 3 finished.
                                // With no entries every item is marked unfinished.
                                if (fragment.failIndexList.size > 0) {
                                    for (i in pathList) {
                                        i.isFinish = true
                                    }
                                    for (i in fragment.failIndexList) {
                                        pathList.getOrNull(i)?.isFinish = false
                                    }
                                    fragment.failIndexList.clear()
                                } else {
                                    for (i in pathList) {
                                        i.isFinish = false
                                    }
                                }

                                LogUtil.e("更改任务项的状态" + streamTask.taskParentId)
                                streamTask.state = 5
                            }
                            fragment.taskQueueList[streamTaskindex] = streamTask

                        }
                        // pathName is emptied so the names of this task do not reach the next one.
                        fragment.pathName.clear()
                        //查询等待的任务
                        var waitTask: TaskRecord? =
                            fragment.taskQueueList.firstOrNull { it.state == 2 }
                        // Same move-up as in the stop branches; the task is changed in place and
                        // saved with state 3 by the coroutine below.
                        if (waitTask != null) {
                            val itemArrays =
                                fragment.mParent?.transferFragment?.getItemsWithSameId(
                                    resourcesQueueList!!,
                                    waitTask?.taskParentId!!
                                )!!
                            fragment.transferResources.clear()
                            fragment.transferResources = itemArrays.toMutableList()
                            LogUtil.e("获取到等待任务的数量${fragment.transferResources.size}")
                            fragment.fileTotal = fragment.transferResources.size
                            waitTask.state = 3
                            GlobalConstant.currentSize = waitTask.size
                            GlobalConstant.processSize = waitTask.size
                        }
                        // The Send bar's count and History's badge are worked out again from the tasks' new states.
                        LiveEventBus.get("badgeProcess", Int::class.java).post(0)

                        // Saves are made first, then isTransfer is set, the file service is
                        // cancelled and set up again, and SendTask is written whether or not a
                        // waiting task was found.
                        GlobalScope.async {
                            //清除 相应的任务

                            if (waitTask != null) {
                                //开始任务
                                fragment.database.recordDao(fragment.context) { DataWrap.success(updateTask(waitTask!!)) }
                            }
                            //更新条目数据
                            if (streamTask != null) {
                                fragment.database.recordDao(fragment.context) { DataWrap.success(updateTask(streamTask!!)) }
                            }
                            if (pathList.isNotEmpty()) {
                                fragment.database.recordDao(fragment.context) { DataWrap.success(updateResource(pathList)) }
                            }
                            //调起结束  发送开始事件
                            GlobalConstant.isTransfer = true
                            fragment.mIOSFileService!!.onCancelTask()
                            fragment.mIOSFileService!!.init()
                            //并且发送，发送指令
                            fragment.mIOSMessageService!!.write("{\"opcode\":${AMCommandType.AMCommandSendTask.value},\"operand\":{}}")
                        }

                    }

                    // A resource the sender reports as failed is skipped: its name, when the index
                    // is valid, goes into pathName, and the position moves on. With fileTotal 3,
                    // position 1 becomes 2 and index 2 is asked for; position 2 becomes 3, nothing
                    // is asked, and the completion step runs.
                    AMCommandType.AMCommandSendResourceError.value -> {
                        //发送方统一发送 资源未发送的下标
                        fragment.isFinish = true
                        fragment.transferResources.getOrNull(fragment.currentFilePosition)?.let {
                            fragment.pathName.add(it.name.orEmpty())
                        }
                        LogUtil.e("10000 接收资源失败${fragment.currentFilePosition}====fileTotal==========${fragment.fileTotal}")
                        fragment.currentFilePosition++
                        //是否到结尾
                        if (fragment.currentFilePosition < fragment.fileTotal) {
                            var waitTask: TaskRecord? =
                                fragment.taskQueueList.firstOrNull { it.state == 3 }

                            // check is false in requests sent after a failed resource and true in
                            // the request sent after a saved contact.
                            fragment.mIOSMessageService?.write("{\"opcode\":${AMCommandType.AMCommandRequestResource.value},\"operand\":" +
                                    "{\"SendCount\":${fragment.currentFilePosition},\"check\":false}}")
                        }
                        if (fragment.isFinish) {
                            //可以任务正常结束
                            if (fragment.currentFilePosition == fragment.fileTotal) {
                                // Completion saves the first task in state 3 as it stands, sets
                                // isTransfer, cancels and sets up the file service again, zeroes
                                // both counters and writes SendTask.
                                GlobalScope.async {
                                    //统一发送完成
                                    var waitTask: TaskRecord? =
                                        fragment.taskQueueList.firstOrNull { it.state == 3 }
                                    if (waitTask != null) {
                                        fragment.database.recordDao(fragment.context) { DataWrap.success(updateTask(waitTask)) }
                                    }
                                    //结束当前任务 任务
                                    GlobalConstant.isTransfer = true
                                    fragment.mIOSFileService!!.onCancelTask()

                                    GlobalConstant.processSize = 0L
                                    GlobalConstant.currentSize = 0L
                                    // 并发送  开始命令
                                    fragment.mIOSFileService!!.init()
                                    fragment.mIOSMessageService!!.write("{\"opcode\":${AMCommandType.AMCommandSendTask.value},\"operand\":{}}")
                                }
                            }
                        }
                        fragment.finishData = ""
                    }
                    // A failure reported by the receiving side records currentFilePosition minus
                    // one in failIndexList without moving the position, then asks again with
                    // SendCount equal to the current position. At position 2, index 1 is recorded
                    // for FinishTask and index 2 is requested; at position 0 the recorded -1 is
                    // later skipped by getOrNull.
                    AMCommandType.AMCommandReciveResourceError.value -> {
                        //接受方统一发送 资源未发送的下标
                        fragment.isFinish = true
                        //写入失败的数组
                        fragment.failIndexList.add(fragment.currentFilePosition - 1)
                        LogUtil.e("10001 接收资源失败${fragment.currentFilePosition}====fileTotal==========${fragment.fileTotal}==========resources===${fragment.transferResources.size}")

                        if (fragment.currentFilePosition < fragment.fileTotal) {
                            var waitTask: TaskRecord? =
                                fragment.taskQueueList.firstOrNull { it.state == 3 }
                            fragment.mIOSMessageService?.write("{\"opcode\":${AMCommandType.AMCommandRequestResource.value},\"operand\":" +
                                    "{\"SendCount\":${fragment.currentFilePosition},\"check\":false}}")
                        }
                        if (fragment.isFinish) {
                            //可以任务正常结束
                            if (fragment.currentFilePosition == fragment.fileTotal) {
                                // Same completion step as for a failure reported by the sender;
                                // the buffer is emptied after the when.
                                GlobalScope.async {
                                    //统一发送完成
                                    var waitTask: TaskRecord? =
                                        fragment.taskQueueList.firstOrNull { it.state == 3 }

                                    if (waitTask != null) {
                                        fragment.database.recordDao(fragment.context) { DataWrap.success(updateTask(waitTask)) }
                                    }
                                    //结束当前任务 任务
                                    GlobalConstant.isTransfer = true
                                    fragment.mIOSFileService!!.onCancelTask()
                                    GlobalConstant.processSize = 0L
                                    GlobalConstant.currentSize = 0L
                                    // 并发送  开始命令
                                    fragment.mIOSFileService!!.init()
                                    fragment.mIOSMessageService!!.write("{\"opcode\":${AMCommandType.AMCommandSendTask.value},\"operand\":{}}")

                                }
                            }
                        }
                    }
                    // Writes one contact into the Android contacts store: a raw contact with no
                    // account name or type, then a name row and one row for each phone, email and
                    // postal address, all linked through rawContactId. Writing needs the
                    // WRITE_CONTACTS permission, and every insert runs on the caller's thread.
                    AMCommandType.AMCommandContactJson.value -> {
                        //接受联系人
                        val contactData = gson.fromJson(
                            fragment.finishData,
                            OperaContactEntity::class.java
                        )
                        //插入联系人
                        LogUtil.i("获取到联系人$contactData")
                        // 获取内容解析器
                        val contentResolver: ContentResolver =
                            fragment.context!!.contentResolver

                        // 创建一个 ContentValues 对象，用于存储联系人的数据
                        val values = ContentValues()

                        // 将联系人插入到数据库中
                        val rawContactUri = contentResolver.insert(
                            ContactsContract.RawContacts.CONTENT_URI,
                            values
                        )
                        // insert returns the new raw contact's URI and parseId reads its id from
                        // it; a null URI makes the !! throw before any data row is written.
                        val rawContactId = ContentUris.parseId(rawContactUri!!)

                        // 将联系人的姓名插入到数据库中
                        val nameValues = ContentValues()
                        // RAW_CONTACT_ID and MIMETYPE tell the provider which contact a row
                        // belongs to and which columns it carries; every Data row below sets both.
                        nameValues.put(
                            ContactsContract.Data.RAW_CONTACT_ID,
                            rawContactId
                        )
                        nameValues.put(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
                        )
                        nameValues.put(
                            ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                            contactData.operand.givenName
                        )

                        //设置中间名
                        nameValues.put(
                            ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,
                            contactData.operand.middleName
                        )
                        //设置姓氏
                        nameValues.put(
                            ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                            contactData.operand.familyName
                        )
                        //设置前缀
                        nameValues.put(
                            ContactsContract.CommonDataKinds.StructuredName.PREFIX,
                            contactData.operand.namePrefix
                        )
                        //设置后缀
                        nameValues.put(
                            ContactsContract.CommonDataKinds.StructuredName.SUFFIX,
                            contactData.operand.nameSuffix
                        )

                        // The name row is inserted once, after all five name parts are set on it.
                        contentResolver.insert(ContactsContract.Data.CONTENT_URI, nameValues)
                        //手机号
                        contactData.operand.phones.forEach {
                            // 设置电话信息
                            val phoneValues = ContentValues()
                            // One Data row per phone number, each typed TYPE_WORK; an empty phones
                            // list adds no rows.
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
                                it.phone
                            )
                            phoneValues.put(
                                ContactsContract.CommonDataKinds.Phone.TYPE,
                                ContactsContract.CommonDataKinds.Phone.TYPE_WORK
                            )
                            contentResolver.insert(
                                ContactsContract.Data.CONTENT_URI,
                                phoneValues
                            )
                        }
                        //邮箱
                        contactData.operand.emails.forEach {
                            // 设置邮箱信息
                            val emailValues = ContentValues()
                            // One Data row per email address, each typed TYPE_WORK.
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
                                it.email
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
                        //地址
                        contactData.operand.addresses.forEach {

                            // One postal row per address, typed TYPE_WORK, with the address's
                            // state field stored in the REGION column.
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
                                it.street
                            )
                            addressValues.put(
                                ContactsContract.CommonDataKinds.StructuredPostal.CITY,
                                it.city
                            )
                            addressValues.put(
                                ContactsContract.CommonDataKinds.StructuredPostal.REGION,
                                it.state
                            )
                            addressValues.put(
                                ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
                                it.postalCode
                            )
                            addressValues.put(
                                ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,
                                it.country
                            )
                            contentResolver.insert(
                                ContactsContract.Data.CONTENT_URI,
                                addressValues
                            )

                        }
                        // Each contact counts as one resource: the position advances, its fullName
                        // joins pathName, and while the position is below fileTotal the next
                        // contact is asked for with check true. With fileTotal 2, the first
                        // contact moves the position to 1 and asks for index 1; the second moves
                        // it to 2 and the task completes.
                        fragment.isFinish = true
                        fragment.currentFilePosition++
                        fragment.pathName.add(contactData.operand.fullName)
                        if (fragment.currentFilePosition >= fragment.fileTotal) {
                        } else {
                            fragment.mIOSMessageService?.write("{\"opcode\":${AMCommandType.AMCommandRequestResource.value},\"operand\":{\"SendCount\":${fragment.currentFilePosition},\"check\":true}}")

                        }
                        if (fragment.isFinish) {
                            //可以任务正常结束
                            if (fragment.currentFilePosition == fragment.fileTotal) {
                                // Completion tells the peer with FinishTask and check true, then
                                // finishes in a coroutine; isFinish, currentFilePosition and
                                // fileTotal are reset on the caller's thread right after launching
                                // it.
                                fragment.mIOSMessageService?.write("{\"opcode\":${AMCommandType.AMCommandFinishTask.value},\"operand\":{\"check\":true}}")
                                GlobalScope.async {
                                    var waitTask: TaskRecord? =
                                        fragment.taskQueueList.firstOrNull {
                                            it.state == 3 || it.state == 6
                                        }
                                    if (waitTask != null) {
                                        // The first task in state 3 or 6 ends with state 5 when
                                        // minCount is below count and 4 otherwise: count 5 and
                                        // minCount 3 give 5.
                                        if (waitTask.minCount < waitTask.count) {
                                            waitTask.state = 5
                                        } else {
                                            waitTask.state = 4
                                        }
                                        fragment.database.recordDao(fragment.context) { DataWrap.success(updateTask(waitTask)) }
                                    }

                                    //文字通知 用户 通讯录已经拷贝成功
                                    LogUtil.e("获取到联系人pathName====${fragment.pathName}")
                                    // The "[count]" marker in the ExportContactsSuccess text is
                                    // replaced with currentFilePosition.
                                    ToastUtil.showToast(
                                        fragment.getString(R.string.ExportContactsSuccess)
                                            .replace(
                                                "[count]",
                                                "${fragment.currentFilePosition}",
                                            ), fragment.context!!
                                    )


                                    // "finishTask" is posted before the file service is restarted
                                    // and SendTask is written, the same restart the other
                                    // completions use.
                                    LiveEventBus.get("finishTask", Int::class.java).post(0)

                                    //结束当前任务 任务
                                    GlobalConstant.isTransfer = true
                                    fragment.mIOSFileService!!.onCancelTask()
                                    GlobalConstant.processSize = 0L
                                    GlobalConstant.currentSize = 0L
                                    // 并发送  开始命令
                                    fragment.mIOSFileService!!.init()
                                    fragment.mIOSMessageService!!.write("{\"opcode\":${AMCommandType.AMCommandSendTask.value},\"operand\":{}}")
                                }
                                fragment.isFinish = false
                                fragment.currentFilePosition = 0
                                fragment.fileTotal = 0

                            }
                        }

                        fragment.finishData = ""

                    }
                }

                // The raw message is decoded and trimmed again only for the log line.
                val trimmedMsg = ConvertUtils.string2Bytes(msg).toString(charset = Charsets.UTF_8).trim()
                // Every parsed message leaves the buffer empty, including branches that do not
                // empty it themselves; since isFinishAnalysis is true here, the next closing chunk
                // would start a fresh buffer anyway.
                fragment.finishData = ""
                LogUtil.i(
                    "write 返回 ios消息 ",
                    "==============$trimmedMsg"
                )
            }

        }
    }
}
