/*
 * Loads the default contact image with Glide into the send ImageView at index.
 */
package com.mobile.fonetool.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.mobile.fonetool.R

import kotlinx.coroutines.CoroutineScope

internal class SendAvatarLoader(
    private val imgSendArray: Array<ImageView>,
    private val index: Int
) {
    /**
     * An out-of-range index throws ArrayIndexOutOfBoundsException before loading starts.
     */
    suspend operator fun invoke(scope: CoroutineScope) =
        Glide.with(imgSendArray[index])
            .load(R.mipmap.img_contacts_default)
            .into(imgSendArray[index])
}
