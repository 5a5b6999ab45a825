package com.mobile.fonetool.ui.fragment

import cn.cyrara.widget.badgeview.BadgeView
import com.mobile.fonetool.R
import com.mobile.fonetool.model.TaskRecord
import kotlin.jvm.internal.Ref

/**
显示未完成的任务数量的徽章
 **/
internal val TransferFragment.showWaitCountBadge: suspend (waitTask: Ref.ObjectRef<TaskRecord>) -> Unit
    get() = { waitTask ->
        showTransfer()

        // 判断任务数设置徽章数量 , 大于99显示99+，小于等于显示实际数量
        if (waitTask.element.count >= 100) requireView().findViewById<BadgeView>(R.id.badge_view)!!.badge.setBadgeText("99+")
        else requireView().findViewById<BadgeView>(R.id.badge_view)!!.badge.setBadgeText(waitTask.element.count.toString())
    }
