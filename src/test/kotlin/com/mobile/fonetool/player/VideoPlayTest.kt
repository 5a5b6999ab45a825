/*
 * Opens the video screen with a file path and a display name as extras, and checks that it shows
 * the name as its title. It also checks that the player follows the activity's lifecycle: playing
 * after setup, paused on pause, playing again on resume. ShadowMediaPlayer is told about the file
 * before the activity is built, because the player reads that info when it opens the path.
 */
package com.mobile.fonetool.player

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.mobile.fonetool.R
import com.mobile.fonetool.ui.activity.VideoPlayActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import xyz.doikki.videoplayer.player.VideoView
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VideoPlayTest {

    @Test
    fun chosenVideoPlaysAndPausesWithTheScreen() {
        val path = "/sdcard/Movies/trip.mp4"
        val context = RuntimeEnvironment.getApplication()
        // A 60,000 ms clip with a preparation delay of 0, keyed by the same path the intent
        // carries, so the player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(path), HashMap()),
            ShadowMediaPlayer.MediaInfo(60_000, 0))
        // The extras the Video page puts on its intent.
        val intent = Intent(context, VideoPlayActivity::class.java)
            .putExtra("videoPath", path).putExtra("videoName", "trip.mp4")
        val screen = Robolectric.buildActivity(VideoPlayActivity::class.java, intent).setup()
        // Gives the player's prepare and start a second of main-looper time before its state is
        // read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val player = screen.get().findViewById<VideoView>(R.id.player)!!
        assertEquals("trip.mp4", screen.get().findViewById<TextView>(R.id.tv_video_title)!!.text)
        assertEquals(VideoView.STATE_PLAYING, player.currentPlayState)
        // Drives the activity through onPause; the player is expected to follow it into
        // STATE_PAUSED.
        screen.pause()
        assertEquals(VideoView.STATE_PAUSED, player.currentPlayState)
        screen.resume()
        assertEquals(VideoView.STATE_PLAYING, player.currentPlayState)
    }
}
