/*
 * Walks the Me tab's rows under native graphics: device info, the test screen, and the clean-cache
 * dialog with confirm, cancel and running-transfer forms, plus a direct start of the circle
 * animation screen. The Me tests install WifiDirect before TabActivity is built, click the third
 * navigation entry and idle the looper so the fragment is in place. cacheDialog does these steps,
 * clicks the clean-cache row and returns the popup's content view.
 */
package com.mobile.fonetool.me

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.Utils
import com.mobile.fonetool.AppStart
import com.mobile.fonetool.R
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.open
import com.mobile.fonetool.ui.activity.CircleAnimationActivity
import com.mobile.fonetool.ui.activity.DeviceInfoActivity
import com.mobile.fonetool.ui.activity.TabActivity
import com.mobile.fonetool.ui.activity.TestActivity
import com.mobile.fonetool.ui.fragment.MyDeviceFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.mobile.fonetool.stub.wifidirect.WifiDirect
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** Native graphics measure the text as it is drawn, so the Me tab's rows stand where a user sees them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MeScreensTest {

    @Before
    fun setUp() = AppStart.lookUpNioClasses()

    @Test
    fun meTabOpensDeviceInfoTestScreenAndClearsTheCache() {
        val app = RuntimeEnvironment.getApplication()
        WifiDirect.install(RuntimeEnvironment.getApplication(), "Peer")
        val tabs = Robolectric.buildActivity(TabActivity::class.java).setup().get()
        // The third navigation entry, the one that brings up MyDeviceFragment.
        tabs.findViewById<ViewGroup>(R.id.ly_nav)!!.getChildAt(2).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val me = tabs.supportFragmentManager.fragments.first { it is MyDeviceFragment }.requireView()

        val info = tabs.open(R.id.rl_device_info, DeviceInfoActivity::class.java)
        // The device screen's fields must match what DeviceUtils reports for the running device.
        assertEquals(DeviceUtils.getModel(), info.findViewById<TextView>(R.id.tv_phone_name)!!.text)
        assertEquals("Android " + DeviceUtils.getSDKVersionName(), info.findViewById<TextView>(R.id.tv_soft_version)!!.text)
        // The storage field must show two values split by a slash.
        assertTrue(info.findViewById<TextView>(R.id.tv_phone_space)!!.text.contains("/"))
        // Idles before the next row is opened from the tab.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)

        assertTrue(tabs.open(R.id.bt_into, TestActivity::class.java).findViewById<View>(R.id.bt_dialog)!!.isShown)
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)

        // Utils gets the application before the clean-cache step runs.
        Utils.init(app)
        // A file placed in cacheDir must be gone after confirm.
        val cached = File(app.cacheDir, "thumb.jpg").apply { writeText("x") }
        me.findViewById<View>(R.id.rl_clean_cache)!!.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The dialog is a popup window, found as the shadow application's latest one.
        val dialog = shadowOf(app).latestPopupWindow.contentView
        dialog.findViewById<View>(R.id.tv_confirm)!!.performClick()
        // There is no idling between the confirm click and this check, so the file must already be
        // gone when the click returns.
        assertFalse(cached.exists())
    }

    /** The Me tab's clean-cache row: its dialog's view. */
    private fun cacheDialog(): View {
        val app = RuntimeEnvironment.getApplication()
        WifiDirect.install(app, "Peer")
        val tabs = Robolectric.buildActivity(TabActivity::class.java).setup().get()
        tabs.findViewById<ViewGroup>(R.id.ly_nav)!!.getChildAt(2).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        tabs.findViewById<View>(R.id.rl_clean_cache)!!.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return shadowOf(app).latestPopupWindow.contentView
    }

    @Test
    fun cacheDialogCancelKeepsTheCache() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        val cached = File(app.cacheDir, "thumb.jpg").apply { writeText("x") }
        cacheDialog().findViewById<View>(R.id.tv_cancel)!!.performClick()
        // Cancel must leave the cached file in place.
        assertTrue(cached.exists())
    }

    @Test
    fun cacheDialogWarnsWhileATransferRuns() {
        // Set before the dialog opens, so its title must read RuningDeleteMessage.
        GlobalConstant.isTransferClearFile = true
        val title = cacheDialog().findViewById<TextView>(R.id.tv_dialog_title)!!
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.RuningDeleteMessage), title.text)
    }

    @Test
    fun circleAnimationScreenOpens() {
        // Nothing in the app starts this screen; it opens from its manifest entry. Its animation
        // restarts itself from its end listener, and idling the looper here never returns, so
        // the screen is only created, started and resumed.
        val screen = Robolectric.buildActivity(CircleAnimationActivity::class.java).create().start().resume().get()
        assertTrue(screen.findViewById<View>(R.id.circle_view)!!.visibility == View.VISIBLE)
    }
}
