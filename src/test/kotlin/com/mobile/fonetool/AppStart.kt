package com.mobile.fonetool

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import cn.bingoogolapple.bgabanner.BGABanner
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit

/**
 * The start command (README): the host's part of starting the app under Robolectric. It launches
 * the manifest's launcher activity in the manifest's application, as Android does, taps the
 * guide's start button, opens each tab of the screen that starts, and writes a PNG of every screen
 * it shows to target/screens/.
 *
 *     mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    companion object {
        /**
         * Robolectric's native graphics look up the java.nio buffer classes (FloatBuffer, ShortBuffer, ...)
         * once, on the first call that hands a buffer to native code. That lookup is not safe when threads
         * make it at once: when Glide's decode threads are the first (the Video page's thumbnails), one of
         * them finds no class and the JVM aborts ("Class not found: java/nio/FloatBuffer"). One such call
         * on the main thread, before any screen starts, makes the lookup alone.
         */
        fun lookUpNioClasses() =
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
    }

    @Before
    fun setUp() = lookUpNioClasses()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val guide = show(launch, "1-guide")
        val banner = guide.findViewById<BGABanner>(R.id.banner_guide_content)!!
        banner.currentItem = banner.itemCount - 1
        ShadowLooper.idleMainLooper()
        guide.window.decorView.findViewById<View>(R.id.tv_start)!!.performClick()
        val tabs = show(shadowOf(guide).nextStartedActivity, "2-tabs")
        listOf("transfer", "connect", "me").forEachIndexed { i, name ->
            tabs.findViewById<ViewGroup>(R.id.ly_nav)!!.getChildAt(i).performClick()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            screenshot(tabs, "${3 + i}-$name")
        }
    }

    private fun show(intent: Intent, name: String): Activity {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        ShadowLooper.idleMainLooper()
        screenshot(activity, name)
        return activity
    }

    private fun screenshot(activity: Activity, name: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val dir = File("target/screens").apply { mkdirs() }
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
