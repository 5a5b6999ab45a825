package com.mobile.fonetool.service

import android.content.Intent
import com.mobile.fonetool.io.SocketService
import com.mobile.fonetool.io.StringReader
import com.mobile.fonetool.io.StringWriter
import com.mobile.fonetool.io.state.State
import kotlinx.coroutines.async

/**
 * The Android twin of IOSMessageService: JSON control messages as string frames (StringWriter /
 * StringReader) on a [SocketService], with each received message handed to [mMessageListener].
 *
 * The port comes from the start intent's "port" extra (Args.PORT). Without one it is
 * TransferService.DEFAULT_PORT, which TransferService never opens, so a plain start (as the history
 * screen does) only gives a bound service and leaves the message port 9529 to TaskRecordService.
 */
class MessageService : TransferService() {

    @JvmField
    var mMessageListener: ((State) -> Unit)? = null

    /** The setter form the UI calls (`setMMessageListener { }`). */
    fun setMMessageListener(listener: ((State) -> Unit)?) {
        mMessageListener = listener
    }

    /** Sends [content] over the socket, if one is connected. */
    fun write(content: String) {
        async {
            mSocket?.write(StringWriter(content))
        }
    }

    override fun onReceiveMessage(message: State) {
        mMessageListener?.invoke(message)
    }

    override suspend fun connected(mService: SocketService) {
        mService.read(StringReader {
            it.sendMessage(mHandler)
        })
    }

    override suspend fun onNewTask(intent: Intent?) {
    }
}
