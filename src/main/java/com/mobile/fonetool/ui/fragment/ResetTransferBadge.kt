/*
 * Calls showTransfer(false), then nulls the badge text; throws when the view or badge_view is
 * absent.
 */
package com.mobile.fonetool.ui.fragment

import cn.cyrara.widget.badgeview.BadgeView
import com.mobile.fonetool.R

fun TransferFragment.resetTransferBadge() {
    showTransfer(false)
    view!!.findViewById<BadgeView>(R.id.badge_view)!!.badge.setBadgeText(null)
}
