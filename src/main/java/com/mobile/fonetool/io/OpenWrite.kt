package com.mobile.fonetool.io

import com.mobile.fonetool.utils.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the socket write loop on the IO dispatcher.
 */
class OpenWrite(val service: SocketService) {
    /**
     * Suspends until handleWrite returns, since withContext waits for its block to finish.
     */
    suspend fun run() {
        withContext(Dispatchers.IO) {
            service.handleWrite()
            // Reached only after handleWrite returns, so this log marks the write loop ending.
            LogUtil.e("handleWrite")
        }
    }
}
