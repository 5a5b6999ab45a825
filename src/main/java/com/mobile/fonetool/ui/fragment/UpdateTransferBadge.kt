/*
 * Calls showTransfer, then writes a task record's count into the badge, showing "99+" from 100 up;
 * one overload takes the record, the other a Ref.ObjectRef holding it.
 */
package com.mobile.fonetool.ui.fragment

import cn.cyrara.widget.badgeview.BadgeView
import com.mobile.fonetool.R
import com.mobile.fonetool.model.TaskRecord
import kotlin.jvm.internal.Ref

internal fun TransferFragment.updateTransferBadge(task: TaskRecord) {
    showTransfer()
    // Counts of 100 or more are capped in the badge
    if (task.count >= 100) {
        requireView().findViewById<BadgeView>(R.id.badge_view)!!.badge.badgeText =
            "99+"
    } else {
        // E.g. count 42 shows "42"; 99 is the highest literal count.
        requireView().findViewById<BadgeView>(R.id.badge_view)!!.badge.badgeText =
            "" + task.count
    }
}

fun TransferFragment.updateTransferBadge(waitTask: Ref.ObjectRef<TaskRecord?>) {
    showTransfer()
    // Throws via !! if the holder's element is null.
    if (waitTask.element!!.count >= 100) {
        view!!.findViewById<BadgeView>(R.id.badge_view)!!.badge.setBadgeText("99+")
    } else {
        view!!.findViewById<BadgeView>(R.id.badge_view)!!.badge.setBadgeText(waitTask.element!!.count.toString())
    }
}
