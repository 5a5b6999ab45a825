/*
 * ViewPager whose paging can be switched off through isScrollble. When it is off, the pager
 * swallows its own touches without paging and stops intercepting touches from its children.
 */
package com.mobile.fonetool.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class MyViewPage : ViewPager {
    //true 可以滑动
    var isScrollble = true

    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {

    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // 不可以滑动
        return if (!isScrollble) {
            // Returning true consumes the event, so the pager stays on its page instead of passing
            // the touch on.
            true
        } else {
            super.onTouchEvent(ev)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // 不可以滑动
        return if (!isScrollble) {
            false
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }


}
