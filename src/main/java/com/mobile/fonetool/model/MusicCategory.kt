/*
 * A Category whose uri is MediaStore's external-storage audio collection.
 */
package com.mobile.fonetool.model

import android.net.Uri
import android.provider.MediaStore
import com.mobile.fonetool.R

class MusicCategory(override val title: Int = R.string.contact1) : Category() {
    override fun uri(): Uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
}
