package com.mobile.fonetool

import android.app.Application
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.next.easynavigation.adapter.ViewPagerAdapter
import com.next.easynavigation.view.EasyNavigationBar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** TabActivity's wiring of activity_tab: a tap on a tab of the bottom bar shows that tab's page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TabNavigationTest {
    @Test
    fun tabClickShowsItsPage() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(R.layout.activity_tab)
        val pager = activity.findViewById<ViewPager>(R.id.vp_home)!!
        val bar = activity.findViewById<EasyNavigationBar>(R.id.ly_nav)!!
        pager.adapter = ViewPagerAdapter(activity.supportFragmentManager, listOf(Fragment(), Fragment(), Fragment()))
        bar.setupWithViewPager(pager)
        bar.titleItems(arrayOf("a", "b", "c"))
            .normalIconItems(intArrayOf(R.mipmap.icon_transfer_default, R.mipmap.icon_connected_default, R.mipmap.icon_my_device_default))
            .selectIconItems(intArrayOf(R.mipmap.icon_transfer_selected, R.mipmap.icon_connected_selected, R.mipmap.icon_my_device_selected))
            .build()
        bar.setOnTabClickListener(object : EasyNavigationBar.OnTabClickListener {
            override fun onTabSelectEvent(view: View, position: Int) = false
            override fun onTabReSelectEvent(view: View, position: Int) = false
        })

        bar.getChildAt(2).performClick()

        assertEquals(2, pager.currentItem)
    }
}
