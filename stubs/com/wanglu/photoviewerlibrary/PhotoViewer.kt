// Stand-in for com.wanglu.photoviewerlibrary.PhotoViewer (library not served): shows the clicked image full
// screen over the activity, loaded by the caller's ShowImageViewInterface; a tap closes it.
package com.wanglu.photoviewerlibrary

import android.app.Dialog
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

object PhotoViewer {

    interface ShowImageViewInterface {
        fun show(iv: ImageView, url: String)
    }

    private var url: String? = null
    private var showImageView: ShowImageViewInterface? = null

    /**
     * The view is ignored here, so the image opens without the library's zoom out of the clicked
     * view.
     */
    fun setClickSingleImg(url: String, view: View): PhotoViewer {
        this.url = url
        return this
    }

    fun setShowImageViewInterface(i: ShowImageViewInterface): PhotoViewer {
        showImageView = i
        return this
    }

    fun start(fragment: Fragment) {
        start(fragment.requireActivity() as AppCompatActivity)
    }

    fun start(activity: AppCompatActivity) {
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val image = ImageView(activity)
        image.setBackgroundColor(Color.BLACK)
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        image.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(image)
        showImageView?.show(image, url!!)
        dialog.show()
    }
}
