/*
 * Shows the transfer view through the fragment, then writes the count of the shared waiting
 * TaskRecord into the badge_view badge, capping the text at "99+".
 */
package com.mobile.fonetool.ui.fragment

import cn.cyrara.widget.badgeview.BadgeView
import com.mobile.fonetool.R
import com.mobile.fonetool.model.TaskRecord
import kotlin.jvm.internal.Ref

/**
 * 等待任务 Badge 角标更新
 */
internal class WaitTaskBadgeUpdater(
    private val fragment: TransferFragment,
    private val waitTask: Ref.ObjectRef<TaskRecord>
) {

    fun update() {
        fragment.showTransfer()
        // Reads element on each call, so a record replaced through the Ref is picked up.
        if (waitTask.element.count >= 100) {
            fragment.requireView().findViewById<BadgeView>(R.id.badge_view)!!
                .badge.badgeText = "99+"
        } else {
            fragment.requireView().findViewById<BadgeView>(R.id.badge_view)!!
                .badge.badgeText = waitTask.element.count.toString()
        }

    }

}
