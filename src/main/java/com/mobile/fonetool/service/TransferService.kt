/*
 * Runs a background socket transfer whose subclasses supply message handling and task work.
 * onCreate sets up a partial wake lock and a Handler that forwards State messages to
 * onReceiveMessage. If a socket already exists, onStartCommand passes the intent straight to
 * onNewTask. Otherwise it first reads host and role through DeviceViewModel, then calls connect.
 * connect creates the SocketService, waits for a state 1 callback, and then calls connected
 * followed by onNewTask on the IO dispatcher; onDestroy closes the socket and drops the wake lock.
 */
package com.mobile.fonetool.service

import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.PowerManager
import androidx.lifecycle.ViewModelProvider
import com.mobile.fonetool.base.AppService
import com.mobile.fonetool.io.SocketService
import com.mobile.fonetool.io.state.State
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.viewmodel.DeviceViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

abstract class TransferService : AppService() {
    private lateinit var wakeLock: PowerManager.WakeLock
    companion object {
        const val DEFAULT_PORT = 9528
    }

    open var host: String? = null
    open var port: Int? = null
    open var groupOwner: Boolean? = null

    var mSocket: SocketService? = null
    var mHandler: Handler? = null

    override fun onCreate() {
        super.onCreate()
        mHandler = Handler {
            // Messages whose obj is not a State return false, so the Handler reports them as
            // unhandled.
            val data = it.obj as? State ?: return@Handler false
            onReceiveMessage(data)
            return@Handler true
        }
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        wakeLock =
            powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "YourApp::taskRecordServiceTag")
        // With reference counting off, repeated acquire calls from onStartCommand still amount to
        // one hold, which the single release in onDestroy clears.
        wakeLock.setReferenceCounted(false)
        LogUtil.e(" TransferService onCreate ")
    }

    abstract fun onReceiveMessage(message: State)
    /**
     * The binder is returned whether or not a socket exists; onNewTask only runs when one does.
     */
    override fun onBind(intent: Intent?): IBinder? {

        mSocket?.let {
            async {
                onNewTask(intent)
            }
        }
        return BinderImpl(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtil.e("TransferService onStartCommand${mSocket}")
        if (mSocket != null) {
            wakeLock.acquire()
            async {
                onNewTask(intent)
            }
            LogUtil.e("TransferService  onStartCommand${mSocket}")
            return super.onStartCommand(intent, flags, startId)
        }
        // Only fields that are still null get filled, so values a subclass sets beforehand are
        // kept; the port falls back to DEFAULT_PORT when the intent lacks the extra or is null.
        ViewModelProvider(this)[DeviceViewModel::class.java].readInfo(this) { h, isHost ->
            if (host == null) {
                host = h
            }
            if (port == null) {
                port = intent?.getIntExtra("port", DEFAULT_PORT)
            }
            if (groupOwner == null) {
                groupOwner = isHost
            }
            connect(intent)
        }

        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        mSocket?.close()
        mSocket?.closeSockService()
        if (wakeLock.isHeld) {
            wakeLock.release()
        }
        LogUtil.e("TransferService  onDestroy====$port")
    }

    open fun connect(intent: Intent?) {
        mSocket = SocketService(true)
        // Declared before it is assigned so the lambda can unregister itself on the first state 1
        // callback.
        var listener: ((Int, String?) -> Unit)? = null
        listener = mSocket?.addListener { state, uuid ->
            if (1 == state) {
                listener?.let { mSocket?.removeListener(it) }
                GlobalScope.async {
                    withContext(Dispatchers.IO) {
                        // 连接成功， 读取数据
                        LogUtil.e("连接成功 读取数据")
                        connected(mSocket!!)
                        onNewTask(intent)
                    }
                }
            }
        }
        async(Dispatchers.IO) {
            LogUtil.e("打开端口$port")
            // The socket is only opened when the port differs from the default one
            if (port != DEFAULT_PORT) {
                // A group owner passes a null host; inside async, this refers to the coroutine
                // scope.
                mSocket?.open(this, port ?: DEFAULT_PORT, if (groupOwner == true) null else host)
            }
        }
    }


    abstract suspend fun onNewTask(intent: Intent?)
    abstract suspend fun connected(mService: SocketService)
}
