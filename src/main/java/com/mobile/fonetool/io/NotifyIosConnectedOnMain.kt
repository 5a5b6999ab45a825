/*
 * Runs the iOS connected notification on the main dispatcher, suspending until done.
 */
package com.mobile.fonetool.io

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun notifyIosConnectedOnMain(isOpen: () -> Boolean) = withContext(Dispatchers.Main){
    notifyIosConnected(isOpen)
}
