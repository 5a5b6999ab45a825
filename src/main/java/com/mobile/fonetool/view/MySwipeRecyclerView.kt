/*
 * SwipeRecyclerView that logs the down and move positions of touches and refuses to intercept any
 * touch event.
 */
package com.mobile.fonetool.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.mobile.fonetool.utils.LogUtil
import com.yanzhenjie.recyclerview.SwipeRecyclerView

class MySwipeRecyclerView : SwipeRecyclerView {

    /**
     * Down position truncated to whole pixels. Only mDownX is read later, when logging moves.
     */
    var mDownX = 0
    var mDownY = 0
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val x = ev.x
        val y = ev.y
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                LogUtil.e("处理按下事件" + x)
                mDownX = x.toInt()
                mDownY = y.toInt()
                return false
            }
            MotionEvent.ACTION_UP -> {
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                // Logs the horizontal distance from the down point, positive when the finger moves
                // left. For example, down at 300 and now at 250 logs 50.
                LogUtil.e("处理移动事件" + (mDownX - x))
                return false
            }

        }
        // Every branch returns false without calling super, so the base class's own interception
        // logic never runs.
        return false
    }
}
