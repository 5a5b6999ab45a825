package com.mobile.fonetool.io

import com.mobile.fonetool.io.state.State
import com.mobile.fonetool.io.state.SuccessState

/**
 * Reads a task record packet the same way as a string packet; with no listener set, the call does
 * nothing.
 */
class TaskRecordReader(val listener:((State) -> Unit)? = null) : ((ProtocolByte) -> Unit) {
    override fun invoke(data: ProtocolByte) {
        listener?.invoke(SuccessState(obj = data.string))
    }
}
