/*
 * A Category whose uri() points at the external MediaStore video collection, with its title given
 * as a string resource ID.
 */
package com.mobile.fonetool.model

import android.net.Uri
import android.provider.MediaStore
import com.mobile.fonetool.R

class VideoCategory(override val title: Int = R.string.contact1) : Category() {
    override fun uri(): Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
}
