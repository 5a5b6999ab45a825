/*
 * Converts transfer State callbacks into LiveEventBus posts: ProcessState becomes a percentage on
 * "currentProgress", SuccessState is forwarded on "successState", and FaildState does nothing. The
 * percentage relies on counters shared through GlobalConstant: currentSize is the total,
 * processSize is the remaining amount, and oldProcess is the last reported value.
 */
package com.mobile.fonetool.ui.fragment

import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.io.state.FaildState
import com.mobile.fonetool.io.state.ProcessState
import com.mobile.fonetool.io.state.State
import com.mobile.fonetool.io.state.SuccessState
import com.mobile.fonetool.utils.LogUtil

/**
 * 传输状态处理器类
 */
internal class TransferStateHandler(private val fragment: TransferFragment): (State) -> Unit {

    override fun invoke(state: State) {
        when (state) {
            is ProcessState -> {
                //总进度
                val taskSize = GlobalConstant.currentSize

                //当前已经传输完成的大小不可能超过总大小
                if(state.process>GlobalConstant.currentSize){
                    // Dropped without touching oldProcess or processSize.
                    return
                }

                //进度与上次相同时直接过滤，不处理
                if (java.lang.Math.abs(GlobalConstant.oldProcess - state.process) <= 0) {
                    return
                }

                //本次增量：进度小于上次时取当前进度
                val currProcess = if (state.process < GlobalConstant.oldProcess) {
                    // A drop below the last value is treated as counting from zero, so the whole
                    // value is the increment; e.g. old 800, new 100 subtracts 100.
                    state.process
                } else {
                    //否则取与上次进度的差值
                    java.lang.Math.abs(GlobalConstant.oldProcess - state.process)
                }

                //剩余未传输大小减去本次增量
                GlobalConstant.processSize -= currProcess

                //由剩余大小占总大小的比例换算出完成百分比
                var currentProgress =
                    (100f - 100 * (GlobalConstant.processSize / (taskSize * 1.0f))).toInt()

                //更新上一次进度
                GlobalConstant.oldProcess = state.process
                // Example: total 1000, remaining 1000, old 0, process 250 gives remaining 750 and
                // 25%; the counters are already updated if this returns.
                if (currentProgress > 100) {
                    return
                }

                //发送进度消息
                LiveEventBus.get("currentProgress", Int::class.java).post(currentProgress)
            }
            is SuccessState -> {
                LogUtil.e("发送完成状态")
                //传输结束
                LiveEventBus.get("successState", State::class.java).post(state)
                LogUtil.e("发送完成状态===============${fragment.currentFilePosition}")
            }
            is FaildState -> {

            }
            else -> {
            }

        }

    }

}
