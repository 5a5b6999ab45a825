/*
 * Runs a socket-based file transfer service that sends queued records and receives incoming files.
 * Outgoing work starts in writeAndroidFile, which reads the first waiting record from the database
 * and writes its path through mSocket. Incoming work starts in connected, which reads from the
 * socket with a FileReader. Both paths report State objects to updateRecord, which forwards them
 * to mHandler and the event bus. On success, updateRecord inserts a new record for a received file
 * or updates the sent record's state in the database.
 */
package com.mobile.fonetool.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.R
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.io.FileReader
import com.mobile.fonetool.io.FileWriter
import com.mobile.fonetool.io.SocketService
import com.mobile.fonetool.io.state.FaildState
import com.mobile.fonetool.io.state.ProcessState
import com.mobile.fonetool.io.state.StartState
import com.mobile.fonetool.io.state.State
import com.mobile.fonetool.io.state.SuccessState
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.repository.DataBaseDataSource
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.utils.updateStorage
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import java.io.File
import kotlin.math.abs

class FileService : TransferService() {
    companion object {
        const val TAG = "FileTransfer"
    }

    //文件变化持有者
    var mFileChangeListener: ((State) -> Unit)? = null

    /**
     * Last progress percentage that was forwarded; updateRecord uses it to skip small progress
     * changes.
     */
    var oldState = 0f

    override var port: Int? = 9527

    val channelId = "fileservice"
    /**
     * Lazy, so getString runs only once the service's context is available.
     */
    val channelName by lazy {
        getString(R.string.exit)
    }
    val database: DataBaseDataSource by lazy {
        DataBaseDataSource()
    }

    /**
     * On API 26 and above a channel must exist before notification can post with channelId.
     */
    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
            val manager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
        }
    }

    override suspend fun onNewTask(intent: Intent?) {
    }

    /**
     * mFileChangeListener sees every message before any type-specific handling.
     */
    override fun onReceiveMessage(message: State) {
        mFileChangeListener?.invoke(message)
        when (val obj = message.obj) {
            is File -> {
                obj as File
            }
            else -> {

            }
        }
        when (message) {
            is StartState -> {
            }
            is ProcessState -> {
            }
            is SuccessState -> {
                // After a success, onNewTask runs with a null intent in a new coroutine.
                async { onNewTask(null) }
            }
            else -> {
            }
        }
    }

    /**
     * Id of the last record handed to the socket, so the same record is not written twice in a
     * row.
     */
    var lastId: Long = 0L
    fun writeAndroidFile() {
        async {
            LogUtil.e("开始获取等待任务")
            delay(30)
            val records =
                database.recordDao(this@FileService) { DataWrap.success(getFirstRecordByState()) }
            LogUtil.e("获取到等待任务的数量${records.data?.size}")
            val target = records.data ?: return@async
            LogUtil.i("发送方已存在的 target record${target.path}当前 record id ======${target.id}")
            Log.e(TAG, "Write File ${target.name}")
            LogUtil.e("++++mSocket++++$mSocket")
            // The id is checked only after the lookup, so a repeated call for the same first
            // record returns without writing.
            if (lastId == target.id) return@async
            lastId = target.id
            mSocket?.write(FileWriter(
                target.path
            ) {
                // The sent record is passed along, so a success updates this record instead of
                // inserting a new one.
                updateRecord(it, records.data)
            })
        }
    }

    /**
     * Pause, resume and cancel act on the current socket's buffer and do nothing while mSocket is
     * null.
     */
    fun onPausedTask() {
        mSocket?.pauseBuffer()
    }

    fun onResumeTask() {
        mSocket?.resumeBuffer()
    }

    fun onCancelTask() {
        LogUtil.e("取消了任务")
        mSocket?.cancelBuffer()
    }

    override suspend fun connected(socket: SocketService) {
        socket.addListener { code, description ->
            when (code) {
                // On code 8 the service closes the socket, reports a FaildState to the listener
                // and stops itself.
                8 -> {
                    LogUtil.e("FileService 断开")
                    mSocket?.close()
                    mFileChangeListener?.invoke(FaildState())
                    stopSelf()
                }
            }
        }
        // Received data carries no record, so a success here creates a new database record.
        socket.read(FileReader(this) {
            updateRecord(it)
        })
    }

    fun updateRecord(
        state: State?,
        record: Record? = null
    ) {
        when (state) {
            is ProcessState -> {
                // Progress is posted only when it moves more than one point: with oldState 10,
                // 10.8 is skipped and 11.5 is posted and stored.
                if (abs(oldState - state.percentage()) > 1) {
                    oldState = state.percentage()
                    state.sendMessage(mHandler)
                    LiveEventBus.get<State>(State::class.java).post(state)
                }
                // Updated on every progress state, including the ones skipped above.
                GlobalConstant.processStateSpeedSize = state.process
            }
            is SuccessState -> {
                state.sendMessage(mHandler)
                LiveEventBus.get<State>(State::class.java).post(state)
            }
            else -> {
                state?.sendMessage(mHandler)
            }
        }
        when (state) {
            is SuccessState -> {
                // Only a File payload is saved; any other payload leaves the database unchanged.
                when (val file = state.obj) {
                    is File -> {
                        async {
                            database.recordDao(this@FileService) {
                                // A new record is created for received files; an existing one is marked as finished
                                val target = if (record == null) {
                                    // Called only for received files, before their record is
                                    // built.
                                    this@FileService.updateStorage(file.absolutePath)
                                    Record(
                                        0L,
                                        file.length(),
                                        file.lastModified(),
                                        file.path,
                                        file.path,
                                        false,
                                        0L,
                                        4,
                                        state.duration
                                    )
                                } else {
                                    // A sent record gets state 4, the same value given to a newly
                                    // created record.
                                    record.state = 4
                                    record
                                }
                                // The null check on record decides between insert and update,
                                // matching how target was built.
                                if (record == null) {
                                    insert(target)
                                } else update(target)
                                LogUtil.i("target${target.taskId}获取到当前的state${target.state}当前的path  ${target.path}")
                                DataWrap.success(null)
                            }
                        }
                    }
                }

            }
            else -> {
            }
        }
    }

    fun notification(
        progress: Int,
        title: String,
        target: Int? = 0
    ) {
        // Tapping the notification opens CONTAINER_ACTIVITY through an immutable pending intent.
        val intent = Intent().setClassName(this, CONTAINER_ACTIVITY)
        val pendingIntent = PendingIntent.getActivity(
            this,
            9527,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        val notification =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification.Builder(this, channelId)
            } else {
                Notification.Builder(this)
            }.run {
                setSmallIcon(R.mipmap.logo1024)
                setAutoCancel(true)
                setContentIntent(pendingIntent)
                build()
            }
        (getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.notify(
            9727,
            notification
        )
        // Uses the same id as notify, so the posted notification becomes the foreground one.
        startForeground(9727, notification)
    }
}
