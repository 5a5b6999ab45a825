/*
 * Takes the next task from writeTaskQueue, then on the main dispatcher passes it and the peer info
 * to viewModel.write and observes the result with an AndroidTransferCallback.
 */
package com.mobile.fonetool.ui.fragment

import com.mobile.fonetool.model.OperaEntity
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.viewmodel.HomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun TransferFragment.writeAndroidTask(viewModel: HomeViewModel) {
    val task = writeTaskQueue(viewModel)
    LogUtil.e("返回了task" + task.deviceName)
    withContext(Dispatchers.Main) {
        this@writeAndroidTask.observe(
            viewModel.write(
                this@writeAndroidTask.context,
                P2PManager.p2pIosInfoLiveData.value as OperaEntity?,
                task
            ), AndroidTransferCallback(task, this@writeAndroidTask, viewModel)
        )
    }
}
