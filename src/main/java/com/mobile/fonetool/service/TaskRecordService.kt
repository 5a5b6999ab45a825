package com.mobile.fonetool.service

import android.content.Intent
import com.mobile.fonetool.io.SocketService
import com.mobile.fonetool.io.StringReader
import com.mobile.fonetool.io.StringWriter
import com.mobile.fonetool.io.state.State
import com.mobile.fonetool.p2p.P2PManager
import kotlinx.coroutines.async

class TaskRecordService : TransferService() {

    @JvmField
    var mTaskRecordListener: ((State) -> Unit)? = null

    /** The setter form the UI calls (`setMTaskRecordListener(...)`). */
    fun setMTaskRecordListener(listener: ((State) -> Unit)?) {
        mTaskRecordListener = listener
    }
    override var port: Int? = 9529

    /** Sends [content] over the current socket, if one is connected. */
    fun write(content: String) {
        // Runs in a coroutine, so write returns without waiting for the send to happen.
        async {
            mSocket?.write(StringWriter(content))
        }
    }

    override fun onReceiveMessage(message: State) {
        // States that arrive while no listener is set are dropped, not queued.
        mTaskRecordListener?.invoke(message)
    }


    override suspend fun connected(socket: SocketService) {
        // P2PManager.sendMessage writes through this service while it is connected.
        P2PManager.messageService = this@TaskRecordService
        // Forward every received state to the service handler
        socket.read(StringReader {
            it.sendMessage(mHandler)
        })
    }

    override suspend fun onNewTask(intent: Intent?) {

    }

    override fun onDestroy() {
        if (P2PManager.messageService === this) {
            P2PManager.messageService = null
        }
        super.onDestroy()
    }


}
