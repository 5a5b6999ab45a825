/*
 * Wraps Glide so that each display call runs Glide.with(context).load(..).into(view), for a string
 * path or a drawable resource id; the companion forms build a new loader for every call.
 */
package com.mobile.fonetool.imageloader

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide

/** Loads pictures into ImageViews through Glide: with(context).display(..), or display(..) with the view's own context. */
class ImageLoader private constructor(private val context: Context) {

    fun display(path: String, view: ImageView) {
        Glide.with(context).load(path).into(view)
    }

    fun display(@DrawableRes res: Int, view: ImageView) {
        Glide.with(context).load(res).into(view)
    }

    companion object {
        @JvmStatic
        fun with(context: Context) = ImageLoader(context)

        fun display(path: String, view: ImageView) = with(view.context).display(path, view)

        fun display(@DrawableRes res: Int, view: ImageView) = with(view.context).display(res, view)
    }
}
