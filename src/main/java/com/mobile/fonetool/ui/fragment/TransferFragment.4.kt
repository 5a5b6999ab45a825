package com.mobile.fonetool.ui.fragment

import android.content.Intent
import android.content.ServiceConnection
import android.view.View
import com.blankj.utilcode.util.ServiceUtils
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import com.mobile.fonetool.base.AppFragment
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.OperaReceiveEntity
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.service.FileService
import com.mobile.fonetool.service.TaskRecordService
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.utils.SpUtil
import com.mobile.fonetool.view.SendDialog
import com.mobile.fonetool.viewmodel.HomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.json.JSONObject

class TransferFragment : AppFragment(), OnTabSelectListener, View.OnCreateContextMenuListener {

    private val resources: MutableList<ReceiveResourcesEntity> = mutableListOf()
    private var mFileServiceConnect: ServiceConnection? = null
    private var dialog: SendDialog? = null
    private var operaContactEntity: OperaReceiveEntity? = null
    private var mConnect: ServiceConnection? = null
    private var isFirstFile = false

    companion object {
        /**
         * These lambdas are launched from GlobalScope, so each switches to Dispatchers.Main first,
         * because dialogs and LiveData.value may only be touched on the main thread.
         */
        private val getIosTransferStateSuccess: suspend (TransferFragment, HomeViewModel) -> Unit =
            { it1, viewModel ->
                withContext(Dispatchers.Main) {
                    it1.dialog?.dismiss()
                    it1.phoneSuccessDialogFragment().setMessage(it1.ipod).show(it1.childFragmentManager)
                    GlobalConstant.isSetupFlow = true
                    // Clearing both LiveData values leaves observers with no pending phone or P2P
                    // info once the transfer has finished.
                    viewModel.operaPhoneInfoLiveData.value = null
                    viewModel.operaP2pInfoLiveData.value = null
                }
            }
        private val getIosTransferStateFirstFile: suspend (TransferFragment, HomeViewModel) -> Unit =
            { it, _ ->
                withContext(Dispatchers.Main) {
                    it.bindService()
                    // Progress is reset and persisted before a new transfer, so the stored value
                    // never carries over from an earlier run.
                    GlobalConstant.galleryPercent = 0
                    SpUtil.setMap(SpUtil.putGalleryProgress, GlobalConstant.galleryPercent)
                    // The pending total size is sent only when getResources_2 is empty.
                    if (it.getResources_2().size <= 0) {
                        val tempString =
                            "{\"opcode\":${AMCommandType.AMCommandSendPendingTotalSize.value},\"operand\":{\"pendingTotalSize\":${GlobalConstant.resSize}}}"
                        it.mParent?.mIOSMessageService?.write(tempString)
                    }
                }
            }
        private val getIosTransferStateNextFile: suspend (TransferFragment) -> Unit = {
            withContext(Dispatchers.Main) {
                it.mParent?.mIOSFileService?.setNextFlag()
            }
        }
    }

    // Handles an iOS transfer-state message according to its opcode.
    private fun getIosTransferStateLambda13(viewModel: HomeViewModel, message: String) {
        val jsonObject = JSONObject(message)
        val opcode = jsonObject.getInt("opcode")
        LogUtil.i("opcode====${opcode}")
        when {
            // Opcodes are handled only while a passphrase or network name is set; otherwise every
            // message is ignored.
            GlobalConstant.passphrase.isNotEmpty() || GlobalConstant.networkName.isNotEmpty() -> {
                when (opcode) {
                    AMCommandType.AMCommandRequestReplay.value -> {
                        val operand = jsonObject.getJSONObject("operand")
                        if (operand.getBoolean("ok")) {
                            // The opcode is overwritten before serialising, so the same entity is
                            // sent as the send-task command.
                            operaContactEntity?.opcode = AMCommandType.AMCommandSendTask.value
                            val data = Gson().toJson(operaContactEntity)
                            mParent?.mIOSMessageService?.write(data)
                            // 写入9995命令
                            mParent?.mIOSMessageService?.write("{\"opcode\":${AMCommandType.AMCommandReadyForResource.value},\"operand\":{\"taskId\":\"${operaContactEntity?.operand?.identifier}\"}}")
                            LogUtil.e("与ios 写入了 9995 命令")
                            // This arms the first-file path, so only the next resource check binds
                            // the service and resets progress.
                            isFirstFile = true
                            //已发送过给ios发送命令的deviceId的集合
                            val deviceIdSet =
                                SpUtil.getHashSet("deviceIdSet").apply {
                                    // The uid is added to the stored set and saved back, so this
                                    // device is remembered as already sent to.
                                    add(P2PManager.p2pIosInfoLiveData.value?.operand?.uid)
                                }
                            SpUtil.saveHashSet("deviceIdSet", deviceIdSet)
                        }
                        else{
                        dialog?.dismiss()
                        GlobalScope.async {
                            getIosTransferStateSuccess(this@TransferFragment, viewModel)
                        }
                        cancelSelected(viewModel)
                        }
                    }
                    AMCommandType.AMCommandRequestResource.value -> {
                        val operand = jsonObject.getJSONObject("operand")
                        val count = operand.getInt("SendCount")
               // The connectFragment list takes precedence over the local resources list, and
               // SendCount is a zero-based index into whichever list is used, so it must be below
               // that list's size.
               if(mParent?.connectFragment?.getResources_2()!!.isNotEmpty()) {

                            mParent?.mIOSMessageService!!.write("{\"opcode\":${AMCommandType.AMCommandSendResourceInfo.value},\"operand\":{\"resourceName\":\"${mParent?.connectFragment?.getResources_2()!![count].name}\"}}")
                            GlobalConstant.fileName = mParent?.connectFragment?.getResources_2()!![count].name

                        }
                        else{
                            mParent?.mIOSMessageService!!.write("{\"opcode\":${AMCommandType.AMCommandSendResourceInfo.value},\"operand\":{\"resourceName\":\"${resources[count].name}\"}}")
                            GlobalConstant.fileName = resources[count].name
                        }
                    }
                    AMCommandType.AMCommandReciveResourceCheck.value -> {
                        // 准备传文件
                        LogUtil.i("transfer页面 收到9998 ")
                        LogUtil.i("mIOSFileService=====${mParent?.mIOSFileService}")
                        GlobalConstant.isTransferClearFile = false
                        if (isFirstFile) {
                            // This is cleared before launching, so later resource checks take the
                            // next-file branch.
                            isFirstFile = false
                            GlobalScope.async { getIosTransferStateFirstFile(this@TransferFragment, viewModel) }
                        }
                        else {
                            GlobalScope.async {
                                getIosTransferStateNextFile(this@TransferFragment)
                            }
                        }

                    }
                    else->{

                    }
                }
            }
        }
    }

    fun stopAndroidServer(type: String = "0") {
        if (ServiceUtils.isServiceRunning(FileService::class.java)) {
            context?.stopService(Intent(context, FileService::class.java))
            // Unbinding happens only when a connection was stored, and clearing it afterwards
            // means a repeat call never unbinds twice.
            mFileServiceConnect?.let { context?.unbindService(it) }
            mFileServiceConnect = null
            LogUtil.e("androidFileService  关闭android 文件发送服务$type")
        }
        if (ServiceUtils.isServiceRunning(TaskRecordService::class.java)) {
            context?.stopService(Intent(context, TaskRecordService::class.java))
            mConnect?.let { context?.unbindService(it) }
            LogUtil.e("androidFileService  关闭android 消息发送服务")
            mConnect = null
        }
        // The old device count is reset even when neither service was running.
        mParent?.connectFragment?.setOldDeviceCount(0)
    }


}
