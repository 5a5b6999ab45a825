package com.mobile.fonetool.ui.fragment

import cn.cyrara.widget.badgeview.BadgeView
import com.mobile.fonetool.R

/**
隐藏传输任务徽章数量
 **/
internal val TransferFragment.hideTransferBadge: suspend () -> Unit
    get() = {
        showTransfer(false)
        requireView().findViewById<BadgeView>(R.id.badge_view)!!.badge.setBadgeText(null)
    }
