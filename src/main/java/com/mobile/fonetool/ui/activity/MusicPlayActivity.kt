/*
 * Shows a playback screen for a list of recordings passed in the launching intent, and drives the
 * shared PlayerManager. initData turns the intent extras into an album and starts playback, then
 * listens for player events to update the seek bar and time labels. The seek bar and buttons send
 * user actions back to PlayerManager. A spinning animation on the center artwork follows the play
 * and pause state, and onDestroy clears the player.
 */
package com.mobile.fonetool.ui.activity

import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.kunminx.player.bean.DefaultAlbum
import com.mobile.fonetool.R
import com.mobile.fonetool.base.BaseActivity
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.notification.PlayerManager
import com.xw.repo.BubbleSeekBar
import kotlinx.android.synthetic.main.activity_music_play.*

class MusicPlayActivity : BaseActivity() {

    override fun initLayout(): Int {
        return R.layout.activity_music_play
    }



    // Expects extras "records" (an ArrayList of Record) and "position" (an Int index). If either
    // is missing or has the wrong type, the exception is printed and playback is not started. The
    // event listener and the seek handler are still set up after that.
    override fun initData() {

        /**
         * 左上角返回功能
         */
        rl_back.setOnClickListener {
            this.finish()
        }
        //获取到传递过来的集合
        try {
            var records = intent.extras!!.get("records")
            var position = intent.extras!!.get("position")
            var musics=ArrayList<DefaultAlbum.DefaultMusic>()
            musics.clear()
            val album = DefaultAlbum()

            (records as ArrayList<Record>).forEach { f: Record ->
                var defaultMusic=DefaultAlbum.DefaultMusic()
                defaultMusic.title=f.name
                defaultMusic.url=f.path
                musics.add(defaultMusic)
            }
            album.musics=musics
            /*--将专辑传递给 PlayerManager，从传入的位置开始播放--*/
            PlayerManager.getInstance().loadAlbum(album,position as Int)
            PlayerManager.getInstance().playAudio()
        }catch (e:Exception){
            e.printStackTrace()
        }
        //添加播放器事件通知
        PlayerManager.getInstance().dispatcher.output(this, {
            when(it.eventId){
                1->{
                }
                //进度更新
                2->{
                    // Keeps the duration so that a seek-bar percentage can later be turned back
                    // into a position.
                    totalSize=it.playingMusic.duration

                    // Converts the position to a 0–100 percentage. For example, 30000 of 120000
                    // gives 25.
                    seek_bottom.setProgress((it.playingMusic.playerPosition/it.playingMusic.duration.toDouble()*100).toInt().toFloat())

                    Log.i("当前的进度条${it.playingMusic.playerPosition}","最大的进度条: ${it.playingMusic.duration}")
                    tv_start_time.text= PlayerManager.getInstance().getTrackTime(it.playingMusic.playerPosition)
                    tv_all_time.text= PlayerManager.getInstance().getTrackTime(it.playingMusic.duration)
                }
                3->{
                    val toPause = it.toPause
                }
            }
        })
        //添加滑动事件
        seek_bottom.onProgressChangedListener=object :BubbleSeekBar.OnProgressChangedListenerAdapter(){

            override fun onProgressChanged(
                bubbleSeekBar: BubbleSeekBar,
                progress: Int,
                progressFloat: Float,
                fromUser: Boolean
            ) {
            }

            override fun getProgressOnActionUp(
                bubbleSeekBar: BubbleSeekBar,
                progress: Int,
                progressFloat: Float
            ) {
                // Integer math: totalSize 120000 gives 1200 × 25 = 30000. The remainder of
                // totalSize/100 is dropped, and before the first progress event totalSize is 0, so
                // any seek goes to 0.
                PlayerManager.getInstance().setSeek(totalSize/100* progress)
            }

            override fun getProgressOnFinally(
                bubbleSeekBar: BubbleSeekBar,
                progress: Int,
                progressFloat: Float,
                fromUser: Boolean
            ) {
            }
        }

        // Reads the current track after loadAlbum, so the title matches the start position.
        tv_music_title.text= PlayerManager.getInstance().currentPlayingMusic.title
        Log.i("当前播放的音乐","initData:${ PlayerManager.getInstance().currentPlayingMusic.url} ")
        Log.i("是否在播放","initData: ${ PlayerManager.getInstance().isPlaying}")

        //给加载的图片添加一个动画效果
        rotate()

    }
    //中心的动画的设置
    private var rotate:RotateAnimation?=null
    // Builds a rotation around the view's center: one full turn every 7 seconds, repeating without
    // end. It is attached with setAnimation and not started explicitly here.
    fun rotate(){

        rotate = RotateAnimation( 0f,360f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f )
        var lin=LinearInterpolator()//设置插值器
        rotate?.interpolator=lin
        rotate?.duration=7000//设置动画持续时间
        rotate?.repeatCount=-1//设置重复次数
        rotate?.fillAfter=true//动画执行完后是否停留在执行完的状态
        rotate?.startOffset=10//执行前的等待时间
        fl_music_show.animation = rotate

    }

    override fun initView() {
        img_forward.setOnClickListener {
            //单击了前一个播放功能
            PlayerManager.getInstance().playPrevious()
            // Refreshes the title right after the skip, reading the track the manager now reports.
            tv_music_title.text= PlayerManager.getInstance().currentPlayingMusic.title
        }

        // Toggles playback on the paused flag. Resuming restarts the spin, and pausing clears it,
        // so the animation follows the play state.
        img_pause.setOnClickListener {
            if(PlayerManager.getInstance().isPaused){
                fl_music_show.startAnimation(rotate)
                PlayerManager.getInstance().playAudio()
                img_pause.setImageResource(R.mipmap.icon_pause_94px)
            }else{
                fl_music_show.clearAnimation()
                PlayerManager.getInstance().pauseAudio()
                img_pause.setImageResource(R.mipmap.icon_play_94px)
            }
        }


        img_back.setOnClickListener {
            // This button moves to the next track, while img_forward moves to the previous one.
            PlayerManager.getInstance().playNext()
            tv_music_title.text= PlayerManager.getInstance().currentPlayingMusic.title
        }
    }

    override fun onClick(v: View?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared player when the screen closes, so playback does not outlive this
        // activity.
        PlayerManager.getInstance().clear()
    }


    // Duration of the playing track, taken from the latest progress event; it stays 0 until the
    // first one arrives.
    private var totalSize:Int=0
}
