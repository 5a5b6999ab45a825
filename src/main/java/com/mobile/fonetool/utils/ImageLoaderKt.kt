/*
 * Shortcuts that pass a path or a drawable resource to ImageLoader for the given context, which
 * loads it into the ImageView.
 */
@file:JvmName("ImageLoaderKt")

package com.mobile.fonetool.utils

import android.content.Context
import android.widget.ImageView

import androidx.annotation.DrawableRes

import com.mobile.fonetool.imageloader.ImageLoader

fun display(context: Context, path: String, view: ImageView) {
    ImageLoader.with(context).display(path, view)
}

fun display(context: Context, @DrawableRes res: Int, view: ImageView) {
    ImageLoader.with(context).display(res, view)
}
