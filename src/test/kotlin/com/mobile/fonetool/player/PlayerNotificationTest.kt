package com.mobile.fonetool.player

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.mobile.fonetool.R
import com.mobile.fonetool.notification.PlayerManager
import com.mobile.fonetool.notification.PlayerService
import com.mobile.fonetool.tapCentre
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The music notification as the shade shows it: its collapsed layout 360dp wide and 64dp high, its
 * expanded one 256dp high, on a screen they fit. A class of its own: PlayerManager, a process-wide
 * singleton, listens for the controls' broadcasts on the first application it was given.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class PlayerNotificationTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theNotificationsControlsShowWholeAndPauseResumeAndSkip() {
        playSecondOfTwoSongs()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val player = PlayerManager.getInstance()
        val service = Robolectric.buildService(PlayerService::class.java, shadowOf(app).nextStartedService).create()
        val shade = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dp = app.resources.displayMetrics.density

        // Lays the service's latest notification out in the shade, which sends a tapped control's
        // PendingIntent; every control shown stands whole in its layout, 40dp or more each way.
        fun show(): List<ViewGroup> {
            service.startCommand(0, 1)
            val shown = shadowOf(service.get()).lastForegroundNotification
            val frames = listOf(shown.contentView to 64, shown.bigContentView to 256).map { (views, high) ->
                FrameLayout(shade).apply {
                    layoutParams = LinearLayout.LayoutParams((360 * dp).toInt(), (high * dp).toInt())
                    addView(views.apply(shade, this, { _, tapped, _ -> tapped.send(); true }))
                }
            }
            shade.setContentView(LinearLayout(shade).apply { orientation = LinearLayout.VERTICAL; frames.forEach { addView(it) } })
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            for ((frame, id) in frames.flatMap { f -> listOf(R.id.player_previous, R.id.player_play, R.id.player_pause, R.id.player_next, R.id.player_close).map { f to it } }) {
                val control = frame.findViewById<View>(id)!!.takeIf { it.isShown } ?: continue
                val at = Rect(0, 0, control.width, control.height).also { frame.offsetDescendantRectToMyCoords(control, it) }
                assertTrue("${app.resources.getResourceEntryName(id)} at $at in ${frame.width}x${frame.height}",
                    at.width() >= 40 * dp && at.height() >= 40 * dp && Rect(0, 0, frame.width, frame.height).contains(at))
            }
            return frames
        }

        show()[0].findViewById<View>(R.id.player_pause)!!.tapCentre()
        assertTrue(player.isPaused)
        show()[1].findViewById<View>(R.id.player_play)!!.tapCentre()
        assertTrue(player.isPlaying)
        show()[0].findViewById<View>(R.id.player_next)!!.tapCentre()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("a.mp3", player.currentPlayingMusic.title)
    }
}
