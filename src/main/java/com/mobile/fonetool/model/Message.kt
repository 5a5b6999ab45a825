package com.mobile.fonetool.model

/** Row kinds of the history chat: SELF for a task this device sent, OTHER for one it received (TaskRecord.from). */
object Message {
    const val SELF = 0
    const val OTHER = 1
}
