/*
 * Runs the app's socket services against each other over loopback and checks what one side's
 * readers and state listeners see after the other side writes. The plain Android pair comes from
 * link(). link() binds a listener on a fresh port, waits for state 1 from it and returns both
 * ends. The iOS tests wire IOSSocketService pairs by hand, or play the phone with a raw
 * java.net.Socket. Every service goes into sockets or iosSockets, and every open() runs in the
 * shared IO scope, so tearDown can close them all and cancel the scope after each test, whatever
 * failed.
 */
package com.mobile.fonetool.io

import android.app.Application
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.io.state.FaildState
import com.mobile.fonetool.io.state.ProcessState
import com.mobile.fonetool.io.state.StartState
import com.mobile.fonetool.io.state.State
import com.mobile.fonetool.io.state.SuccessState
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The app's socket classes on 127.0.0.1, one side listening and one connecting as the services do
 * (the listener is the group owner: `open(scope, port)`; the other side `open(scope, port, host)`).
 * Ports are ephemeral, so the port-keyed side effects of 8888/9999/9527/9529 stay off.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SocketLinkTest {
    /**
     * SupervisorJob keeps one failing open() from cancelling the other coroutines in the scope.
     * The IO dispatcher suits the blocking socket calls, and tearDown cancels the whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Every service a test creates is added to one of these lists, so tearDown closes it even when
     * an assertion fails before the test ends.
     */
    private val sockets = ArrayList<SocketService>()
    private val iosSockets = ArrayList<IOSSocketService>()

    @After
    fun tearDown() {
        sockets.forEach { it.close() }
        iosSockets.forEach { it.close() }
        scope.cancel()
        // The flag lives in a process-wide object, so it is put back to false before the next
        // test.
        GlobalConstant.isCancelCurrentTask = false
    }

    /**
     * Binding port 0 makes the system pick a free port. use closes the socket again, and only the
     * number is returned for a service to bind.
     */
    private fun freePort(): Int = ServerSocket(0).use { it.localPort }

    /**
     * A linked pair (listening side, connecting side); the listener's readers and state listener are
     * in place before the link opens, as nothing is delivered to readers added later.
     */
    private fun link(reader: Reader? = null, serverStates: Listener? = null): Pair<SocketService, SocketService> {
        val port = freePort()
        val server = SocketService(true)
        val client = SocketService(true)
        sockets += server
        sockets += client
        val accepted = CountDownLatch(1)
        // Counts down on the listener's state 1, which link() waits for as the sign that the
        // connection was accepted.
        server.addListener { state, _ -> if (state == 1) accepted.countDown() }
        serverStates?.let { server.addListener(it) }
        // read() runs inside runBlocking, so the reader is registered before open() below is
        // launched.
        runBlocking { reader?.let { server.read(it) } }
        // The listening side's open() is launched, not awaited, so this thread can go on to
        // connect while it serves.
        scope.launch { server.open(scope, port) }
        // open() waits 500 ms before its first connect, by then the listener is bound.
        runBlocking { client.open(scope, port, "127.0.0.1") }
        // Gives the accept up to 10 s; a timeout fails the test here rather than in a later wait.
        assertTrue("the link opens", accepted.await(10, TimeUnit.SECONDS))
        return server to client
    }

    @Test
    fun fileArrivesByteIdenticalThroughFileReader() {
        val context = RuntimeEnvironment.getApplication()
        // Seed 7 gives the same content on every run. Its 42194 bytes are five 8192-byte blocks
        // plus 1234 more.
        val content = Random(7).nextBytes(8192 * 5 + 1234)
        val source = File(context.cacheDir, "sent-${System.nanoTime()}.bin").apply { writeBytes(content) }
        val states = CopyOnWriteArrayList<State>()
        val done = CountDownLatch(1)
        // The callback records every state in order and releases done on the first Success or
        // Failed state.
        val (_, client) = link(FileReader(context) {
            states += it
            if (it is SuccessState || it is FaildState) done.countDown()
        })

        runBlocking { client.write(FileWriter(source)) }

        assertTrue("the transfer ends", done.await(20, TimeUnit.SECONDS))
        val last = states.last()
        assertTrue("Success reported, got $states", last is SuccessState)
        // The Success state carries the saved File as its obj.
        val received = last.obj as File
        // The receiving side may add a number in parentheses to the name. The regex drops every
        // parenthesised number, so "sent-5(1).bin" is compared as "sent-5.bin".
        assertEquals(source.name, received.name.replace(Regex("\\(\\d+\\)"), ""))
        assertArrayEquals(content, received.readBytes())
        assertTrue(states.first() is StartState)
        val process = states.filterIsInstance<ProcessState>()
        // Six progress reports fit one per block of at most 8192 bytes. The last one must show
        // 42194 of 42194 bytes.
        assertEquals(6, process.size)
        assertEquals(content.size.toLong(), process.last().process)
        assertEquals(content.size.toLong(), process.last().total)
    }

    @Test
    fun jsonMessageFromStringWriterIsReadByStringReader() {
        val json = """{"opcode":10011,"operand":{"appVersion":"2.3.0","name":"Pixel","uid":"u-1","type":"android"}}"""
        val received = CopyOnWriteArrayList<String>()
        val got = CountDownLatch(1)
        val (_, client) = link(StringReader {
            received += it.obj as String
            got.countDown()
        })

        runBlocking { client.write(StringWriter(json)) }

        assertTrue("the message arrives", got.await(10, TimeUnit.SECONDS))
        assertEquals(listOf(json), received)
    }

    @Test
    fun frameLongerThan8192BytesClosesTheLink() {
        val sizes = CopyOnWriteArrayList<Int>()
        val closed = CountDownLatch(1)
        // The reader records sizes of type-B frames only, and the listener releases closed on
        // state 8, which the test takes as the link closing.
        val (_, client) = link(
            reader = { if (it.type == ProtocolType.B) sizes += it.bytes().size },
            serverStates = { state, _ -> if (state == 8) closed.countDown() }
        )

        // Both frames are written in order from one blocking call, so the allowed frame is on the
        // link before the oversized one.
        runBlocking {
            client.write(OneFrame(ProtocolByte.bytes(ByteArray(8192))))
            client.write(OneFrame(ProtocolByte.bytes(ByteArray(8193))))
        }

        assertTrue("the reader closes the link", closed.await(10, TimeUnit.SECONDS))
        // The 8192-byte frame is the largest one allowed; the longer one is never delivered.
        assertEquals(listOf(8192), sizes)
    }

    @Test
    fun iosControlFrameIsReadBackWhole() {
        // The 900-character uid makes the JSON nearly a thousand bytes long, so its length needs
        // more than the low byte of the prefix.
        val json = """{"opcode":10011,"operand":{"name":"iPhone","uid":"${"x".repeat(900)}","type":"ios"}}"""
        // The framing: a 4-byte big-endian length, then the UTF-8 JSON, no type byte.
        val frame = IOSStringWriter(json).next().bytes
        val utf8 = json.toByteArray(Charsets.UTF_8)
        // remaining() counts the bytes from the buffer's position to its limit, here the whole
        // frame: 4 length bytes plus the UTF-8 body.
        assertEquals(4 + utf8.size, frame.remaining())
        // duplicate() gives a view with its own position, so reading the int leaves frame
        // untouched. The first four bytes must hold the body length.
        assertEquals(utf8.size, frame.duplicate().int)

        val port = freePort()
        val server = IOSSocketService(true)
        val client = IOSSocketService(true)
        iosSockets += server
        iosSockets += client
        val received = CopyOnWriteArrayList<String>()
        val got = CountDownLatch(1)
        runBlocking {
            // The string reader is registered before the server's open(), so the message can reach
            // it.
            server.stringRead(StringReader {
                received += it.obj as String
                got.countDown()
            })
        }
        scope.launch { server.open(scope, port) }
        runBlocking {
            // The client opens and then writes within one runBlocking, so the write goes out on
            // the open link.
            client.open(scope, port, "127.0.0.1")
            client.write(IOSStringWriter(json))
        }

        assertTrue("the message arrives", got.await(10, TimeUnit.SECONDS))
        assertEquals(listOf(json), received)
    }

    @Test
    fun iosControlFrameArrivingInPiecesIsReadWhole() {
        val first = """{"opcode":10011,"operand":{"name":"iPhone","uid":"${"y".repeat(400)}","type":"ios"}}"""
        val second = """{"opcode":10012}"""
        val port = freePort()
        // Only the server is a service. The phone is a raw socket below, which lets the test
        // decide how the bytes are split.
        val server = IOSSocketService(true).also { iosSockets += it }
        val received = CopyOnWriteArrayList<String>()
        // Counts two, one per message, so the wait ends only when both have been read.
        val got = CountDownLatch(2)
        runBlocking { server.stringRead(StringReader { received += it.obj as String; got.countDown() }) }
        scope.launch { server.open(scope, port) }
        // Gives the launched open() a second to bind before the raw socket connects; a connect
        // before the bind would be refused.
        Thread.sleep(1000)
        // The phone's first message reaches the app in two pieces, the first under 210 bytes.
        val (frame, next) = listOf(first, second).map { IOSStringWriter(it).next().bytes.let { b -> ByteArray(b.remaining()).also(b::get) } }
        Socket("127.0.0.1", port).use { phone ->
            phone.tcpNoDelay = true
            phone.getOutputStream().apply { write(frame, 0, 100); flush() }
            // The pause lets the server read the first 100 bytes alone, leaving it with a partial
            // frame. The rest of the first frame and all of the second then follow in one write.
            Thread.sleep(300)
            phone.getOutputStream().apply { write(frame, 100, frame.size - 100); write(next); flush() }
            assertTrue("both messages arrive", got.await(10, TimeUnit.SECONDS))
        }
        // Order matters: the first message must be read whole before the second one.
        assertEquals(listOf(first, second), received)
    }

    @Test
    fun aConnectMadeBeforeThePeerListensIsRetried() {
        // Each side's first attempts are refused; it tries again until the listener is up.
        val port = freePort()
        // Two counts, one from each connecting side's state 1.
        val connected = CountDownLatch(2)
        val android = SocketService(true).also { sockets += it }
        android.addListener { state, _ -> if (state == 1) connected.countDown() }
        val ios = IOSSocketService(true).also { iosSockets += it }
        ios.addListener { state, _ -> if (state == 1) connected.countDown() }
        // The iOS pair gets a port of its own, so its listener does not collide with the Android
        // pair's.
        val iosPort = freePort()
        // Both connecting sides start while nothing listens on their ports.
        scope.launch { android.open(scope, port, "127.0.0.1") }
        scope.launch { ios.open(scope, iosPort, "127.0.0.1") }
        val androidPeer = SocketService(true).also { sockets += it }
        val iosPeer = IOSSocketService(true).also { iosSockets += it }
        // For 1.5 s every connect is refused, so only a retry can open either link.
        Thread.sleep(1500)
        scope.launch { androidPeer.open(scope, port) }
        scope.launch { iosPeer.open(scope, iosPort) }
        assertTrue("both links open", connected.await(10, TimeUnit.SECONDS))
    }

    @Test
    fun aLinkThePeerResetsIsClosed() {
        val port = freePort()
        val server = SocketService(true).also { sockets += it }
        val closed = CountDownLatch(1)
        // State 8 on the listening side is the one the test waits for as the close.
        server.addListener { state, _ -> if (state == 8) closed.countDown() }
        scope.launch { server.open(scope, port) }
        // Lets the launched open() bind before the raw socket connects.
        Thread.sleep(1000)
        // The peer's phone drops the link: its socket closes with a reset.
        Socket("127.0.0.1", port).apply { setSoLinger(true, 0) }.close()
        assertTrue("the link closes", closed.await(10, TimeUnit.SECONDS))
    }

    /** Writes one given frame. */
    private class OneFrame(val frame: ProtocolByte) : Writer {
        /**
         * Set by the first next(), so hasNext() is true exactly once and the frame is yielded one
         * time.
         */
        private var sent = false
        override fun hasNext() = !sent
        override fun next(): ProtocolByte {
            sent = true
            return frame
        }
    }
}
