package com.mobile.fonetool.files

import android.Manifest
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.mobile.fonetool.R
import com.mobile.fonetool.ui.activity.TabActivity
import com.mobile.fonetool.ui.fragment.FileFragment
import com.mobile.fonetool.view.breadcrumbs.BreadcrumbsView
import org.junit.Assert.assertEquals
import com.mobile.fonetool.stub.wifidirect.WifiDirect
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FileBrowserTest {

    private fun idle() = repeat(5) { Thread.sleep(50); ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) }

    private fun names(list: RecyclerView): List<String> {
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.item_path_name)!!.text.toString()
        }
    }

    private fun row(list: RecyclerView, name: String) =
        list.findViewHolderForAdapterPosition(names(list).indexOf(name))!!.itemView

    private fun listIn(v: View): ListView? = v as? ListView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { listIn(g.getChildAt(it)) } }

    @Test
    fun filePageFollowsFoldersAndCreatesAFolder() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val docs = File(Environment.getExternalStorageDirectory(), "Docs").apply { mkdirs() }
        File(docs, "notes.txt").writeText("x")
        WifiDirect.install(RuntimeEnvironment.getApplication(), "Peer")
        val tabs = Robolectric.buildActivity(TabActivity::class.java).setup().get()
        val page = tabs.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }
            .first { it is FileFragment }
        page.requireView().parent.let { (it as? ViewPager) }?.currentItem = 4
        idle()
        val view = page.requireView()
        val list = view.findViewById<RecyclerView>(R.id.pathPickContent)!!
        val crumbs = view.findViewById<BreadcrumbsView>(R.id.breadcrumbs_view)!!
        assertEquals(listOf("Docs"), names(list))

        row(list, "Docs").performClick()
        idle()
        assertEquals(listOf("notes.txt"), names(list))
        assertEquals(2, crumbs.items.size)

        view.findViewById<View>(R.id.fab)!!.performClick()
        idle()
        val menu = listIn(shadowOf(app).latestPopupWindow.contentView)!!
        menu.performItemClick(menu.getChildAt(0), 0, 0)
        idle()
        val rename = shadowOf(app).latestPopupWindow.contentView
        rename.findViewById<EditText>(R.id.edit_file_name)!!.setText("Trips")
        rename.findViewById<View>(R.id.tv_confirm)!!.performClick()
        idle()
        assertEquals(setOf("notes.txt", "Trips"), names(list).toSet())
        assertEquals(2, crumbs.items.size)
    }
}
