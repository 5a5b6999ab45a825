/*
 * Shows three guide pages in a swipeable banner; tapping the start text on the last page opens
 * TabActivity and finishes this screen, ignoring repeat taps until a delayed reset.
 */
package com.mobile.fonetool.ui.activity

import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.TextView
import cn.bingoogolapple.bgabanner.BGABanner
import com.mobile.fonetool.R
import com.mobile.fonetool.base.BaseActivity

/**
 * 引导页
 */
public class GuideActivity : BaseActivity() {

    /**
     * 防止快速连点的标志
     */
    private var mButtonClicked = false

    /**
     * 5秒后就可以再次点击按钮
     */
    private val CLICK_DELAY_TIME = 5000L
    /**
     * Built when the activity is constructed, so it posts to that thread's looper and the reset
     * below runs there.
     */
    private val mHandler = Handler()
    override fun initLayout(): Int {
        return R.layout.activity_guide
    }

    override fun initView() {

    }

    override fun onClick(v: View?) {
    }

    override fun initData() {
        val views = ArrayList<View>()
        var view = View.inflate(context, R.layout.guide_1, null)
        views.add(view)
        view = View.inflate(context, R.layout.guide_2, null)
        views.add(view)
        view = View.inflate(context, R.layout.guide_3, null)
        views.add(view)

        val banner = findViewById<BGABanner>(R.id.banner_guide_content)!!
        banner.setData(views)

        // Index 2 is the guide_3 page, added last above; the !! throws if that layout has no
        // tv_start.
        val tv_start=views[2].findViewById<TextView>(R.id.tv_start)!!
        tv_start.setOnClickListener {
            if (mButtonClicked) {
                return@setOnClickListener
            }
            val enterMain= Intent(this,TabActivity::class.java)
            startActivity(enterMain)
            finish()
            // Set after finish() because finish() does not stop the rest of this listener from
            // running.
            mButtonClicked=true
            // Taps within the next 5000 ms return early at the check above.
            mHandler.postDelayed(Runnable { mButtonClicked = false }, CLICK_DELAY_TIME)
        }
    }


}
