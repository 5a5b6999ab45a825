/*
 * Answers a replay request over mService with an ok flag that matches the argument; on acceptance
 * it first resets the fragment's finish flag and file counters.
 */
package com.mobile.fonetool.ui.fragment

import com.mobile.fonetool.model.AMCommandType

internal class ReplayResultCallback(
    private val fragment: TransferFragment,
) : (Boolean) -> Unit {
    override fun invoke(ok: Boolean) {
        if (ok) {
            fragment.isFinish = false
            // Both counters restart at zero before the acceptance is sent.
            fragment.currentFilePosition = 0
            fragment.fileTotal = 0
            fragment.mService?.write("{\"opcode\":${AMCommandType.AMCommandRequestReplay.value},\"operand\":{\"ok\":true}}")
        } else {
            fragment.mService?.write("{\"opcode\":${AMCommandType.AMCommandRequestReplay.value},\"operand\":{\"ok\":false}}")
        }
    }
}
