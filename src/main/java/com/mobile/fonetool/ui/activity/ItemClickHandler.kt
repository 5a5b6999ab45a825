/*
 * Opens the detail screen for a tapped task record, passing its device name and uuid, then ignores
 * further taps for CLICK_DELAY_TIME.
 */
package com.mobile.fonetool.ui.activity

import android.content.Intent
import com.mobile.fonetool.model.TaskRecord

internal class ItemClickHandler(
    private val activity: HistoryActivity
) : ((TaskRecord) -> Unit) {
    override fun invoke(p1: TaskRecord) {
        // Ignore repeated taps until the click delay has passed
        if (activity.mButtonClicked) return
        
        val intent = Intent(activity, HistoryDetailActivity::class.java)
        intent.putExtra("deviceName", p1.deviceName)
        intent.putExtra("uuId", p1.deviceUuid)
        activity.startActivity(intent)
        // The flag is set after startActivity, and the delayed post on mHandler clears it, so any
        // tap within the delay returns early.
        activity.mButtonClicked = true
        activity.mHandler.postDelayed({ activity.mButtonClicked = false }, activity.CLICK_DELAY_TIME)
    }
}
