package com.mobile.fonetool.ui.fragment

import com.mobile.fonetool.model.DataWrap
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

// Waits briefly, then runs the record block against the database.
internal suspend fun ConnectFragment.recordIosService(): DataWrap<String> = coroutineScope {
    // Suspends 50 ms; cancelling the caller ends the wait before any recording.
    delay(50)
    database.recordDao(context) { updateTransferState(this) }
}
