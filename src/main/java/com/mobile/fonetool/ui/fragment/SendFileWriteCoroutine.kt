/*
 * Runs one send step for a transfer. If any queued task has state 3 or 6, it starts the wait-task
 * path in GlobalScope and does not await it. Otherwise it copies the received resources to this
 * fragment and the parent's connect fragment, runs the resource and log steps on the main thread,
 * and writes sendJson to the message services. Both paths then resume both file services and
 * return an empty success.
 */
package com.mobile.fonetool.ui.fragment

import com.mobile.fonetool.db.RecordDao
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.viewmodel.HomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

@Suppress("DEPRECATION")
internal class SendFileWriteCoroutine(
    private val fragment: TransferFragment,
    private val device: String?,
    private val sendJson: String,
    private val viewModel: HomeViewModel,
) {

    suspend operator fun invoke(dao: RecordDao): DataWrap<String> {

        val isWaitTask =
            fragment.taskQueueList.any { it.state == 3 || it.state == 6 }

        LogUtil.e("是否有等待的任务isWaitTask=======${isWaitTask}")

        if (isWaitTask) {
            fragment.isFirstFile = false
            GlobalScope.async {
                sendFileWriteWaitTask(fragment, viewModel)
            }
        } else {

            // The !! throws if operaContactEntity, its operand or its resources is null, before
            // anything is written.
            fragment.transferResources = fragment.operaContactEntity?.operand?.resources!!

            fragment.mParent?.connectFragment?.transferResources = fragment.operaContactEntity?.operand?.resources!!

            withContext(Dispatchers.Main) {
                sendFileWriteResources(fragment, device, viewModel)
            }
            fragment.isFirstFile = true
            LogUtil.i("==写入的命令==device=${device}")
            // Only the iOS service depends on device; mService is written in either case.
            if (device != null){
                fragment.mParent?.mIOSMessageService?.write(sendJson)
            }
            withContext(Dispatchers.Main) {
                sendFileWriteLog(fragment)
            }

            fragment.mService?.write(sendJson)
        }
        fragment.mParent?.mIOSFileService?.onResumeTask()
        fragment.mFileService?.onResumeTask()
        return DataWrap.success("")
    }
}
