package com.mobile.fonetool.ui.fragment

import com.mobile.fonetool.model.AMCommandType

/**
 * Answers a replay request through the fragment's service with a JSON reply that carries the
 * AMCommandRequestReplay opcode and the boolean outcome.
 */
internal class ReplayResultHandler(
    private val fragment: TransferFragment,
) : (Boolean) -> Unit {

    override fun invoke(ok: Boolean) {
        if (ok) {
            // 重置传输进度状态
            fragment.isFinish = false
            fragment.currentFilePosition = 0
            fragment.fileTotal = 0
            fragment.mService?.write(
                "{\"opcode\":" + AMCommandType.AMCommandRequestReplay.value + ",\"operand\":{\"ok\":true}}"
            )
        } else {
            // When mService is null, the safe call sends nothing in either branch.
            fragment.mService?.write(
                "{\"opcode\":" + AMCommandType.AMCommandRequestReplay.value + ",\"operand\":{\"ok\":false}}"
            )
        }
    }
}
