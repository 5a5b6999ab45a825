/*
 * Tracks iOS file transfer states for a ConnectFragment. Progress states update a shared
 * percentage in GlobalConstant and post it on the "currentProgress" bus. Success states advance
 * the file counter, post the remaining badge count, store the received path and request the next
 * resource over mIOSMessageService. When the counter reaches fileTotal, the counters reset and the
 * batch is recorded asynchronously.
 */
package com.mobile.fonetool.ui.fragment

import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.io.state.FaildState
import com.mobile.fonetool.io.state.ProcessState
import com.mobile.fonetool.io.state.State
import com.mobile.fonetool.io.state.SuccessState
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.utils.LogUtil

import java.io.File

import kotlin.math.abs

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class IosFileServiceStateHandler(private val connectFragment: ConnectFragment) :
    (State) -> Unit {
    override fun invoke(it: State) {
        if (it is ProcessState) {
            val taskSize = GlobalConstant.currentSize
            if (it.process > GlobalConstant.currentSize) {
                return@invoke
            }
            // Equal progress values are skipped, since their delta would be zero.
            if (abs(GlobalConstant.oldProcess - it.process) <= 0)
                return@invoke
            // A value below oldProcess means a new count has started, so it is used whole;
            // otherwise only the increase counts.
            val currProcess =
                if (it.process < GlobalConstant.oldProcess) {
                    it.process
                } else {
                    abs(GlobalConstant.oldProcess - it.process)
                }
            GlobalConstant.processSize = GlobalConstant.processSize - currProcess
            // Example: taskSize 200, processSize 200, oldProcess 0 and process 50 give a delta of
            // 50, remaining 150 and progress 100 - 75 = 25.
            val currentProgress = (100 - (GlobalConstant.processSize.toFloat() / taskSize * 100)).toInt()
            GlobalConstant.oldProcess = it.process
            LiveEventBus.get("currentProgress", Int::class.java).post(currentProgress)
        } else if (it is SuccessState) {
            LogUtil.e("监听到完成状态${connectFragment.currentFilePosition}任务是否完成====${connectFragment.isFinish}" +
                    "当前任务的项总数=====${connectFragment.fileTotal}badgeView${connectFragment.mParent?.transferFragment?.badgeView}")
            connectFragment.isFinish = true
            connectFragment.currentFilePosition++
            connectFragment.taskQueueList = connectFragment.mParent?.transferFragment?.taskQueueList!!
            // With no fileTotal, the badge uses the count of the first task in state 3.
            if (connectFragment.fileTotal == 0) {
                connectFragment.taskQueueList.find { (it.state == 3) }?.let {
                    LiveEventBus.get("badgeProcess", Int::class.java).post(it.count - connectFragment.currentFilePosition)
                }
            } else {
                LiveEventBus.get("badgeProcess", Int::class.java)
                    .post(connectFragment.fileTotal - connectFragment.currentFilePosition)
            }
            val info = it.obj
            val file = if (info is File) {
                info
            } else {
                null
            }
            // A result that is not a File makes the !! throw.
            connectFragment.pathName.add(file!!.path)
            if (connectFragment.currentFilePosition < connectFragment.fileTotal) {
                // SendCount carries the updated position, asking the peer for the next file.
                connectFragment.mIOSMessageService?.write("{\"opcode\":" + AMCommandType.AMCommandRequestResource.value + ",\"operand\":{\"SendCount\":${connectFragment.currentFilePosition},\"check\":true}}")
            }
            if (!connectFragment.isFinish) {
                return@invoke
            }
            if (connectFragment.currentFilePosition != connectFragment.fileTotal) {
                return@invoke
            }
            // Counters reset before the asynchronous record, so the next batch starts from zero.
            connectFragment.isFinish = false
            connectFragment.currentFilePosition = 0
            connectFragment.fileTotal = 0
            GlobalScope.async { connectFragment.database.recordDao(connectFragment.context) { connectFragmentTasks(connectFragment) } }
        } else if (it is FaildState) {
        }
    }
}
