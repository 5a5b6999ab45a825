/*
 * Plays two songs through MusicPlayActivity. playSecondOfTwoSongs gives the media player a 125 s
 * duration for each path and opens the screen on the second song. The test then follows
 * PlayerManager through pause, resume, seek, previous and next, checks the PlayerService
 * notification, and sees playback stop when the screen is destroyed. A screen opened without a
 * song list plays nothing.
 */
package com.mobile.fonetool.player

import android.app.Application
import android.content.Intent
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.mobile.fonetool.R
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.notification.PlayerManager
import com.mobile.fonetool.notification.PlayerService
import com.mobile.fonetool.ui.activity.MusicPlayActivity
import com.xw.repo.BubbleSeekBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MusicPlayTest {

    @Test
    fun musicPageListPlaysPausesSkipsSeeksAndTheNotificationFollows() {
        val screen = playSecondOfTwoSongs()
        val activity = screen.get()
        val title = activity.findViewById<TextView>(R.id.tv_music_title)!!
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val player = PlayerManager.getInstance()
        assertTrue(player.isPlaying)
        assertEquals("b.mp3", title.text)
        // 125000 ms is 125 s, shown as 02:05.
        assertEquals("02:05", activity.findViewById<TextView>(R.id.tv_all_time)!!.text)

        // The service the manager starts shows the playing song.
        val app = RuntimeEnvironment.getApplication()
        // The manager requested PlayerService. The test builds it from that intent and runs its
        // start command, so its foreground notification can be read.
        val started = shadowOf(app).nextStartedService
        assertEquals(PlayerService::class.java.name, started.component!!.className)
        val service = Robolectric.buildService(PlayerService::class.java, started).create().startCommand(0, 1).get()
        assertEquals("b.mp3", shadowOf(shadowOf(service).lastForegroundNotification).contentTitle)

        // The same button pauses and then resumes.
        activity.findViewById<android.view.View>(R.id.img_pause)!!.performClick()
        assertTrue(player.isPaused)
        activity.findViewById<android.view.View>(R.id.img_pause)!!.performClick()
        assertTrue(player.isPlaying)

        val seek = activity.findViewById<BubbleSeekBar>(R.id.seek_bottom)!!
        // Calls the listener as if the thumb were let go at 50.
        seek.onProgressChangedListener.getProgressOnActionUp(seek, 50, 50f)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The check accepts 01:00 to 01:09, which covers 62.5 s, half of the 125 s song.
        assertTrue(activity.findViewById<TextView>(R.id.tv_start_time)!!.text.startsWith("01:0"))

        // Back moves to a.mp3, and forward returns to b.mp3.
        activity.findViewById<android.view.View>(R.id.img_back)!!.performClick()
        assertEquals("a.mp3", title.text)
        activity.findViewById<android.view.View>(R.id.img_forward)!!.performClick()
        assertEquals("b.mp3", title.text)

        screen.destroy()
        // Destroying the screen must stop playback.
        assertFalse(player.isPlaying)
    }

    @Test
    fun withoutASongListTheScreenOpensAndPlaysNothing() {
        val screen = Robolectric.buildActivity(MusicPlayActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(PlayerManager.getInstance().isPlaying)
        assertEquals("", screen.findViewById<TextView>(R.id.tv_music_title)!!.text.toString())
    }
}

/** Opens the music screen on b.mp3 of two songs, a.mp3 and b.mp3 (2:05 each), with the extras the Music page puts on its intent. */
fun playSecondOfTwoSongs(): ActivityController<MusicPlayActivity> {
    val songs = arrayListOf("/sdcard/Music/a.mp3", "/sdcard/Music/b.mp3").mapIndexed { i, p ->
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(p), ShadowMediaPlayer.MediaInfo(125_000, 0))
        // Ids count from 1, so a.mp3 is 1 and b.mp3 is 2.
        Record(i + 1L, 10, 0, p, "", false)
    }
    val intent = Intent(RuntimeEnvironment.getApplication(), MusicPlayActivity::class.java)
        .putExtra("records", ArrayList(songs)).putExtra("position", 1)
    return Robolectric.buildActivity(MusicPlayActivity::class.java, intent).setup()
}
