package com.mobile.fonetool.db

/** Record.state values RecordDao's queries select on. */
object TaskRecordState {
    const val processing = 1
    const val completed = 4
}
