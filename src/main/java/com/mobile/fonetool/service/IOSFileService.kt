/*
 * Runs a file transfer service over a socket to a peer on port 8888, taking data both ways.
 * Incoming data is read by IOSFileReader, and every state it reports goes through updateRecord.
 * updateRecord forwards states to mHandler and LiveEventBus, and on success stores a Record with
 * state 4. Outgoing files come from writeIosFile, which takes the first record from
 * getFirstRecordByState and writes it with the same callback. The socket methods, the throttling
 * field oldState and the GlobalConstant flags are shared state, and init resets them before the
 * next task.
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
import com.mobile.fonetool.io.IOSFileByteWriter
import com.mobile.fonetool.io.IOSFileNameWriter
import com.mobile.fonetool.io.IOSFileReader
import com.mobile.fonetool.io.IOSFileWriter
import com.mobile.fonetool.io.SocketService
import com.mobile.fonetool.io.state.FaildState
import com.mobile.fonetool.io.state.ProcessState
import com.mobile.fonetool.io.state.StartState
import com.mobile.fonetool.io.state.State
import com.mobile.fonetool.io.state.SuccessState
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.repository.DataBaseDataSource
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.utils.updateStorage
import java.io.File
import kotlin.math.abs
import kotlinx.coroutines.async

class IOSFileService : TransferService() {


    /**
     * Percentage last posted for a progress state. A new one is posted only when it moves more
     * than 1 from this value: after 10.0, a value of 10.8 is skipped, while 11.2 is posted and
     * stored.
     */
    var oldState = 0f
    var resources: MutableList<ReceiveResourcesEntity> = mutableListOf()
    override var port: Int? = 8888
    override var host: String? = peerHost()
    /**
     * Receives every State passed to onReceiveMessage, plus a FaildState when the socket listener
     * reports state 8.
     */
    var mFileChangeListener: ((state: State) -> Unit)? = null
    var lastId=0L
    val channelId = "fileservice"


    /**
     * Lazy because getString needs the service's base Context, which is not yet attached while
     * property initializers run.
     */
    val channelName by lazy { this.getString(R.string.exit) }

    val database: DataBaseDataSource by lazy {
        DataBaseDataSource()
    }


    override fun onCreate() {
        super.onCreate()
        // 在Android 8.0及以上需要将其保存为通知渠道
        if (Build.VERSION.SDK_INT >= 26) {
            // The id must match the channelId given to Notification.Builder in notification() on
            // API 26 and later.
            val notificationChannel = NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            //注册通道，注意id的唯一性
            (this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(notificationChannel)
        }
    }

    /**
     * The listener sees each state first. Only a SuccessState leads to further work: it launches
     * onNewTask(null) asynchronously.
     */
    override fun onReceiveMessage(message: State) {
        message.let { mFileChangeListener?.invoke(it) }
        val file = message.obj as? File
        when (message) {
            is StartState -> {
            }
            is ProcessState -> {
                if (message.total.toInt() == 0) {
                }
            }
            is SuccessState -> {
                async {
                    onNewTask(null)
                }
            }
            else -> {
            }
        }
    }

    override suspend fun onNewTask(intent: Intent?) {
    }


    override suspend fun connected(socket: SocketService) {
        // On state 8 the socket is closed, the listener gets a FaildState and the service stops
        // itself.
        socket.addListener { state, buffer ->
        if (state == 8) {
            mSocket?.close()
            mFileChangeListener?.invoke(FaildState())
            stopSelf()

        }

        }
        // The listener is registered before reading starts, so a state 8 raised during the read
        // still reaches it.
        socket.read(IOSFileReader(this) { updateRecord(it) })
    }



     /**
      * ProcessState is throttled through oldState, but processStateSpeedSize is updated on every
      * call. Any other state is sent to mHandler and posted to LiveEventBus without a check.
      */
     fun updateRecord(state: State?, record: Record? = null) {
         when(state){
             is ProcessState->{
                 if (((abs(oldState - state.percentage()))) > 1) {
                     oldState = state.percentage()
                     state.sendMessage(mHandler)

                     LiveEventBus.get(State::class.java).post(state)

                 }
                 GlobalConstant.processStateSpeedSize = state.process
             }else->{
            state?.sendMessage(mHandler)
             LiveEventBus.get(State::class.java).post(state)
            }
        }

        // A SuccessState whose obj is not a File returns here, so no database work happens.
        if (state is SuccessState) {
            val result = state.obj as? File ?: return

            async {
                database.recordDao(this@IOSFileService) {
                    val records = taskRecord()

                    // If a record was passed in, as writeIosFile does, it is marked state 4 and
                    // updated. Otherwise the received file is registered with updateStorage and
                    // inserted as a new Record. That Record uses the file's length and
                    // lastModified, its path in both path fields, and parent 0.
                    val dbRecord = record?.apply { this.state = 4 } ?: let {
                        updateStorage(this@IOSFileService, result.absolutePath)
                        Record(
                            0L,
                            result.length(),
                            result.lastModified(),
                            result.path,
                            result.path,
                            false,
                            parent_id = 0L,
                            state = 4,
                            duration = state.duration

                        )
                    }
                    record?.run { update(dbRecord) } ?: let {
                        insert(dbRecord)
                    }
                    DataWrap.success(null)
                }

            }
        }

    }

    /**
     * Shows progress out of 100, and tapping the notification opens CONTAINER_ACTIVITY. It posts
     * id 9727 and passes the same id to startForeground, so each call replaces the single
     * foreground notification.
     */
    fun notification(progress: Int, title: String, target: Int? = 0) {
        val notificationIntent = Intent().setClassName(this, CONTAINER_ACTIVITY)
        val pendingIntent = PendingIntent.getActivity(
            this,
            9527,
            notificationIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
        val builder =
            if (Build.VERSION.SDK_INT >= 26) Notification.Builder(this, channelId) else Notification.Builder(
                this
            )
        builder.setContentTitle(title)
            .setSmallIcon(R.mipmap.logo1024)
            .setProgress(100, progress, false)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
        val notification = builder.build()
        (this.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.notify(
            9727,
            notification
        )
        startForeground(9727, notification)
    }

    /**
     * Sends a name through IOSFileNameWriter from a coroutine, so the caller is not blocked.
     * Nothing is sent while mSocket is null.
     */
    fun write(content: String) {

        async {
            LogUtil.i("IOSFileService", "write: ${content}")
            mSocket?.write(IOSFileNameWriter(content))
        }

    }
    /**
     * Like write, but wraps the content in IOSFileByteWriter.
     */
    fun writeFile(content: String) {

        async {
            LogUtil.i("writeFile", "write: ${content}")
            mSocket?.write(IOSFileByteWriter(content))
        }

    }

    fun onPausedTask() {
        mSocket?.pauseBuffer()
    }

    fun onResumeTask() {
        mSocket?.resumeBuffer()
    }

    /**
     * The cancel flag set here stays true until init clears it.
     */
    fun onCancelTask() {
        mSocket?.cancelBuffer()
        GlobalConstant.isCancelCurrentTask=true
        LogUtil.e("取消了任务${GlobalConstant.isCancelCurrentTask}")
    }


    fun writeIosFile() {
        LogUtil.i("进入 writeIosFile")
        async {
            LogUtil.e("开始获取等待任务")
            database.recordDao(this@IOSFileService){
                val record=getFirstRecordByState()
                LogUtil.e("获取到等待任务的大小${record?.size}")
                LogUtil.e("发送方已存在的 target record${record?.path}" +"当前 record id ======${record?.id}")
                Log.e(TAG,"Write File ${ record?.name }")
                LogUtil.e("++++mSocket++++$mSocket")
                // The callback carries the fetched record, so on success updateRecord updates that
                // row instead of inserting a new one.
                mSocket?.write(IOSFileWriter(record?.path) { updateRecord(it, record) })
                return@recordDao DataWrap.success("")
            }
        }
        }
    companion object{
        const val TAG="FileTransfer"
    }

    // ConnectFragmentIosMessageHandler: resets the per-task reader state before the next iOS task is asked for
    fun init() {
        // Starting from 0 means the first progress of the next task above 1% is posted.
        oldState = 0f
        GlobalConstant.isCancelCurrentTask = false
        GlobalConstant.isIOSFile = false
    }
}
