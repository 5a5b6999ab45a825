package com.mobile.fonetool

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Taps the view as a finger would: a press and a release at its centre on screen, given to its
 * window's root, so the view found there (not necessarily this one) gets the tap. The window is
 * drawn first, as the screen is before a finger lands: Robolectric draws no frames, and a
 * ViewPager's page change only scrolls into place as it is drawn.
 */
fun View.tapCentre() {
    rootView.draw(Canvas(Bitmap.createBitmap(rootView.width.coerceAtLeast(1), rootView.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))
    val xy = IntArray(2).also { getLocationInWindow(it) }
    val x = xy[0] + width / 2f
    val y = xy[1] + height / 2f
    val time = SystemClock.uptimeMillis()
    for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
    }
    ShadowLooper.idleMainLooper()
}

/**
 * Draws the window, a frame each 100 ms of the main looper's time, until the pager's current page
 * stands in place: the page slides only as it is drawn, and a tap while it slides is the pager's.
 */
fun ViewPager.settle() {
    val frame = Canvas(Bitmap.createBitmap(rootView.width.coerceAtLeast(1), rootView.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888))
    var frames = 0
    while ((width == 0 || scrollX != currentItem * width) && frames++ < 20) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        rootView.draw(frame)
    }
}

/** Taps the view [id] at its centre and starts the screen that opens, which must be [type]. */
fun <T : Activity> Activity.open(id: Int, type: Class<T>): T {
    findViewById<View>(id)!!.tapCentre()
    val next = shadowOf(this).nextStartedActivity
    assertEquals(type.name, next.component!!.className)
    return Robolectric.buildActivity(type, next).setup().get()
}
