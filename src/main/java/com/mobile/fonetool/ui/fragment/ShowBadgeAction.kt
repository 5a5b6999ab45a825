/*
 * Shows the transfer view and sets the badge to the task's count, displayed as "99+" from 100
 * upward.
 */
package com.mobile.fonetool.ui.fragment

import cn.cyrara.widget.badgeview.BadgeView
import com.mobile.fonetool.model.TaskRecord

internal fun TransferFragment.showBadgeAction(task: TaskRecord) {
    this.showTransfer()
    val badgeView = requireView().findViewById<BadgeView>(com.mobile.fonetool.R.id.badge_view)!!
    if (task.count >= 100) {
        badgeView.badge.setBadgeText("99+")
    } else {
        badgeView.badge.setBadgeText(task.count.toString())
    }
}
