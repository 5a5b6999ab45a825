/*
 * Exchanges strings with a peer over a socket on port 9999 and hands received State messages to a
 * listener; writes run in coroutines and reads are routed through mHandler.
 */
package com.mobile.fonetool.service

import android.content.Intent
import com.mobile.fonetool.io.IOSSocketService
import com.mobile.fonetool.io.IOSStringWriter
import com.mobile.fonetool.io.StringReader
import com.mobile.fonetool.io.state.State
import com.mobile.fonetool.utils.LogUtil
import kotlinx.coroutines.async

class IOSMessageService : IosTransferService() {

    override var port: Int? = 9999
    override var host: String? = peerHost()

    var iosMessageListener: ((message: State) -> Unit)? = null

    fun write(content: String) {

        async {
            LogUtil.e("============获取Android写入信息=========" + content)
            // When mSocket is null the write is skipped and the text is dropped.
            mSocket?.write(IOSStringWriter(content))
        }
    }

    override fun onReceiveMessage(message: State) {
        // With no listener set, the message is discarded.
        iosMessageListener?.invoke(message)
    }

    override suspend fun onNewTask(intent: Intent?) {


    }

    override suspend fun connected(socket: IOSSocketService) {
        socket.stringRead(StringReader {
            it.sendMessage(mHandler)
        })
    }

}
