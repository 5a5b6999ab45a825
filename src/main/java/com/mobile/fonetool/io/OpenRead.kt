package com.mobile.fonetool.io

import com.mobile.fonetool.utils.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the socket read loop on the IO dispatcher.
 */
class OpenRead(val service: SocketService) {
    /**
     * Suspends until handleRead returns, since withContext waits for its block to finish.
     */
    suspend fun run() {
        withContext(Dispatchers.IO) {
            service.handleRead()
            // Reached only after handleRead returns, so this log marks the read loop ending.
            LogUtil.e("handleRead")
        }
    }
}
