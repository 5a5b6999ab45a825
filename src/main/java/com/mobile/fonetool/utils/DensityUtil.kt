package com.mobile.fonetool.utils

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

object DensityUtil {
    /** Widens the touch area of view by expand pixels on each side, through its parent's TouchDelegate. */
    @JvmStatic
    fun expendTouchArea(view: View, expand: Int) {
        val parent = view.parent as? View ?: return
        parent.post {
            val rect = Rect()
            view.getHitRect(rect)
            rect.inset(-expand, -expand)
            parent.touchDelegate = TouchDelegate(rect, view)
        }
    }
}
