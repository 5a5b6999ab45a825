/*
 * Streams a file as a series of protocol frames through the Writer hasNext/next loop. The first
 * next call sends a name/length/0 header and sets state to 3. Later calls read chunks of up to 8
 * KB from a lazily opened stream, send them, and report running progress to the listener. The
 * transfer ends through finished on end of file, a stop command in controlState, the global cancel
 * flag, a read error, or any value on the "ioSState" bus channel. finished sets state to -1,
 * unsubscribes, notifies the listener, closes the stream and returns a closing name frame.
 */
package com.mobile.fonetool.io

import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.io.state.FaildState
import com.mobile.fonetool.io.state.ProcessState
import com.mobile.fonetool.io.state.StartState
import com.mobile.fonetool.io.state.State
import com.mobile.fonetool.io.state.SuccessState
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.utils.LogUtil

import java.io.File
import java.io.FileInputStream

class IOSFileWriter: Writer{
    var tempLength = 0
    // 记录当前已完成的
    var alreadyFinished = 0L
    /**
     * Chunk size of 8192 bytes; bytes is reused for every read.
     */
    val size = 1024 * 8
    val bytes: ByteArray by lazy {
        ByteArray(size)
    }
    val stream: FileInputStream by lazy{
        FileInputStream(file)
    }
     /**
      * Only the send-stop and receive-stop command values act on this; next resets it to 0 when it
      * ends the transfer.
      */
     var controlState=0

    val file: File
    val listener: ((State) -> Unit)?

    constructor(path: String): this(File(path))

    // 当前状态：0 未开始，3 传输中，-1 已结束
     var state = 0

    private  var isLiveEventBusRegistered = false
    /**
     * Only this constructor subscribes to the bus; the File and single-String constructors leave
     * the observer unregistered.
     */
    constructor(path: String?, listener: ((State) -> Unit)? = null): this(File(path), listener) {
        if (isLiveEventBusRegistered) {

        } else {

            LogUtil.e("执行LiveEventBus")
            LiveEventBus.get("ioSState", Int::class.java)
                .observeForever(observer)
            isLiveEventBusRegistered = true

        }
    }

    constructor(file: File, listener: ((State) -> Unit)? = null){
        this.file = file
        this.listener = listener
    }

    override fun hasNext(): Boolean {
        if(file == null || file.isDirectory) {
            return false
        }
        return state != -1
    }

    override fun next(): ProtocolByte {
        // 第一次，传入 文件名称/文件长度/0 参数
        if (state == 0) {
            state = 3
            listener?.invoke(StartState(file))
            LogUtil.i("file.name" + file.name + "====获取到进度====" + GlobalConstant.currentSize)
            return ProtocolByte.nameString(file.name + '/' + file.length() + '/' + 0)
        }
        if(controlState==AMCommandType.AMCommandSendStopTask.value||controlState==AMCommandType.AMCommandReceiveStopTask.value){
            LogUtil.e("收到消息暂停或者取消任务中止任务")
                controlState=0
                return finished(FaildState(file), false)


        }

            try {
                if(GlobalConstant.isCancelCurrentTask){
                    LogUtil.e("获取读取数据时的取消任务"+file.path)
                    // Cleared so the cancel applies only to this file.
                    GlobalConstant.isCancelCurrentTask = false
                    return finished(FaildState(file), false)

                }else{
                    // A read can return fewer bytes than size, so only the first tempLength bytes
                    // go out; a 20000-byte file sends 8192, 8192 and 3616 bytes, then read returns
                    // -1.
                    tempLength = stream.read(bytes)
                    if (-1 == tempLength) {
                        // 读取完毕了
                        return finished(SuccessState(obj = file))
                    } else {
                        alreadyFinished += tempLength.toLong()
                        GlobalConstant.isTransferClearFile = true
                        listener?.invoke(ProcessState(alreadyFinished, file.length(), file))
                        return ProtocolByte.fileIOSBytes(bytes.sliceArray(0 until tempLength))
                    }
                }

            }catch (e:Exception){
                e.printStackTrace()
                LogUtil.e( "e===${e.message}")
                GlobalConstant.isTransferFile = false
                GlobalConstant.isTransferClearFile = false
                return finished(FaildState(file), false)

            }

    }

    fun finished(s: State, removeObserver: Boolean? =false): ProtocolByte {
        state = -1
        // 取消注册
        LiveEventBus.get("ioSState", Int::class.java)
            .removeObserver(observer)
        isLiveEventBusRegistered = false

        // 结束时返回 文件名/文件长度/0 的字符串
        try {
            // If the listener throws, the stream is not closed and isTransferClearFile is reset.
            listener?.invoke(s)
            stream.close()

        } catch (e: Exception) {
            GlobalConstant.isTransferClearFile = false
            e.printStackTrace()
        }

        return ProtocolByte.nameString(file.name + '/' + file.length() + '/' + 0)
    }
    /**
     * Any value posted here ends the transfer as failed.
     */
    // The body is a member function: it reads file and listener, which the constructors set after
    // the property initialisers run.
    private val observer = Observer<Int> { onControl(it) }

    /**
     * Runs on the bus callback, outside next, so the next hasNext call returns false; exceptions
     * are swallowed.
     */
    private fun onControl(it: Int) {
        try {
            val retstr =  "服务端接收到消息：$it========='''"
            LogUtil.e(retstr)
           controlState=it
            controlState=0
            finished(FaildState(file), true)


        }catch (e:Exception){

        }
    }

}
