/*
 * Plays one video whose path and title arrive as intent extras, using the layout's player view
 * with a standard controller. initData sets the URL, title and controller before starting
 * playback. The lifecycle callbacks pause, resume and release that same player.
 */
package com.mobile.fonetool.ui.activity

import android.view.View
import com.mobile.fonetool.R
import com.mobile.fonetool.base.BaseActivity
import kotlinx.android.synthetic.main.activity_video_play.*
import xyz.doikki.videocontroller.StandardVideoController

class VideoPlayActivity : BaseActivity() {
    override fun initLayout(): Int {
        return R.layout.activity_video_play
    }

    override fun initData() {
        var videoPath = intent.extras!!.get("videoPath")
        val videoName = intent.extras!!.get("videoName")
        player.setUrl(videoPath.toString());
        tv_video_title.text = videoName.toString();
        rl_back.setOnClickListener {
            finish()
        }
        val controller = StandardVideoController(this)
        controller.addDefaultControlComponent(videoName.toString(), false)

        player.setVideoController(controller)
        player.start()
    }

    override fun initView() {

    }

    override fun onClick(v: View?) {

    }

    override fun onPause() {
        super.onPause()
        player.pause()
    }

    override fun onResume() {
        super.onResume()
        player.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }

    override fun onBackPressed() {
        // When the player reports that it handled Back, the activity stays open; otherwise it
        // closes as usual.
        if (player.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }
}
