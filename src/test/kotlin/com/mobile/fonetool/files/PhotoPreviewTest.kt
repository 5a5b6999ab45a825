package com.mobile.fonetool.files

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.fonetool.R
import com.mobile.fonetool.ui.activity.TabActivity
import com.mobile.fonetool.ui.fragment.PhotoFragment
import org.junit.Assert.assertTrue
import com.mobile.fonetool.stub.wifidirect.WifiDirect
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PhotoPreviewTest {

    /** The device's media store, holding one photo in the Camera album. */
    class Media : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? =
            if (uri != MediaStore.Images.Media.EXTERNAL_CONTENT_URI) null
            else MatrixCursor(arrayOf("_id", "_size", "date_modified", "_data")).apply {
                addRow(arrayOf<Any>(7L, 1024L, 1_700_000_000L, "/sdcard/DCIM/Camera/beach.jpg"))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun photoPageOpensAnAlbumAndPreviewsItsPhoto() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Robolectric.setupContentProvider(Media::class.java, MediaStore.AUTHORITY)
        WifiDirect.install(RuntimeEnvironment.getApplication(), "Peer")
        val tabs = Robolectric.buildActivity(TabActivity::class.java).setup().get()
        val photos = tabs.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }
            .first { it is PhotoFragment }.requireView()
        val albums = photos.findViewById<RecyclerView>(R.id.rv_photo)!!
        repeat(30) { if (albums.adapter?.itemCount ?: 0 < 1) { Thread.sleep(100); ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) } }
        albums.measure(0, 0); albums.layout(0, 0, 1080, 1920)
        albums.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val detail = photos.findViewById<RecyclerView>(R.id.rv_photo_detail)!!
        detail.measure(0, 0); detail.layout(0, 0, 1080, 1920)
        detail.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val preview = ShadowDialog.getLatestDialog()
        assertTrue(preview.isShowing && preview.window!!.decorView.findViewById<android.view.View>(android.R.id.content) != null)
    }
}
