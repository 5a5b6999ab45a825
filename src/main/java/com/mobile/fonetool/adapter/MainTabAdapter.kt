/*
 * Binds a TabEntity to a tab view by setting its name label and colouring that label by selection
 * state; double taps on a tab do nothing.
 */
package com.mobile.fonetool.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.mobile.fonetool.R
import com.mobile.fonetool.model.TabEntity

class MainTabAdapter : TabFragmentPagerAdapter.Page.TabAdapter<TabEntity> {
    override fun onBindData(view: View, data: TabEntity?, selected: Boolean, position: Int) {
        try {
            val context = view.context
            // If the label view is missing, the !! throws, and the catch below logs it and leaves
            // the tab unstyled.
            val tv_tab_name = view.findViewById<TextView>(R.id.tv_tab_name)!!
            // A null entity sets null text, which clears the label.
            tv_tab_name.text = data?.tabName

            // Selected-state tab icons
            val resIds = ArrayList<Int>()

            resIds.add(R.mipmap.icon_transfer_selected)
            resIds.add(R.mipmap.icon_connected_selected)
            resIds.add(R.mipmap.icon_my_device_selected)

            if (selected) {
                tv_tab_name.setTextColor(ContextCompat.getColor(context, R.color.nav_selected))
            } else tv_tab_name.setTextColor(ContextCompat.getColor(context, R.color.nav_normal))

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Double taps on the tab do nothing.
     */
    override fun onDoubleTap(fragment: Fragment?) {}
}
