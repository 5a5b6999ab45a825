/*
 * Drives the File page of TabActivity's Transfer tab under Robolectric against real folders in
 * external storage, reading results from the rendered list rows, breadcrumbs, popups and toasts.
 * filePage builds the activity with storage mounted and WifiDirect installed, then clicks the File
 * category; idle lets work finished off the main thread be posted back before anything is read.
 * names forces a layout so every row has a view holder, and row and newFolder build on it. The
 * storage permission has to be granted before filePage runs, because without it only the empty
 * view appears.
 */
package com.mobile.fonetool.files

import android.Manifest
import android.app.Activity
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.mobile.fonetool.R
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.stub.wifidirect.WifiDirect
import com.mobile.fonetool.ui.activity.TabActivity
import com.mobile.fonetool.ui.fragment.FileFragment
import com.mobile.fonetool.view.breadcrumbs.BreadcrumbsView
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FileBrowserTest {

    private val app = RuntimeEnvironment.getApplication()

    // The listing is read on a coroutine and posted back to the main looper.
    private fun idle() = repeat(6) { Thread.sleep(50); ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) }

    /**
     * Lays the list out at 1080x1920 so view holders exist, then reads each adapter position's
     * name text; every row must fit in that area, because a position with no bound holder throws
     * at the !!.
     */
    private fun names(list: SwipeRecyclerView): List<String> {
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.item_path_name)!!.text.toString()
        }
    }

    /**
     * Looks a row up by its shown name through names, which lays the list out again; a name that
     * is absent gives index -1, for which no holder is found.
     */
    private fun row(list: SwipeRecyclerView, name: String) =
        list.findViewHolderForAdapterPosition(names(list).indexOf(name))!!.itemView

    /**
     * Depth-first search of a view tree for the first ListView, used to reach the menu list inside
     * the popup's content view.
     */
    private fun listIn(v: View): ListView? = v as? ListView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { listIn(g.getChildAt(it)) } }

    /** The Transfer tab (the first) with its File page chosen in the category tabs, as a user reaches it. */
    private fun filePage(): View {
        // Storage is marked mounted before the activity is built, so the page sees it as available
        // when it first lists files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        WifiDirect.install(app, "Peer")
        val tabs = Robolectric.buildActivity(TabActivity::class.java).setup().get()
        // The first child of tl_3 holds the category tabs; index 4 is the File tab and index 0 the
        // Photo tab.
        val categories = tabs.findViewById<ViewGroup>(R.id.tl_3)!!.getChildAt(0) as ViewGroup
        categories.getChildAt(4).performClick()
        idle()
        // The FileFragment is taken from the activity's own fragment list; requireView throws if
        // the click did not create its view.
        return tabs.supportFragmentManager.fragments.first { it is FileFragment }.requireView()
    }

    /** The "+" menu's one item, New folder, opens RenameDialog, which makes the folder in the current one. */
    private fun newFolder(page: View, name: String) {
        page.findViewById<View>(R.id.fab)!!.performClick()
        idle()
        val menu = listIn(shadowOf(app).latestPopupWindow.contentView)!!
        menu.performItemClick(menu.getChildAt(0), 0, 0)
        idle()
        // The latest popup window is read twice: first it is the menu, and after the item click
        // and idle it is the rename dialog.
        val dialog = shadowOf(app).latestPopupWindow.contentView
        dialog.findViewById<EditText>(R.id.edit_file_name)!!.setText(name)
        dialog.findViewById<View>(R.id.tv_confirm)!!.performClick()
        idle()
    }

    @Test
    fun filePageFollowsFoldersCreatesAFolderAndDeletesAFile() {
        // Granted before the page is built, so the list shows instead of only the empty view.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Docs is the only folder made at the storage root, so the top listing is expected to be
        // exactly [Docs].
        val docs = File(Environment.getExternalStorageDirectory(), "Docs").apply { mkdirs() }
        File(docs, "notes.txt").writeText("x")
        val old = File(docs, "old.txt").apply { writeText("y") }
        // Selecting the File tab, again after the Photo tab, throws nothing on the main thread.
        val thrown = ArrayList<Throwable>()
        val main = Thread.currentThread()
        val handler = main.uncaughtExceptionHandler
        // Exceptions that reach the main thread's uncaught handler are collected instead of ending
        // the run; the old handler is put back before the assertion so later code keeps it.
        main.setUncaughtExceptionHandler { _, e -> thrown += e }
        val page = filePage()
        val categories = page.rootView.findViewById<ViewGroup>(R.id.tl_3)!!.getChildAt(0) as ViewGroup
        categories.getChildAt(0).performClick()
        idle()
        categories.getChildAt(4).performClick()
        idle()
        main.uncaughtExceptionHandler = handler
        assertEquals(emptyList<Throwable>(), thrown)
        val list = page.findViewById<SwipeRecyclerView>(R.id.pathPickContent)!!
        val crumbs = page.findViewById<BreadcrumbsView>(R.id.breadcrumbs_view)!!
        assertEquals(listOf("Docs"), names(list))
        // One breadcrumb at the top level; entering Docs adds a second one whose text is Docs.
        assertEquals(1, crumbs.items.size)
        assertFalse(page.findViewById<View>(R.id.tv_file_setting)!!.isShown) // Settings belongs to the empty view

        row(list, "Docs").performClick()
        idle()
        assertEquals(setOf("notes.txt", "old.txt"), names(list).toSet())
        assertEquals(listOf(app.getString(R.string.FileExpressFile), "Docs"), crumbs.items.map { it.toString() })

        newFolder(page, "Trips")
        // The dialog creates Trips on disk, and the listing inside Docs refreshes in place to show
        // it.
        assertEquals(setOf("notes.txt", "old.txt", "Trips"), names(list).toSet())

        // The row's swipe menu (its one item, Delete), then the confirm dialog; the page goes back to the top.
        list.smoothOpenRightMenu(names(list).indexOf("old.txt"))
        // swipe_right is the swipe library's right-menu container, and its first child is the
        // Delete item.
        row(list, "old.txt").findViewById<ViewGroup>(com.yanzhenjie.recyclerview.x.R.id.swipe_right)!!.getChildAt(0).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_confirm)!!.performClick()
        idle()
        assertFalse(old.exists())
        // After the delete the page is back at the root with one crumb, so Docs is entered again
        // to check what is left.
        assertEquals(listOf("Docs"), names(list))
        assertEquals(1, crumbs.items.size)
        row(list, "Docs").performClick()
        idle()
        assertEquals(setOf("notes.txt", "Trips"), names(list).toSet())
        // An empty folder lists nothing, nor does one gone from the disk since Docs was listed.
        File(docs, "Old trips").mkdirs()
        (crumbs.getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        idle()
        row(list, "Docs").performClick()
        idle()
        row(list, "Trips").performClick()
        idle()
        // Trips was made by newFolder and holds nothing, so the list has zero rows.
        assertEquals(emptyList<String>(), names(list))
        (crumbs.getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        idle()
        row(list, "Docs").performClick()
        idle()
        // Old trips is removed after the Docs listing already showed it, so its row is still there
        // to click, and opening it lists nothing.
        File(docs, "Old trips").delete()
        row(list, "Old trips").performClick()
        idle()
        assertEquals(emptyList<String>(), names(list))
        // The first crumb leads back up.
        (crumbs.getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        idle()
        assertEquals(listOf("Docs"), names(list))
        assertEquals(1, crumbs.items.size)
    }

    @Test
    fun aSongTappedInAFolderOpensThePlayerOnThatSong() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val songs = File(Environment.getExternalStorageDirectory(), "Songs").apply { mkdirs() }
        listOf("a.mp3", "b.mp3").forEach { File(songs, it).writeText("x") }
        val page = filePage()
        val list = page.findViewById<SwipeRecyclerView>(R.id.pathPickContent)!!
        row(list, "Songs").performClick()
        idle()
        // The second shown name is taken rather than a fixed file name, so the check holds
        // whatever order the two songs are listed in.
        val song = names(list)[1]
        row(list, song).performClick()
        // The started intent's "records" list indexed by its "position" extra must lead back to
        // the file that was tapped.
        val player = shadowOf(page.context as Activity).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val records = player.getSerializableExtra("records") as List<Record>
        assertEquals(song, File(records[player.getIntExtra("position", -1)].path).name)
    }

    @Test
    fun withoutStoragePermissionOnlyTheEmptyViewShows() {
        val page = filePage()
        assertTrue(page.findViewById<View>(R.id.ll_file_empty)!!.isShown)
        // With no permission granted, the list never gets an adapter.
        assertEquals(null, page.findViewById<SwipeRecyclerView>(R.id.pathPickContent)!!.adapter)
    }

    @Test
    fun aFolderNameInUseIsRefused() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        File(Environment.getExternalStorageDirectory(), "Docs").mkdirs()
        val page = filePage()
        newFolder(page, "Docs")
        // A folder name already present in the current directory brings up the "already" toast.
        assertEquals(app.getString(R.string.FileExpressNewFolderAlready), ShadowToast.getTextOfLatestToast())
    }
}
