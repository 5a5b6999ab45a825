/*
 * Tests the app's first screens. The guide's start button, on its last banner page, opens
 * TabActivity and finishes the guide. Each of the three nav buttons then selects its pager page
 * and shows a view from that page's fragment, and key views must get a nonzero height. A second
 * test opens the Connect tab with WifiDirect installed and checks that tapping Share starts
 * SendEmailActivity.
 */
package com.mobile.fonetool.ui

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import cn.bingoogolapple.bgabanner.BGABanner
import com.mobile.fonetool.R
import com.mobile.fonetool.settle
import com.mobile.fonetool.tapCentre
import com.mobile.fonetool.stub.wifidirect.WifiDirect
import com.mobile.fonetool.ui.activity.GuideActivity
import com.mobile.fonetool.ui.activity.SendEmailActivity
import com.mobile.fonetool.ui.activity.TabActivity
import com.mobile.fonetool.ui.fragment.ConnectFragment
import com.mobile.fonetool.ui.fragment.MyDeviceFragment
import com.mobile.fonetool.ui.fragment.TransferFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppStartsTest {

    @Test
    fun guideStartButtonLeadsToTheThreeTabs() {
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        val banner = guide.findViewById<BGABanner>(R.id.banner_guide_content)!!
        // Jumps to the last banner page, then idles the looper so the page change applies before
        // the start button is tapped.
        banner.currentItem = banner.itemCount - 1
        ShadowLooper.idleMainLooper()
        guide.window.decorView.findViewById<View>(R.id.tv_start)!!.performClick()
        val next = shadowOf(guide).nextStartedActivity
        assertEquals(TabActivity::class.java.name, next.component!!.className)
        assertTrue(guide.isFinishing)

        // TabActivity is built from the intent the guide started, since Robolectric only records
        // that intent.
        val tabs = Robolectric.buildActivity(TabActivity::class.java, next).setup().get()
        val pager = tabs.findViewById<ViewPager>(R.id.vp_home)!!
        // Each tab shows its page: transfer (its category tabs), connect (its Android/iOS switch), me (the login row).
        listOf(TransferFragment::class.java to R.id.tl_3, ConnectFragment::class.java to R.id.tl_2,
            MyDeviceFragment::class.java to R.id.ll_device_login).forEachIndexed { i, (page, id) ->
            tabs.findViewById<ViewGroup>(R.id.ly_nav)!!.getChildAt(i).performClick()
            // One second of looper time lets the page switch settle before the pager's item is
            // read.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            // Nav child i selects pager page i: 0 is Transfer, 1 is Connect and 2 is Me.
            assertEquals(i, pager.currentItem)
            val fragment = tabs.supportFragmentManager.fragments.first { page.isInstance(it) }
            // isShown also requires every ancestor to be visible and attached, so a view on a
            // hidden page fails.
            assertTrue(fragment.requireView().findViewById<View>(id)!!.isShown)
        }
        // The Transfer tab's header, pages and Send, and the Connect tab's radar, each get room.
        val views = listOf(TransferFragment::class.java to R.id.tv_connect, TransferFragment::class.java to R.id.viewpager,
            TransferFragment::class.java to R.id.tv_send, ConnectFragment::class.java to R.id.ripple_view).map { (page, id) ->
            tabs.supportFragmentManager.fragments.first { page.isInstance(it) }.requireView().findViewById<View>(id)!! }
        // A height of zero would mean the layout gave that view no room.
        assertTrue(views.all { it.height > 0 })
    }

    @Test
    fun connectTabsAndroidSideSharesTheApp() {
        // Installed before TabActivity is built, so the Connect tab sets up with it present.
        WifiDirect.install(RuntimeEnvironment.getApplication(), "Peer")
        val tabs = Robolectric.buildActivity(TabActivity::class.java).setup().get()
        // Child 1 of the nav bar is the Connect tab.
        tabs.findViewById<ViewGroup>(R.id.ly_nav)!!.getChildAt(1).performClick()
        tabs.findViewById<ViewPager>(R.id.vp_home)!!.settle()
        // A finger's tap at the centre of Share, where the Android side shows it.
        tabs.findViewById<View>(R.id.tv_share)!!.tapCentre()
        assertEquals(SendEmailActivity::class.java.name, shadowOf(tabs).nextStartedActivity?.component?.className)
    }
}
