/*
 * Runs the connection-closed notification on the main dispatcher, suspending the caller until
 * done.
 */
package com.mobile.fonetool.io

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun closeConnection(e: Exception?, fileService: String) = withContext(Dispatchers.Main){
    notifyConnectionClosed(e,fileService)
}
