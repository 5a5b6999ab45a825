/*
 * Replies to the iOS peer with an AMCommandRequestReplay message whose operand ok matches the
 * boolean. Nothing is sent when mIOSMessageService is null.
 */
package com.mobile.fonetool.ui.fragment

import com.mobile.fonetool.model.AMCommandType

class IosMessageReplayCallback(private val connectFragment: ConnectFragment) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (it) {
            connectFragment.mIOSMessageService?.write("{\"opcode\":" + AMCommandType.AMCommandRequestReplay.value + ",\"operand\":{\"ok\":true}}")
        } else {
            connectFragment.mIOSMessageService?.write("{\"opcode\":" + AMCommandType.AMCommandRequestReplay.value + ",\"operand\":{\"ok\":false}}")
        }
    }
}
