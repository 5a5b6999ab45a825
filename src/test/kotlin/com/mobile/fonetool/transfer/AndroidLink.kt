package com.mobile.fonetool.transfer

import android.app.ActivityManager
import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.FrameLayout
import com.mobile.fonetool.R
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.service.BinderImpl
import com.mobile.fonetool.service.FileService
import com.mobile.fonetool.service.TaskRecordService
import com.mobile.fonetool.stub.peer.AndroidPeer
import com.mobile.fonetool.stub.wifidirect.WifiDirect
import com.mobile.fonetool.ui.activity.TabActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The Android-to-Android link of the job tests: AndroidPeer on 127.0.0.1, WifiDirect as the P2P
 * framework, and Android's part in running TaskRecordService and FileService (Robolectric only
 * records their start, stop and bind).
 */
class AndroidLink(private val app: Application, peerDir: File) {
    val peer = AndroidPeer(peerDir, null)
    private val classes = listOf(TaskRecordService::class.java, FileService::class.java)
    private val current = HashMap<Class<*>, ServiceController<out Service>>()
    private val next = HashMap<Class<*>, ServiceController<out Service>>()

    init {
        peer.start()
        P2PManager.unregister(app) // P2PManager and its link state outlive the previous test's application
        listOf(P2PManager.connectLiveData, P2PManager.connectAndroidLiveData, P2PManager.connectIOSLiveData).forEach { it.value = false }
        P2PManager.p2pIosInfoLiveData.value = null
        P2PManager.devicesLiveData.value = ArrayList()
        GlobalConstant.isAndroidConnected = false // else the Transfer tab starts the services before the link has a host
        WifiDirect.install(app, "Pixel peer")
        classes.forEach { prepare(it) }
    }

    private fun prepare(cls: Class<out Service>) {
        val c = Robolectric.buildService(cls).create()
        next[cls] = c
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(app, cls), ComponentName(app, cls), BinderImpl(c.get()))
    }

    private fun pump() {
        val shadow = shadowOf(app)
        while (true) {
            val stopped = shadow.nextStoppedService ?: break
            current.remove(Class.forName(stopped.component!!.className))?.destroy()
        }
        while (true) {
            val started = shadow.nextStartedService ?: break
            val cls = Class.forName(started.component!!.className).asSubclass(Service::class.java)
            if (cls !in classes) continue
            val c = current[cls] ?: next.remove(cls)!!.also { current[cls] = it; prepare(cls) }
            c.withIntent(started).startCommand(0, 1)
        }
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setServices(
            current.keys.map { ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, it.name) } })
    }

    /** Runs the main looper and the services until [done] holds. */
    fun runUntil(seconds: Int = 20, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            pump()
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /** Opens the app, taps the peer in the Connect tab's Android list and waits for both handshakes. */
    fun connect(): TabActivity {
        val tabs = Robolectric.buildActivity(TabActivity::class.java).setup().get()
        tabs.findViewById<ViewGroup>(R.id.ly_nav)!!.getChildAt(1).performClick()
        val list = tabs.findViewById<FrameLayout>(R.id.fl_add_device)!!
        runUntil { list.childCount > 0 }
        list.getChildAt(0).performClick()
        runUntil { peer.peerDevice != null && P2PManager.p2pIosInfoLiveData.value != null }
        return tabs
    }

    /** The TaskRecordService and FileService running now. */
    fun services() = current.values.map { it.get() }

    fun close() {
        peer.stop()
        current.values.forEach { it.destroy() }
    }
}

/** A test class of the Android jobs: a fresh [AndroidLink] for each test, closed after it. */
abstract class AndroidLinkTest {
    @get:Rule val dir = TemporaryFolder()
    protected val app: Application = RuntimeEnvironment.getApplication()
    protected lateinit var link: AndroidLink

    @Before
    fun start() {
        link = AndroidLink(app, dir.newFolder("peer"))
    }

    @After
    fun stop() {
        if (::link.isInitialized) link.close()
    }
}
