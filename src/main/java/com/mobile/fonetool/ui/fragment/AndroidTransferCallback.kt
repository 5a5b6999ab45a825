/*
 * Handles the result of an Android transfer task. On success it dismisses the fragment's dialog
 * and starts a background coroutine that finds the running task (state 3) in the fragment's queue,
 * shows it on the main thread and sends that task's next unfinished item. It then clears the
 * selection and opens the history screen. Because the coroutine is not awaited, the history screen
 * can open before the item is written. State is shared through GlobalConstant and the fragment's
 * task and resource queues.
 */
package com.mobile.fonetool.ui.fragment

import com.jeremyliao.liveeventbus.LiveEventBus
import android.content.Intent

import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.model.AMFileModelType
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.ui.activity.HistoryActivity
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.viewmodel.HomeViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Implementing the function type lets an instance be passed wherever a (DataWrap<TaskRecord>) ->
 * Unit callback is expected; tasks is only read for its deviceName in logs.
 */
internal class AndroidTransferCallback(
    private val tasks: TaskRecord,
    private val fragment: TransferFragment,
    private val viewModel: HomeViewModel
) :
    (DataWrap<TaskRecord>) -> Unit {
    /**
     * When p1 is not a success, nothing happens: no dialog dismissal, no write and no navigation.
     */
    override fun invoke(p1: DataWrap<TaskRecord>) {
        val it = p1
        if (it.isSuccess()) {
            LogUtil.e("完成了task" + tasks.deviceName)
            fragment.dialog?.dismiss()
            GlobalScope.async {
                fragment.database.recordDao(fragment.context) { val db = this
                    // The sizes are first seeded from the returned record, so data must be
                    // non-null here or the !! throws inside the coroutine.
                    GlobalConstant.currentSize = it.data?.size!!
                    GlobalConstant.processSize = it.data?.size!!
                    LogUtil.e("有传输中任务状态" + it.data?.state + "获取到传输任务的id " + it.data?.taskParentId)
                    // state 3: task currently transferring
                    val t = fragment.taskQueueList.firstOrNull { it.state == 3 }
                    LogUtil.e("有传输中任务状态taskQueueList" + t?.state + "获取到传输任务的id " + t?.taskParentId)

                    if (t != null) {
                        // When a running task exists, its size replaces the seeded sizes before
                        // any write.
                        GlobalConstant.currentSize = t.size
                        GlobalConstant.processSize = t.size
                        // showTransfer and the event post run on Main; the coroutine resumes on
                        // its background dispatcher afterwards.
                        withContext(Dispatchers.Main) {
                            transferTaskOnMain(fragment, t)
                        }
                        LogUtil.e("写入文件的大小 GlobalConstant.currentSize" + GlobalConstant.currentSize)
                        var flag = false
                        var jsonStr = ""
                        val items =
                            fragment.getItemsWithSameId(
                                fragment.resourcesQueueList,
                                t.taskParentId!!
                            )
                        // Picks the first item of the running task that is not finished; if every
                        // item is finished this is null, flag stays false and writeAndroidFile is
                        // still called.
                        var itemIsFinish =
                            items.firstOrNull {
                                LogUtil.i("获取  r.type" + it.type)
                                if (!it.isFinish) {
                                    return@firstOrNull true
                                }
                                false
                            }
                        itemIsFinish?.let { r ->
                            //通讯录写联系人
                            if (r.type == AMFileModelType.AMContact.value) {
                                r.isFinish = true
                                // Only identifier, number and name go through jsonEscape; every
                                // other contact field is sent empty, false or zero.
                                jsonStr =
                                    "{\"opcode\":9999,\"operand\":{\"socials\":[],\"emails\":[],\"birthday\":{\"day\":0,\"year\":0,\"month\":0,\"era\":0},\"familyName\":\"\",\"addresses\":[],\"messages\":[],\"nickname\":\"\",\"organizationName\":\"\",\"identifer\":" +
                                            "\"" + "${jsonEscape(r.identifier)}" + "\",\"departmentName\":\"\",\"isSelected\":false,\"phones\":" +
                                            "[{\"label\":\"手机\",\"phone\":\"${jsonEscape(r.number)}\"}]," + "\"namePrefix\":\"\",\"nameSuffix\":\"\",\"middleName\":\"\",\"contactType\":0,\"urls\":[],\"phoneticMiddleName\":\"\",\"jobTitle\":\"\",\"relations\":[],\"phoneticGivenName\":\"\",\"phoneticFamilyName\":\"\",\"givenName\":\"${jsonEscape(r.name)}\",\"fullName\":\"${jsonEscape(r.name)}\"}}"
                                flag = true
                                // The first record returned is marked finished (state 4) and
                                // saved; if none is returned, nothing is updated.
                                val record = db.getFirstRecordByState()
                                // state 4: record finished
                                record?.state = 4
                                record?.let {
                                    db.update(it)
                                    LogUtil.e("获取到了通讯录更新")
                                }
                            } else {
                                r.isFinish = true
                            }
                        }
                        // Each call makes at most one write: a contact goes out as a JSON message
                        // through mService, anything else hands off to mFileService, and a null
                        // service skips the write.
                        if (flag) {
                            fragment.mService?.write(jsonStr)
                        } else {
                            LogUtil.e("写入等待的文件")
                            fragment.mFileService?.writeAndroidFile()
                        }
                    }
                    DataWrap.success("")
                }
            }
            // Runs right after the coroutine is launched, not after it completes.
            fragment.cancelSelected(viewModel)
            LogUtil.e("跳转了task" + tasks.deviceName)
            GlobalConstant.isTransferClearFile = true //清除文件
            val intent = Intent(fragment.activity, HistoryActivity::class.java)
            intent.putExtra("flag", 0)
            fragment.startActivity(intent)
        }
    }
}

// The running task is shown before its next item is written: the transfer icon turns and the
// badge takes its file count.
private fun transferTaskOnMain(fragment: TransferFragment, task: TaskRecord) {
    fragment.showTransfer()
    LiveEventBus.get("badgeProcess", Int::class.java).post(task.count)
}
