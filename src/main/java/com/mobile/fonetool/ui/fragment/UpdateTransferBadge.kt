package com.mobile.fonetool.ui.fragment

import cn.cyrara.widget.badgeview.BadgeView
import com.mobile.fonetool.R
import com.mobile.fonetool.model.TaskRecord

/**
 * Call only while the fragment's view exists, because requireView throws IllegalStateException
 * otherwise.
 */
internal fun TransferFragment.updateTransferBadge(task: TaskRecord) {
    showTransfer()
    // Counts of 100 or more are capped in the badge
    if (task.count >= 100) {
        requireView().findViewById<BadgeView>(R.id.badge_view).badge.badgeText =
            "99+"
    } else {
        requireView().findViewById<BadgeView>(R.id.badge_view).badge.badgeText =
            "" + task.count
    }
}
