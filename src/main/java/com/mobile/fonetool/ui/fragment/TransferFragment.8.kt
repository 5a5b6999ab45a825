package com.mobile.fonetool.ui.fragment

import android.view.View
import android.widget.Toast
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import com.mobile.fonetool.R
import com.mobile.fonetool.base.AppFragment
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.OperaEntity
import com.mobile.fonetool.model.OperaReceiveEntity
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.service.TaskRecordService
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.utils.SpUtil
import com.mobile.fonetool.view.SendDialog
import com.mobile.fonetool.viewmodel.HomeViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import org.json.JSONObject

class TransferFragment : AppFragment(), OnTabSelectListener, View.OnCreateContextMenuListener {
    private var mService: TaskRecordService? = null
    private var dialog: SendDialog? = null
    private var state = 3
    private lateinit var resources: List<ReceiveResourcesEntity>
    private var operaContactEntity: OperaReceiveEntity? = null
    private var isFirstFile = false
    private val taskQueueList = ArrayList<TaskRecord>()

    // Handles the transfer-state messages received from the connected device.
    private fun handleTransferState(viewModel: HomeViewModel, message: String) {
        val msg = JSONObject(message)
        val opcode = msg.getInt("opcode")
        LogUtil.i("opcode====$opcode")
        // When both passphrase and networkName are set, every transfer-state message is ignored.
        if (GlobalConstant.passphrase.isNotEmpty() && GlobalConstant.networkName.isNotEmpty()) {
            return
        }
        if (opcode == AMCommandType.AMCommandRequestReplay.value) {
            val operandObj = msg.getJSONObject("operand")
            val ok = operandObj.getBoolean("ok")
            if (ok) {
                operaContactEntity?.opcode = AMCommandType.AMCommandSendTask.value
                val json: String = Gson().toJson(operaContactEntity)
                // Captured here so that later resource requests can look up names by index.
                resources = operaContactEntity?.operand!!.resources
                mService?.write(json)
                // Sent right after the task itself, with the task's identifier as taskId.
                mService?.write("{\"opcode\":" + AMCommandType.AMCommandReadyForResource.value + ",\"operand\":{\"taskId\":\"" + operaContactEntity?.operand?.identifier + "\"}}")
                // Marks that the next resource check is the first one, which clears the selection.
                isFirstFile = true
                // Adds the connected device's uid to the persisted set of known devices.
                val h = SpUtil.getHashSet("deviceIdSet")
                h.add((P2PManager.p2pIosInfoLiveData.value as OperaEntity?)?.operand?.uid)
                SpUtil.saveHashSet("deviceIdSet", h)
            } else {
                dialog?.dismiss()
                GlobalScope.async {
                    GlobalScope.async {
                        database.queryChecked(false, context)
                    }.await()
                }
                cancelSelected(viewModel)
            }
        } else if (opcode == AMCommandType.AMCommandRequestResource.value) {
            val operandObj = msg.getJSONObject("operand")
            val index = operandObj.getInt("SendCount")
            // Requests that arrive before resources are set, or whose index is outside the list,
            // are dropped. With 3 resources, SendCount must be 0 to 2.
            if (!::resources.isInitialized || index !in resources.indices) {
                return
            }
            mService?.write(
                "{\"opcode\":" + AMCommandType.AMCommandSendResourceInfo.value + ",\"operand\":{\"resourceName\":\"" + resources[index].name + "\"" + "}}"
            )
        } else if (opcode == AMCommandType.AMCommandReciveResourceCheck.value) {
            LogUtil.i("transfer页面 收到9998")
            LogUtil.i("mIOSFileService=====" + mParent?.mIOSFileService)
            GlobalConstant.isTransferClearFile = false
            // Only the first check after a task starts clears the selection; later checks show the
            // last-file toast.
            if (isFirstFile) {
                isFirstFile = false
                GlobalScope.async {
                    GlobalScope.async {
                        database.queryChecked(false, context)
                    }.await().also {
                        cancelSelected(viewModel)
                    }
                }
            } else {
                GlobalScope.async {
                    GlobalScope.async {
                        makeToast(context, R.string.transfer_dlg_last_file_toast, Toast.LENGTH_SHORT)
                    }
                    delay(3000)
                }
            }
        }
    }

    suspend fun writeTaskQueue(viewModel: HomeViewModel): TaskRecord {
        val checkedRecords: ArrayList<Record> = viewModel.checkedRecords()
        LogUtil.e("获取到选择传输的checkedRecords ${checkedRecords.size}")
        checkedRecords.reversed()
        var totalSize: Long = 0
        for (record in checkedRecords) {
            totalSize += record.size
        }
        // The new task gets state 2 if any queued task is in state 3 or 6, otherwise 3. For
        // example, a queue holding one task in state 6 gives 2.
        val state =
            if (taskQueueList.size > 0 && taskQueueList.any { it.state == 3 || it.state == 6 }) 2 else 3
        val mTaskRecord = TaskRecord(
            null,
            totalSize,
            System.currentTimeMillis(),
            "",
            checkedRecords.size,
            (P2PManager.p2pIosInfoLiveData.value as OperaEntity?)?.operand!!.name,
            (P2PManager.p2pIosInfoLiveData.value as OperaEntity?)?.operand!!.uid,
            state
        )
        // These holders let the database lambda hand its results back for use after await.
        val recordId = Ref.LongRef()
        val resourcesEntityList = Ref.ObjectRef<List<ReceiveResourcesEntity>>()
        resourcesEntityList.element = ArrayList()
        GlobalScope.async {
            database.recordDao(context) { dao ->
                // Store the task, link the selected records to it and collect their resources
                recordId.element = dao.insertTaskRecord(mTaskRecord)
                dao.updateTaskParentId(checkedRecords, recordId.element)
                resourcesEntityList.element = dao.queryResources(checkedRecords)
                operaContactEntity?.operand?.resources = resourcesEntityList.element
            }
        }.await()

        // The parent id is the row id from the insert, so it is only valid after the await.
        mTaskRecord.taskParentId = recordId.element
        taskQueueList.add(mTaskRecord)
        return mTaskRecord
    }
}
