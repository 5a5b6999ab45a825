/*
 * Connects to AndroidPeer through the inherited link, switches back to the first tab, and checks
 * that its label names the peer. AndroidLinkTest builds a new link before each test and closes it
 * afterwards.
 */
package com.mobile.fonetool.transfer

import android.view.ViewGroup
import android.widget.TextView
import com.mobile.fonetool.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The Android-to-Android jobs, run from the app's screens against AndroidPeer on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class AndroidJobsTest : AndroidLinkTest() {

    @Test
    fun connectShowsThePeerAsConnected() {
        val tabs = link.connect()
        // connect leaves the app on nav child 1, and tv_connect is read after switching to child
        // 0.
        tabs.findViewById<ViewGroup>(R.id.ly_nav)!!.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("Android peer", tabs.findViewById<TextView>(R.id.tv_connect)!!.text.toString())
    }
}
