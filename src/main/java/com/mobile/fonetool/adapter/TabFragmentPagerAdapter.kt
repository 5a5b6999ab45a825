package com.mobile.fonetool.adapter

import android.view.View
import androidx.fragment.app.Fragment

/**
 * Tab pages of a pager. Only the contract a page's tab binder fulfils is used (MainTabAdapter).
 */
class TabFragmentPagerAdapter {
    class Page {
        interface TabAdapter<T> {
            fun onBindData(view: View, data: T?, selected: Boolean, position: Int)

            fun onDoubleTap(fragment: Fragment?)
        }
    }
}
