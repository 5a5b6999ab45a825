/*
 * Exercises the Photo page of TabActivity against a media store built in the test. Media answers
 * image queries with one row for each path in the companion's photos list, and photoPage registers
 * it under MediaStore.AUTHORITY, builds the activity and waits for the album list to fill. One
 * test opens an album and then a photo's preview dialog. The other ticks an album, opens the
 * preview from the Send bar and checks the bitmap's aspect ratio against the two PNGs it wrote.
 * photos is shared state, so each test sets it through photoPage before the page queries.
 */
package com.mobile.fonetool.files

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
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
import com.mobile.fonetool.tapCentre
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlin.math.abs
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PhotoPreviewTest {

    /** The device's media store, holding the photos of [photos]. */
    class Media : ContentProvider() {
        override fun onCreate() = true
        /**
         * Only the external images URI returns rows, and any other URI gets null; the column names
         * match MediaStore's _id, _size, date_modified and _data, with one row for each path.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? =
            if (uri != MediaStore.Images.Media.EXTERNAL_CONTENT_URI) null
            else MatrixCursor(arrayOf("_id", "_size", "date_modified", "_data")).apply {
                // Row i gets id 7+i, so the second photo has id 8, with a fixed size of 1024 and a
                // fixed modified time; _data carries the path itself.
                photos.forEachIndexed { i, path -> addRow(arrayOf<Any>(7L + i, 1024L, 1_700_000_000L, path)) }
            }
        override fun getType(uri: Uri): String? = null
        /**
         * Writes change nothing: insert returns null, and delete and update report zero rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /**
     * photos lives in the companion so the provider instance that Robolectric creates reads the
     * same list the test set.
     */
    companion object {
        /** The photos' paths that the media store lists. */
        var photos = emptyList<String>()
    }

    /** The Transfer tab, whose Photo page lists the albums of a media store holding these photos. */
    private fun photoPage(paths: List<String>): Pair<TabActivity, View> {
        // Set before the provider is registered and the activity is built, because the page's
        // first query can come during setup.
        photos = paths
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Robolectric.setupContentProvider(Media::class.java, MediaStore.AUTHORITY)
        WifiDirect.install(RuntimeEnvironment.getApplication(), "Peer")
        val tabs = Robolectric.buildActivity(TabActivity::class.java).setup().get()
        // PhotoFragment may sit in a child fragment manager, so both the top-level fragments and
        // their children are searched.
        val page = tabs.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }
            .first { it is PhotoFragment }.requireView()
        val albums = page.findViewById<RecyclerView>(R.id.rv_photo)!!
        // Waits up to 100 rounds of 100 ms, about ten seconds, for the first album row; once it
        // appears the remaining rounds do nothing.
        repeat(100) { if (albums.childCount < 1) { Thread.sleep(100); ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) } }
        return tabs to page
    }

    @Test
    fun photoPageOpensAnAlbumAndPreviewsItsPhoto() {
        // This path is never written to disk; the test needs the album and the preview dialog, not
        // the image data.
        val photos = photoPage(listOf("/sdcard/DCIM/Camera/beach.jpg")).second
        val albums = photos.findViewById<RecyclerView>(R.id.rv_photo)!!
        albums.measure(0, 0); albums.layout(0, 0, 1080, 1920)
        // With a single photo, the album to open is at position 0.
        albums.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val detail = photos.findViewById<RecyclerView>(R.id.rv_photo_detail)!!
        detail.measure(0, 0); detail.layout(0, 0, 1080, 1920)
        detail.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val preview = ShadowDialog.getLatestDialog()
        // Passes when the latest dialog is showing and its window has a content view.
        assertTrue(preview.isShowing && preview.window!!.decorView.findViewById<android.view.View>(android.R.id.content) != null)
    }

    @Test
    fun theSendBarsPreviewShowsAPickedPhoto() {
        // Two photos of the Camera album, 30x20 and 40x20 pixels.
        val camera = File(RuntimeEnvironment.getApplication().filesDir, "DCIM/Camera").apply { mkdirs() }
        // Real PNGs of 30x20 and 40x20 pixels are written, so the preview decodes actual pixels
        // with ratios 1.5 and 2.
        val (tabs, page) = photoPage(listOf("beach" to 30, "dunes" to 40).map { (name, wide) ->
            File(camera, "$name.png").also { ImageIO.write(BufferedImage(wide, 20, BufferedImage.TYPE_INT_RGB), "png", it) }.path
        })
        // The album's tick picks both; the Send bar's preview shows one of them full screen.
        page.findViewById<RecyclerView>(R.id.rv_photo)!!.getChildAt(0).findViewById<View>(R.id.item_file_selector)!!.tapCentre()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // rl_delete belongs to the activity, not the page, so it is found through tabs.
        tabs.findViewById<View>(R.id.rl_delete)!!.tapCentre()
        val preview = ShadowDialog.getLatestDialog()
        assertTrue(preview?.isShowing == true)
        val image = preview!!.window!!.decorView.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as? ImageView
        assertTrue("the photo viewer shows", image != null)
        // Polls up to 30 times at 100 ms for the decoded image to arrive as a drawable.
        repeat(30) { if (image!!.drawable == null) { Thread.sleep(100); ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) } }
        val shown = (image!!.drawable as BitmapDrawable).bitmap
        val ratio = shown.width.toFloat() / shown.height
        // The ratio is checked instead of the size, so scaling does not matter: 30/20 = 1.5 and
        // 40/20 = 2, each within 0.02.
        assertTrue("shown ${shown.width}x${shown.height}", abs(ratio - 1.5f) < 0.02f || abs(ratio - 2f) < 0.02f)
    }
}
