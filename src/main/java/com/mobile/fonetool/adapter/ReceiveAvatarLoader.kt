/*
 * Loads the default contact image with Glide into the receive ImageView at index.
 */
package com.mobile.fonetool.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.mobile.fonetool.R

import kotlinx.coroutines.CoroutineScope

internal class ReceiveAvatarLoader(
    private val imgReceiveArray: Array<ImageView>, private val index: Int
){
    /**
     * An index outside imgReceiveArray's bounds throws before Glide is called.
     */
    suspend operator fun invoke(scope: CoroutineScope) =
        Glide.with(imgReceiveArray[index])
            .load(R.mipmap.img_contacts_default)
            .into(imgReceiveArray[index])
}
