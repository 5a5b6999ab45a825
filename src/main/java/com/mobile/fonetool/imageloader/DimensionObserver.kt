/*
 * Waits for an ImageView's next pre-draw pass, reports its width and height once to a callback,
 * then unregisters itself. The view is held weakly, so the pending listener does not keep it
 * alive.
 */
package com.mobile.fonetool.imageloader

import android.view.ViewTreeObserver
import android.widget.ImageView
import java.lang.ref.WeakReference

class DimensionObserver(view: ImageView, val mOnSizeReady: ((Int, Int) -> Unit)) :
    ViewTreeObserver.OnPreDrawListener {

    val mRef: WeakReference<ImageView>

    init {
        mRef = WeakReference(view)
        view.viewTreeObserver.addOnPreDrawListener(this)
    }

    override fun onPreDraw(): Boolean {
        mRef.get()?.let {
            val viewWidth = it.width
            val viewHeight = it.height

            mOnSizeReady.invoke(viewWidth, viewHeight)

            val vto = it.viewTreeObserver
            vto.removeOnPreDrawListener(this)

            mRef.clear()
        }

        // Returning true lets the frame draw.
        return true
    }

}
