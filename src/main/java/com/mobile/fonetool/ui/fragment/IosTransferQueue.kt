/*
 * Builds a write task from the fragment, sends it with the current iOS peer info from P2PManager,
 * and watches the result on the main thread; a successful write closes the dialog, records it,
 * clears the selection and opens the history screen.
 */
package com.mobile.fonetool.ui.fragment

import android.content.Intent
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.ui.activity.HistoryActivity
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.viewmodel.HomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

suspend fun iosTransferQueue(fragment:TransferFragment,viewModel:HomeViewModel){
    val task = fragment.writeTaskQueue(viewModel)
    LogUtil.e("返回了task${task.deviceName}")
    // The observer, the dialog dismissal and the activity start below all run on the main
    // dispatcher.
    withContext(Dispatchers.Main){
        fragment.observe(viewModel.write(fragment.context,P2PManager.p2pIosInfoLiveData.value,task)){
            // Only a successful result does anything; other results leave the dialog open.
            if (it.isSuccess()){
                LogUtil.e("完成了task${task.deviceName}")
                fragment.dialog?.dismiss()
                // The returned Deferred is never awaited, so the history screen opens without
                // waiting for this record step.
                GlobalScope.async {
                    fragment.database.recordDao(
                        fragment.context
                    ) { fragment.iosTransferStateAction(this) }
                }
                fragment.cancelSelected(viewModel)
                LogUtil.e("跳转了task${task.deviceName}")
                // The global flag is set before HistoryActivity starts.
                GlobalConstant.isTransferClearFile=true
                val intent = Intent(fragment.activity, HistoryActivity::class.java)
                intent.putExtra("flag",0)
                fragment.startActivity(intent)
            }
        }
    }
}
