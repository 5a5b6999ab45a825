package com.mobile.fonetool.model

/** States of a queued transfer task. */
object TaskStatus {
    const val WAIT = 0
    const val ANALYSIS = 1
    const val START = 2
    const val PAUSE = 3
}
