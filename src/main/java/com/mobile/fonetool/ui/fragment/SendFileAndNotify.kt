/*
 * Queues a send task, writes it through the view model and sends its command JSON to the connected
 * services. The task from writeTaskQueue has its operaContactEntity stamped with the send-task
 * opcode and the task id before serialization. Once the observed write result succeeds, the
 * selection is cleared, the spinner is swapped back to the send text and HistoryActivity is
 * opened.
 */
package com.mobile.fonetool.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.mobile.fonetool.R
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.OperaEntity
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.ui.activity.HistoryActivity
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.viewmodel.HomeViewModel
import com.wang.avi.AVLoadingIndicatorView

suspend fun TransferFragment.sendFileAndNotify(viewModel: HomeViewModel) {

    writeTaskQueue(viewModel).apply {

        operaContactEntity?.opcode = AMCommandType.AMCommandSendTask.value
        operaContactEntity?.operand?.identifier = taskParentId.toString()
        val sendFileJson = Gson().toJson(operaContactEntity)
        LogUtil.e("获取到当前传输插入等待任务的id${taskParentId}")
        // The JSON writes below come after this call and do not depend on its result.
        observe(
            viewModel.write(
                this@sendFileAndNotify.context,
                P2PManager.p2pIosInfoLiveData.value as OperaEntity,
                this@apply
            )
        ) {
            if (it.isSuccess()) {
                LogUtil.e("写入文件成功  获取到任务状态${it.data?.state}")
                cancelSelected(viewModel)
                GlobalConstant.isTransferClearFile = true
                val intent = Intent(activity, HistoryActivity::class.java)
                // The flag is 0 when an Android device is connected and 1 otherwise.
                if (GlobalConstant.isAndroidConnected) {
                    intent.putExtra("flag", 0)
                } else {
                    intent.putExtra("flag", 1)
                }
                requireView().findViewById<AVLoadingIndicatorView>(R.id.avi_send)!!.visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_send)!!.visibility = View.VISIBLE
                startActivity(intent)
            }
        }
        // Both services get the same JSON, and either is skipped when null.
        mParent?.mIOSMessageService?.write(sendFileJson)
        mService?.write(sendFileJson)
    }
}
