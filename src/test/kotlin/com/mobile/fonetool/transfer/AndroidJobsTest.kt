package com.mobile.fonetool.transfer

import android.app.ActivityManager
import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.mobile.fonetool.R
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.service.BinderImpl
import com.mobile.fonetool.service.FileService
import com.mobile.fonetool.service.TaskRecordService
import com.mobile.fonetool.stub.peer.AndroidPeer
import com.mobile.fonetool.stub.wifidirect.WifiDirect
import com.mobile.fonetool.ui.activity.TabActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The Android-to-Android jobs, run from the app's screens against AndroidPeer on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class AndroidJobsTest {
    @get:Rule val dir = TemporaryFolder()
    private lateinit var app: Application
    private lateinit var peer: AndroidPeer
    private val services by lazy { Services() }

    @Before
    fun start() {
        app = RuntimeEnvironment.getApplication()
        peer = AndroidPeer(dir.newFolder("peer"), null).apply { start() }
        P2PManager.unregister(app) // P2PManager and its link state outlive the previous test's application
        listOf(P2PManager.connectLiveData, P2PManager.connectAndroidLiveData, P2PManager.connectIOSLiveData).forEach { it.value = false }
        P2PManager.p2pIosInfoLiveData.value = null
        WifiDirect.install(app, "Pixel peer")
    }

    @After
    fun stop() {
        if (::peer.isInitialized) peer.stop()
        services.destroyAll()
    }

    /** Android's part in running the services: Robolectric only records start, stop and bind. */
    private inner class Services {
        val classes = listOf(TaskRecordService::class.java, FileService::class.java)
        val current = HashMap<Class<*>, ServiceController<out Service>>()
        val next = HashMap<Class<*>, ServiceController<out Service>>()

        init { classes.forEach { prepare(it) } }

        private fun prepare(cls: Class<out Service>) {
            val c = Robolectric.buildService(cls).create()
            next[cls] = c
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                android.content.Intent(app, cls), ComponentName(app, cls), BinderImpl(c.get()))
        }

        fun pump() {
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

        fun destroyAll() = current.values.forEach { it.destroy() }
    }

    private fun runUntil(seconds: Int = 20, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            services.pump()
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    private fun connect(): TabActivity {
        val tabs = Robolectric.buildActivity(TabActivity::class.java).setup().get()
        tabs.findViewById<ViewGroup>(R.id.ly_nav)!!.getChildAt(1).performClick()
        val list = tabs.findViewById<FrameLayout>(R.id.fl_add_device)!!
        runUntil { list.childCount > 0 }
        list.getChildAt(0).performClick()
        runUntil { peer.peerDevice != null && P2PManager.p2pIosInfoLiveData.value != null }
        return tabs
    }

    @Test
    fun connectShowsThePeerAsConnected() {
        val tabs = connect()
        tabs.findViewById<ViewGroup>(R.id.ly_nav)!!.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("Android peer", tabs.findViewById<TextView>(R.id.tv_connect)!!.text.toString())
    }
}
