/*
 * Runs one TCP connection over a blocking NIO SocketChannel, either dialing a host with up to 20
 * attempts or, with no host, accepting exactly one peer on a port and then closing the listening
 * socket. Once open succeeds, it starts two coroutines in the caller's scope: handleRead pulls
 * framed packets (a 5-byte header, then a payload of at most 8192 bytes) and hands each to every
 * registered reader, while handleWrite drains a queue of Writer objects into the socket. Progress
 * reaches listeners as integer state codes through updateState. The isOpen flag is shared by both
 * loops and by close, which clears it, closes the write queue and sockets, reports the error to
 * readers and drops every listener. Listeners have to be added before open to receive the opened
 * state.
 */
package com.mobile.fonetool.io

import android.util.Log
import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.utils.LogUtil
import java.io.EOFException
import java.io.IOException
import java.net.ConnectException
import java.net.InetSocketAddress
import java.net.StandardSocketOptions
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import java.nio.channels.AlreadyConnectedException
import java.nio.channels.AsynchronousCloseException
import java.nio.channels.ConnectionPendingException
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel
import java.nio.channels.UnresolvedAddressException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.delay

typealias Reader = (ProtocolByte) -> Unit
typealias Listener = (Int, String?) -> Unit
class SocketService(var keepAlive: Boolean = false) {
    /**
     * Matches the header handleRead parses before each payload.
     */
    private val HEADER_SIZE = 5
    /**
     * A header announcing more than 8192 bytes, or a negative length, is treated as a broken frame
     * and ends the connection.
     */
    private val MAX_PAYLOAD_SIZE = 1024*8
    private var channel: SocketChannel? = null
    /**
     * Set when the port is 8888 or 9999; handleRead then wraps every payload with iosWrap and type
     * 1, ignoring the type byte from the header.
     */
    private var isIOS: Boolean = false
    private var isIOSFile: Boolean = false
    private var isIosFileBuffer: Boolean = false
    /**
     * Volatile because pauseBuffer and resumeBuffer run on other threads while the read and write
     * loops poll this flag.
     */
    @Volatile private var isPaused = false
    /**
     * Non-null only in accept mode; the reference is kept after the socket is closed, so
     * isGroupOwner stays true for that connection.
     */
    private var server: ServerSocketChannel? = null

    /**
     * A set, so registering the same function reference twice still delivers each packet to it
     * once.
     */
    private val readers = HashSet<Reader>()
    private val iosStringReaders = HashSet<Reader>()
    /**
     * Unlimited capacity, so write never suspends waiting for room; closing it in close() makes
     * the pending receive in handleWrite throw ClosedReceiveChannelException once the queue is
     * empty.
     */
    private val writers = Channel<Writer>(Channel.UNLIMITED)
    /**
     * State codes passed to these: 1 opened, 2 waiting for a header, 4 packet delivered, 6 read
     * error or cancel, 3 write started, 5 write finished, 7 write error, 8 loop ended.
     */
    private val listeners = ArrayList<Listener>()

    private var isOpen = false
    private val lock = Any()
    private val threadLocal = ThreadLocal<Int>()
    val isGroupOwner: Boolean
        get() {
            return server != null
        }

    /**
     * Returns at once if already open. A blocking connect is tried after a 500 ms pause; each
     * failed attempt waits another 500 ms, so 20 failures take about 10.5 seconds before
     * ConnectException is thrown.
     */
    suspend fun open(context: CoroutineScope, port: Int, host: String? = null) {
        Log.d(TAG, "try to connect $host:$port")
        if (isOpen) {
            return
        }
        try {
            if (host != null) {
                delay(500)
                for (i in 0 until 20) {
                    if (channel?.isConnected == true) {
                        break
                    } else {
                        try {
                            if (channel == null) {
                                channel = SocketChannel.open()
                                channel?.socket()?.reuseAddress = true
                                channel?.setOption(StandardSocketOptions.SO_KEEPALIVE, true)
                            }
                            // SocketChannel.open gives a blocking channel, so connect returns only
                            // once the connection is made or has failed.
                            channel?.connect(InetSocketAddress(host, port))
                        } catch (e: AlreadyConnectedException) {
                            break // 退出循环
                        } catch (e: ConnectionPendingException) {
                            Log.d(TAG, "To Connect exception: ${e.message}")
                        } catch (e: AsynchronousCloseException) {
                            Log.d(TAG, "To Connect exception: ${e.message}")
                        } catch (e: UnresolvedAddressException) {
                            Log.d(TAG, "To Connect exception: ${e.message}")
                        } catch (e: IOException) {
                            Log.d(TAG, "To Connect exception: ${e.message}")
                            // After an I/O failure the channel is discarded so the next attempt
                            // starts from a fresh socket.
                            runCatching { channel?.close() }
                            channel = null
                        }
                        // On success the delay is skipped; the next iteration sees isConnected and
                        // leaves the loop.
                        if (channel?.isConnected != true) {
                            // 连接未成功，等待后重试
                        } else {
                            // 如果channel已经连接，则不执行下面的日志记录逻辑
                            continue // 直接进入下一次循环迭代
                        }
                        delay(500)
                        Log.d(TAG, "Retry Connect ${i + 1}")
                    }
                }
                if (channel?.isConnected != true) {
                    throw ConnectException("Connect $host:$port failed")
                }
                GlobalConstant.isPassive = false
                LogUtil.d(TAG,"Connect ${host} : $port success 连接成功")
            } else {
                LogUtil.e("启动了 accept服务端")
                server = ServerSocketChannel.open()
                server?.socket()?.reuseAddress = true
                GlobalConstant.isPassive = true
                server?.socket()?.bind(InetSocketAddress(port))
                // accept blocks until one peer arrives; the listening socket is closed right
                // after, so each open serves a single peer.
                channel = server?.accept()
                server?.close()
                Log.d(TAG, "Accept connect $port success$keepAlive")
            }
            isOpen = true
            // Int equality on the port number; 8888 and 9999 mark an iOS peer, 9527 and 9529 an
            // Android peer.
            if (port.equals(8888) || port.equals(9999)) {
                isIOS = true
                GlobalConstant.isIsIOSConnected = true
                GlobalConstant.isPassive = false
                GlobalScope.async { notifyIosConnectedOnMain { isOpen } }
            }
            if (port.equals(9527) || port.equals(9529)){
                GlobalScope.async { notifyAndroidConnectedOnMain { isOpen } }
            }
            updateState(1)
            // Both loops run in the caller's scope, so cancelling that scope stops them too.
            context.async { handleRead() }
            context.async { handleWrite() }
        } catch (e: Exception) {
            Log.d(TAG, "Connect exception: ${e.message}")
            // close() returns early while isOpen is still false, so when opening fails, these
            // lines are what release the sockets.
            if (!isOpen) {
                try {
                    server?.close()
                    channel?.close()
                } catch (ce: Exception) {
                    ce.printStackTrace()
                }
                channel = null
            }
            close(e, "open")

        }

    }

    /**
     * Each call overwrites the stored isIOSFile flag with the latest value.
     */
    suspend fun read(reader: Reader, isIOSFile: Boolean = false) {
        LogUtil.e("获取到read 数据${isIOSFile.toString()}")
            this.isIOSFile = isIOSFile
        readers.add(reader)
    }
    suspend fun stringRead(reader: Reader, isIOSFile: Boolean = false) {
        LogUtil.e("获取到read 数据${isIOSFile.toString()}")

        iosStringReaders.add(reader)


    }

    /**
     * Queues the writer for handleWrite; after close() has closed the queue, send throws instead
     * of queuing.
     */
    suspend fun write(writer: Writer) {
        writers.send(writer)
    }

    /**
     * Guarded by isOpen, so only the first call does any work. Clearing the flag first lets both
     * loops see it before the sockets are closed; every reader then gets onError with the
     * exception's message, which may be null.
     */
    fun close(e: Exception? = null, fileService :String ="FileService") {
        if (!isOpen) {
            return
        }
        isOpen = false
        GlobalConstant.isIsIOSConnected = false

        GlobalScope.async { closeConnection(e, fileService) }
        LogUtil.e("isOpen${isOpen}===== P2PManager.connectLiveData.value=========${P2PManager.connectLiveData.value.toString()}")
        writers.close()
        for (r in readers) r.onError(e?.message)

        try {

            server?.close()
            channel?.close()

            LogUtil.e("关闭了server 和 channel")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {

            listeners.clear()
        }
    }

    /**
     * Closes only the sockets, leaving isOpen, the write queue and the readers untouched; a
     * running read loop then fails on the closed channel and goes through close() itself.
     */
    fun closeSockService( ) {
        try {
            server?.close()
            channel?.close()
            LogUtil.e("关闭了server 和 channel")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {

            listeners.clear()
        }
    }

    /**
     * Runs only while keepAlive is set. For example, header bytes 02 00 00 00 10 give type 2 and
     * length 16, so 16 more bytes are read and delivered; a length of 9000 is rejected.
     */
    internal suspend fun handleRead() {
        while (isOpen && keepAlive) {
            try {
                updateState(2)
                // 包头：1 字节类型 + 4 字节长度
                val header = readFix(HEADER_SIZE)
                val type = header.get()
                // ByteBuffer defaults to big-endian, so the length is read most significant byte
                // first.
                val payloadLength = header.int
                if (payloadLength < 0 || payloadLength > MAX_PAYLOAD_SIZE) {
                    // 包长度不合法，无法继续解析后续数据
                    throw BufferUnderflowException()
                }
                // A zero length yields an empty buffer without touching the socket, and readers
                // still receive an empty payload.
                val payload = readFix(payloadLength)
                for (r in readers) {
                    if (isIOS) {
                        r.invoke(ProtocolByte.iosWrap(payload.array(),
                            ProtocolType.wrap(1.toByte())))
                    } else r.invoke(ProtocolByte.wrap(payload.array(),
                        ProtocolType.wrap(type)))
                }
                updateState(4)
            } catch (e: Exception) {
                Log.d(TAG, "Read exception: ${e}")
                updateState(6, e.message)
                LogUtil.e("isOpen${isOpen}===== P2PManager.connectLiveData.value=========${P2PManager.connectLivingData.value.toString()}")
                for (r in readers) {
                   // The resource error is posted once, and only while the global isSpaceError
                   // flag is still clear.
                   if(e.message.toString().contains("space")&&!GlobalConstant.isSpaceError){
                       val ioSState   = LiveEventBus.get("ioSState", Int::class.java)
                       ioSState.post(AMCommandType.AMCommandReciveResourceError.value)
                       GlobalConstant.isSpaceError = true
                   }
                        r.onError(e.message)
                }
                // These exceptions and any other I/O error, except a reader's full storage (reported
                // above), end the loop. Any other read error is reported to readers and
                // listeners, and then the next header is read.
                when (e) {
                    is BufferUnderflowException -> {
                        Log.d(TAG, "读取失败: ${e.message}")
                        updateState(8)
                        close(e, "handleRead")
                        break
                    }
                    is AsynchronousCloseException -> {
                        Log.d(TAG, "读取失败: ${e.message}")
                        updateState(8)
                        close(e, "handleRead")
                        break

                    }
                    is IOException -> if (!e.message.toString().contains("space")) {
                        Log.d(TAG, "读取失败: ${e.message}")
                        updateState(8)
                        close(e, "handleRead")
                        break
                    }
                }
            }
        }
    }

    /**
     * Each queued Writer is iterated item by item, and every item's buffer is written until
     * drained, since one channel write can send only part of it.
     */
    internal suspend fun handleWrite() {
        while (isOpen || keepAlive) {
            try {

                val data = writers.receive()
                updateState(3)
                for (d in data) {
                    val buffer = d.bytes
                    while (buffer.hasRemaining())   {
                        // While paused the loop keeps checking without writing, and resumes once
                        // resumeBuffer clears the flag.
                        if (isPaused) {
                            continue
                        }
                        channel?.write(buffer)
                    }
                }
                updateState(5)
            } catch (e: Exception) {
                Log.d(TAG, "Write exception: ${e.message}")
                LogUtil.e("isOpen${isOpen}===== P2PManager.connectLiveData.value=========${P2PManager.connectLiveData.value.toString()}")
                updateState(7, e.message)
                // Only a closed queue ends this loop; any other error is reported as state 7 and
                // the next writer is taken.
                when (e) {
                    is ClosedReceiveChannelException -> {
                        close(e, "handleWrite")
                        updateState(8)
                        break
                    }

                }
            }
        }
    }

    // 读取指定大小的内容，在Socket编程中，并不是调用一次read函数就能读出所有数据的，需要多次read才能接收完数据，尤其是接收大数据的时候。
    private suspend fun  readFix(targetSize: Int): ByteBuffer {
        // If the peer closes the stream mid-read, close() clears isOpen and the buffer comes back
        // short; reading the header's type byte or length from it then throws
        // BufferUnderflowException, which ends handleRead.
        val buffer = ByteBuffer.allocate(targetSize)
        while (buffer.hasRemaining() && isOpen) {
            if (isPaused) {
                continue
            }
            if (channel!!.read(buffer) == -1) {
                // Connection closed
                LogUtil.e("socket 异常断开了")
                close(fileService = "readFix")
            }
        }
        buffer.flip()
        return buffer
    }

    // 读取指定大小的内容，在Socket编程中，并不是调用一次read函数就能读出所有数据的，需要多次read才能接收完数据，尤其是接收大数据的时候。
     private suspend fun  readiosFix(targetSize: Int): ByteBuffer {
        val buffer = ByteBuffer.allocate(targetSize)
        while (buffer.hasRemaining() && isOpen) {
            val numBytesRead = channel?.read(buffer)!!

            isIosFileBuffer = false
                LogUtil.i("channel?.read(buffer)$numBytesRead")
            if (numBytesRead == -1) {
                // 没有更多数据可读，可能是连接已断开
                LogUtil.e("连接已断开 ")
                val currentThreadId: Long = Thread.currentThread().id
                val storedThreadId = threadLocal.get()
                if (storedThreadId != null && storedThreadId == currentThreadId.toInt()) {
                    LogUtil.d("TAG", "This method is being accessed by the same thread.")
                } else {
                    LogUtil.d("TAG", "This method is being accessed by a different thread."+currentThreadId)
                    threadLocal.set(currentThreadId.toInt())
                }

                break
            }
            else if (numBytesRead == 0) {
                // 没有更多数据可读，但不是连接断开
                continue
            }
            if (numBytesRead < 200) {
                // 读取的字节数量小于 200，视为最后一部分数据，退出循环
                break
            }
        }
        buffer.flip()
        return buffer
    }
    private suspend fun  readIosFix(targetSize: Int): ByteBuffer {

        val buffer = ByteBuffer.allocate(targetSize)
        var totalBytesRead = 0
        LogUtil.i("读取文件缓冲区${buffer.capacity()}")
        while (totalBytesRead < buffer.capacity() ) {

            buffer.clear() // 清空以准备写入新数据
            val bytesRead = channel?.read(buffer)
            LogUtil.i("读取count$bytesRead")
            if (bytesRead!! < 0) {
                throw EOFException("Reached end of stream") // 流的末尾，但未读取到指定数量的数据
            }
            totalBytesRead += bytesRead
            buffer.flip()

            val buffer1  = ByteBuffer.allocate(totalBytesRead)
            LogUtil.i("readIosFix buffer.array()" +buffer.array().size.toString())
            buffer1.put(buffer.array(),0,totalBytesRead)
            return buffer1

        }
        return buffer
    }
    /**
     * Listeners run synchronously on the caller's thread, so a slow listener holds up the read or
     * write loop.
     */
    private fun updateState(state: Int, info: String? = null) {
        // A copy, as a listener may remove itself (the services' state-1 listener does).
        for (l in listeners.toList()) l(state, info)
    }

    /**
     * Returns its argument so the caller can keep it for removeListener; the list allows
     * duplicates, so adding the same listener twice calls it twice per state.
     */
    fun addListener(listener: Listener) : Listener {
        listeners.add(listener)
        return listener
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }
    /**
     * Stops both loops from moving bytes at their next buffer check; partly filled buffers are
     * kept, so nothing read or queued is dropped.
     */
    fun pauseBuffer() {
        isPaused = true
        LogUtil.i("Buffer paused")
    }
    fun resumeBuffer() {
        isPaused = false
        LogUtil.i("Buffer resumed")
    }

    /**
     * Reports state 6 with no message and raises the global cancel flag; it does not stop either
     * loop itself.
     */
    fun cancelBuffer()  {
        updateState(6)
        GlobalConstant.isCancelCurrentTask = true
    }
    companion object {
        const val TAG = "SocketService"
    }
}
