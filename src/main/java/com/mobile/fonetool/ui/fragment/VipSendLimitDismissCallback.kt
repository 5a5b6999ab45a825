/*
 * Runs vipSendLimit and dismisses the popup on every call, with no repeat guard.
 */
package com.mobile.fonetool.ui.fragment

internal class VipSendLimitDismissCallback(
    private val fragment: TransferFragment,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        fragment.vipSendLimit()
        fragment.selectedPopupWindow!!.dismiss()
    }
}
