/*
 * Hides the send loading spinner and shows the send label again by switching the visibility of the
 * two views.
 */
package com.mobile.fonetool.ui.fragment

import android.view.View
import android.widget.TextView
import com.wang.avi.AVLoadingIndicatorView
import com.mobile.fonetool.R

internal fun TransferFragment.hideSendLoading() {
    requireView().findViewById<AVLoadingIndicatorView>(R.id.avi_send)!!.visibility = View.GONE
    requireView().findViewById<TextView>(R.id.tv_send)!!.visibility = View.VISIBLE
}
