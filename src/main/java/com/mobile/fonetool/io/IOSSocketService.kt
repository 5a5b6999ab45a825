/*
 * Runs one TCP connection to an iOS peer and pumps it with two coroutines. The connection comes
 * either from accepting a single incoming peer on a port or from dialing a host with retries. open
 * sets up the SocketChannel, marks the service open, publishes connection state, and starts
 * handleIosRead and handleWrite on Dispatchers.IO in the caller's scope. Incoming frames are a
 * 4-byte big-endian length followed by that many body bytes, handed to every stringRead callback,
 * while outgoing data queued with write is drained in order. close flips isOpen, resets the shared
 * connection flags, and closes the queue and sockets, which ends both loops.
 */
package com.mobile.fonetool.io

import android.util.Log
import com.blankj.utilcode.util.ConvertUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.utils.LogUtil
import java.io.IOException
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.BufferUnderflowException
import java.nio.channels.AlreadyConnectedException
import java.nio.channels.AsynchronousCloseException
import java.nio.channels.ConnectionPendingException
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel
import java.nio.channels.UnresolvedAddressException
import java.util.HashSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedReceiveChannelException

/**
 * keepAlive must be true for the iOS read loop to do anything: handleIosRead returns at once when
 * it is false, while the write loop runs whenever the connection is open.
 */
class IOSSocketService(var keepAlive: Boolean = false) {
    /**
     * The one socket shared by both loops; accept and SocketChannel.open both give blocking
     * channels, so reads and writes block their IO thread.
     */
    private var channel: SocketChannel? = null
    private var isOpen: Boolean = false
    /**
     * Volatile because pauseBuffer and resumeBuffer run on other threads than the IO loops that
     * spin on this flag in readFix and handleWrite.
     */
    @Volatile private var isPaused = false  //控制读写是否暂停
    /**
     * Stays non-null after the accept even though the listening socket is closed, which is what
     * isGroupOwner checks.
     */
    private var server: ServerSocketChannel? = null
    /**
     * Sets, so adding the same callback instance twice registers it once; both sets get onError in
     * close.
     */
    private val readers = HashSet<((ProtocolByte) -> Unit)>()
    private val iosStringReaders = HashSet<((ProtocolByte) -> Unit)>()
    /**
     * Unbounded, so write never waits; closing it in close is what stops handleWrite.
     */
    private val writers = Channel<Writer>(Channel.UNLIMITED)
    private val listeners = kotlin.collections.ArrayList<((Int, String?) -> Unit)>()


    /**
     * Returns at once when already open. With host null it acts as the server; otherwise it dials
     * after a 500 ms wait, trying up to 20 times 500 ms apart, so about 10.5 s of delays plus
     * connect time before giving up.
     */
    suspend fun open(context: CoroutineScope, port: Int, host: String? = null) {
        Log.d(TAG, "try to connect $host:$port")
        if (isOpen) return
        try {
            if (host == null) {
                LogUtil.e("启动了 accept服务端${server?.isOpen}")
                server = ServerSocketChannel.open()
                server?.apply {
                    socket()?.reuseAddress = true
                    socket()?.bind(InetSocketAddress(port))
                }
                // Blocks the calling thread until exactly one peer connects; the listening socket
                // is then closed so no second peer is taken.
                channel = server?.accept()
                server?.close()
                Log.d(TAG, "Accept connect $port success")
            } else {
                var triedTime = 0
                delay(500)
                while (channel?.isConnected != true && triedTime < 20) {
                    try {
                        // A new channel is only opened when an IOException discarded the previous
                        // one; the other caught exceptions retry on the same channel.
                        if (channel == null) {
                            channel = SocketChannel.open()
                            channel?.socket()?.reuseAddress = true
                        }
                        channel?.connect(InetSocketAddress(host, port))
                    } catch (e: AlreadyConnectedException) {
                        break
                    } catch (e: ConnectionPendingException) {
                        Log.d(TAG, "To Connect exception: ${e.message}")
                    } catch (e: AsynchronousCloseException) {
                        Log.d(TAG, "To Connect exception: ${e.message}")
                    } catch (e: UnresolvedAddressException) {
                        Log.d(TAG, "To Connect exception: ${e.message}")
                    } catch (e: IOException) {
                        Log.d(TAG, "To Connect exception: ${e.message}")
                        // The failed channel is closed and nulled so the next pass opens a fresh
                        // one.
                        runCatching { channel?.close() }
                        channel = null
                    }
                    if (channel?.isConnected != true) {
                        delay(500)
                        triedTime++
                        Log.d(TAG, "Retry Connect $triedTime")
                    }
                }
                // After 20 failed attempts the IOException goes to the outer catch, which reports
                // state 8 with its message.
                if (channel?.isConnected != true) {
                    runCatching { channel?.close() }
                    channel = null
                    throw IOException("Connect $host : $port failed")
                }
                Log.d(TAG, "Connect $host : $port success")
            }
            // Must be set before the loops start, since both exit once it reads false.
            isOpen = true
            updateState(1)
            // Only ports 8888 and 9999 mark the iOS link as up; the LiveData value is set on the
            // main thread because setValue requires it.
            when (port) {
                8888, 9999  -> {
                    GlobalConstant.isIsIOSConnected = true
                    GlobalScope.async {
                        // ios连接成功
                        withContext(Dispatchers.Main) {
                            LogUtil.e("ios连接成功$isOpen")
                            P2PManager.connectIOSLiveData.value = true
                        }

                    }

                }
                else -> {}
            }
            // Started only after a successful connect, on Dispatchers.IO where their blocking
            // socket calls may hold a thread.
            context.async(Dispatchers.IO) { handleIosRead() }
            context.async(Dispatchers.IO) { handleWrite() }

        } catch (e: Exception) {
            Log.d(TAG, "Connect exception: ${e.message}")
            // State 8 is sent here only for failures before the connection was marked open.
            if (!isOpen) updateState(8, e.message)
            close(e)
        }
    }

    /**
     * Callbacks added here receive onError when the connection closes.
     */
    suspend fun read(reader: (ProtocolByte) -> Unit) {
        readers.add(reader)
    }

    /**
     * Each callback gets every body decoded by handleIosRead, tagged with type 64; isIOSFile is
     * only logged.
     */
    suspend fun stringRead(reader: (ProtocolByte) -> Unit, isIOSFile:Boolean = false) {
        LogUtil.e("获取到read 数据$isIOSFile")
        iosStringReaders.add(reader)
    }

    /**
     * After close has closed the queue, send throws ClosedSendChannelException.
     */
    suspend fun write(writer: Writer) {
        writers.send(writer)
    }


    /**
     * Only the first call after a successful open acts. Closing writers makes handleWrite's
     * receive throw ClosedReceiveChannelException once queued items are drained, and closing the
     * channel makes a read blocked in handleIosRead fail with AsynchronousCloseException.
     */
    fun close(e: Exception? = null) {
        if (!isOpen) return
        isOpen = false
        GlobalConstant.isIsIOSConnected = false
        GlobalScope.async {
            withContext(Dispatchers.Main) {
                P2PManager.connectLiveData.setValue(false)
                P2PManager.connectAndroidLiveData.setValue(false)
                P2PManager.connectIOSLiveData.setValue(false)
                LogUtil.e("关闭了连接")
                // Runs after the setValue(false) calls in the same main-thread block, so it posts
                // false.
                LiveEventBus.get("connectLiveData", Boolean::class.java).post(P2PManager.connectLiveData.value)

            }
        }


        writers.close()
        readers.forEach { it.onError(e?.message) }
        iosStringReaders.forEach { it.onError(e?.message) }
        try {
            server?.close()
            channel?.close()
        } catch (e: Exception) {
           e.printStackTrace()
        }
        // Cleared last, so listeners hear no state codes sent after close returns.
        listeners.clear()
    }
    //单开一个线程去接收ios的数据
 internal suspend fun handleIosRead() {
     while (true) {
         try {
             if (!isOpen) return
             // With keepAlive false the loop ends before reading anything.
             if (!keepAlive) return
             updateState(2)
             // 获取长度
             val bodySize = head(readFix(4))
             val body = readiosFix(bodySize)
             // array() passes the whole backing array regardless of limit; readiosFix keeps its
             // capacity at or below bodySize.
             iosStringReaders.forEach {
                 it(
                     ProtocolByte.wrap(
                         body.array(),
                         ProtocolType.wrap(64.toByte())
                     )
                 )
             }
             updateState(4)
         } catch (e: Exception) {
             Log.d("SocketService", "Read exception: $e")
             updateState(6, e.message)
             LogUtil.e("isOpen${isOpen}===== P2PManager.connectLiveData.value=========" + P2PManager.connectLivingData.value)
             // All exceptions reach the readers, but only buffer underflow and IOException
             // (AsynchronousCloseException included) end the loop; others, such as readiosFix
             // rejecting a negative length, go on to the next frame.
             iosStringReaders.forEach { it.onError(e.message) }
             // android 抛出了 AsynchronousCloseException 异常
             if (e is BufferUnderflowException ||
                 e is AsynchronousCloseException ||
                 e is IOException
             ) {
                 Log.d("SocketService", "读取失败: ${e.message}")
                 updateState(8)
                 close(e)
                 return
             }
         }
     }
    }

    /**
     * Uses the buffer's default big-endian order and throws BufferUnderflowException with fewer
     * than 4 bytes left.
     */
    private fun head(head: ByteBuffer): Int = head.getInt()

    /**
     * Leaves isOpen and the write queue untouched; a read blocked in handleIosRead then fails with
     * AsynchronousCloseException and runs close from there, with listeners already gone.
     */
    fun closeSockService(){
        try {
            server?.close()
            channel?.close()
            LogUtil.e("关闭了server 和 channel")
        } catch (e: Exception){
            e.printStackTrace()
        }
        listeners.clear()
    }

    private suspend fun handleRead() {
            while (true) {
                try {
                    if (!isOpen && !keepAlive) return
                    updateState(2)
                    // 先读取数据头 获取类型
                    val head = readFix(5)
                    val bytes = ConvertUtils.bytes2String(head.array())
                    LogUtil.i("====handleRead===" + bytes)
                    val type = head.get()
                    head.int

                    val body = readFix(head.limit())
                    readers.forEach {
                        it(
                            ProtocolByte.wrap(
                                body.array(),
                                ProtocolType.wrap(type)
                            )
                        )
                    }
                    updateState(4)
                } catch (e: Exception) {
                    Log.d(TAG, "Read exception: ${e.message}")
                    updateState(6, e.message)
                    readers.forEach { it.onError(e.message) }
                    // android 抛出了 AsynchronousCloseException 异常
                    if (e is BufferUnderflowException ||
                        e is AsynchronousCloseException
                    ) {
                        Log.d(TAG, "读取失败: ${e.message}")
                        updateState(8)
                        close(e)
                        return
                    }
                }
            }

    }

    /**
     * Reads one iOS message body of up to targetSize bytes. The result can be shorter when the
     * peer closes or when isOpen turns false.
     */
    private suspend fun readiosFix(targetSize: Int): ByteBuffer {
        require(targetSize >= 0) { "Invalid body size: $targetSize" }
        // 按实际到达的数据逐步扩容，不按头部声明的长度一次性分配
        var buf: ByteBuffer = ByteBuffer.allocate(minOf(targetSize, 8192))
        while (buf.position() < targetSize && isOpen) {
            if (!buf.hasRemaining()) {
                val grown = ByteBuffer.allocate(
                    minOf(targetSize.toLong(), buf.capacity().toLong() * 2).toInt()
                )
                // Flipping first copies only the bytes read so far, leaving grown positioned to
                // append.
                buf.flip()
                grown.put(buf)
                buf = grown
            }
            // On -1 the body comes back shorter than targetSize; unlike readFix, this does not
            // call close.
            when (channel!!.read(buf)) {
                -1 -> {
                    LogUtil.e("连接已断开 ")
                    // -1表示通道到达了流的结尾，这意味着连接关闭了。
                    Thread.currentThread().id
                    break
                }
                0 -> {
                }
                else -> {
                }
            }
        }
        buf.flip()
        return buf
    }

    /**
     * Each Writer is taken in send order and every buffer it yields is written fully before the
     * next; codes 3 and 5 bracket one Writer.
     */
    internal suspend fun handleWrite() {
        Log.i(TAG, "handleWrite:  isOpen发送数据$isOpen ==keepAlive= $keepAlive")
        while (true) {
            if (!isOpen && !keepAlive) return
            Log.i(TAG, "handleWrite:  正在发送" + isPaused + "=====GlobalConstant.isCancelCurrentTask======" + GlobalConstant.isCancelCurrentTask)

            try {
                //数据在这里阻塞
                val writer = writers.receive()
                updateState(3)
                writer.forEach {
                    val buf = it.bytes
                    while (buf.hasRemaining()) {
                        // While paused this spins without writing until resumeBuffer clears the
                        // flag; the buffer position keeps what was already sent.
                        if (isPaused) continue
                        channel?.write(buf)
                    }
                }
                updateState(5)
            } catch (e: Exception) {
                Log.d(TAG, "Write exception: ${e.message}")
                updateState(7, e.message)
                // 断开连接时写通道被关闭
                if (e is ClosedReceiveChannelException) {
                    close(e)
                    updateState(8)
                    return
                }
            }
        }
    }

    /**
     * Fills exactly targetSize bytes unless the connection ends first: on end of stream close
     * clears isOpen, the loop stops, and the caller gets a short buffer. While paused it spins
     * without reading.
     */
    private suspend fun readFix(targetSize: Int): ByteBuffer {
        val buf: ByteBuffer = ByteBuffer.allocate(targetSize)
        while (buf.hasRemaining() && isOpen) {
            if (isPaused) continue
            when (channel?.read(buf)) {
                -1 -> {
                    LogUtil.e("socket 异常断开了")
                    close()

                }
                0->{
                    continue
                }
                else -> {
                }
            }
        }
        buf.flip()
        return buf
    }

    /**
     * Codes sent in this class: 1 after connecting, 2 and 4 around a read, 3 and 5 around a write,
     * 6 on read error or cancelBuffer, 7 on write error, 8 on failure or teardown.
     */
    private fun updateState(state: Int, info: String? = null) {
        // A copy, as a listener may remove itself (the services' state-1 listener does).
        listeners.toList().forEach {
            it(state, info)
        }
    }

    /**
     * Returns the same instance so the caller can later pass it to removeListener.
     */
    fun addListener(listener: ((Int, String?) -> Unit)): ((Int, String?) -> Unit) {
        listeners.add(listener)
        return listener
    }

    fun removeListener(listener: ((Int, String?) -> Unit)) {
        listeners.remove(listener)
    }

    /***
     * 是否为服务器
     * */
    fun isGroupOwner(): Boolean {
        // True once open has run in server mode, even after that socket is closed.
        return server != null
    }

    /**
     * 暂停缓存
     */
    fun pauseBuffer() {
        isPaused = true
        LogUtil.i("Buffer paused")
    }
    /**
     * 继续缓存
     */
    fun resumeBuffer() {
        isPaused = false
        LogUtil.i("Buffer resumed")
    }

    /**
     * Only reports state 6 and raises the shared cancel flag; it leaves the socket, the queue and
     * isPaused alone.
     */
    fun cancelBuffer(){
        updateState(6)
        GlobalConstant.isCancelCurrentTask = true
    }
    companion object {
        const val TAG = "iosSocketService"
    }
}
