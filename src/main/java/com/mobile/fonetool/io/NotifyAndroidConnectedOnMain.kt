/*
 * Runs the Android connected notification on the main dispatcher, suspending until done.
 */
package com.mobile.fonetool.io

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun notifyAndroidConnectedOnMain(isOpen: () -> Boolean) = withContext(Dispatchers.Main){
    notifyAndroidConnected(isOpen)
}
