/*
 * Category whose uri() is MediaStore's external image collection; title defaults to the
 * R.string.contact1 resource id.
 */
package com.mobile.fonetool.model

import android.net.Uri
import android.provider.MediaStore
import com.mobile.fonetool.R

class ImageCategory(override val title: Int = R.string.contact1) : Category() {
    override fun uri(): Uri {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    }
}
