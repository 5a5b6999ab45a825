/*
 * Keeps one socket connection per service and passes each start or bind intent to subclass work.
 * When no socket exists yet, a start reads device info through DeviceViewModel and fills host,
 * port and the group-owner flag only where they are still null, then connect opens the socket. A
 * one-shot listener waits for state 1 and then runs connected followed by onNewTask. Once the
 * socket exists, later starts or binds go straight to onNewTask. Messages posted to mHandler whose
 * obj is a State reach onReceiveMessage.
 */
package com.mobile.fonetool.service

import android.content.Intent
import android.os.Handler
import android.os.IBinder
import androidx.lifecycle.ViewModelProvider
import com.mobile.fonetool.base.AppService
import com.mobile.fonetool.io.IOSSocketService
import com.mobile.fonetool.io.state.State
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.viewmodel.DeviceViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

abstract class IosTransferService : AppService() {

    companion object {
        const val DEFAULT_PORT = 9527
    }

    open var port: Int? = null
    open var host: String? = null
    open var groupOwner: Boolean? = null
    var mSocket: IOSSocketService? = null
    var mHandler: Handler? = null

    override fun onCreate() {
        super.onCreate()
        mHandler = Handler(Handler.Callback {
            // Any other obj returns false, leaving the message unhandled by this callback.
            val data: State = it.obj as? State ?: return@Callback false
            onReceiveMessage(data)
            return@Callback true
        })
        LogUtil.e(" onCreate ")
    }

    override fun onBind(intent: Intent?): IBinder {
        // Binding never creates the socket, so with no socket the intent is dropped and only the
        // binder is returned.
        if (mSocket != null) {
            async {
                onNewTask(intent)
            }
        }
        return BinderImpl(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtil.e(" onStartCommand" + mSocket)
        if (mSocket != null) {
            async {
                onNewTask(intent)
            }
            LogUtil.e(" onStartCommand" + mSocket)
            return super.onStartCommand(intent, flags, startId)
        }
        ViewModelProvider(this)[DeviceViewModel::class.java].readInfo(this) { deviceName, isHostNum ->
            if (host == null) {
                host = deviceName
            }
            if (port == null) {
                port = intent?.getIntExtra("port", DEFAULT_PORT)
            }
            if (groupOwner == null) {
                groupOwner = isHostNum
            }
            connect(intent)
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        mSocket?.close()
        mSocket?.closeSockService()
        LogUtil.e("IosTransferService  onDestroy")

    }

    open fun connect(intent: Intent?) {
        mSocket = IOSSocketService(true)

        // Declared before assignment so the lambda can remove itself, making connected and
        // onNewTask run once per connect.
        var listener: ((Int, String?) -> Unit)? = null
        listener = mSocket?.addListener { state, _ ->
            // state 1: connection established
            if (state == 1) {
                listener?.let { mSocket?.removeListener(it) }
                async(Dispatchers.IO) {
                    LogUtil.e("连接成功 读取数据")
                    connected(mSocket!!)
                    onNewTask(intent)
                }
            }
        }

        // The listener is added before open is launched, so an early state 1 is still seen.
        async(Dispatchers.IO) {
            LogUtil.e("打开端口"+port)
            // The group owner listens without a host; otherwise connect to the host
            mSocket?.open(this, port ?: DEFAULT_PORT, if (groupOwner != true) host else null)
        }
    }

    abstract fun onReceiveMessage(message: State)

    abstract suspend fun onNewTask(intent: Intent?)

    abstract suspend fun connected(socket: IOSSocketService)
}
