/*
 * Debounces a popup callback: the first call runs vipSendLimit and dismisses the popup, and repeat
 * calls are ignored until the guard resets.
 */
package com.mobile.fonetool.ui.fragment

internal class ClickDelayCallback(
    private val fragment: TransferFragment,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        if (!fragment.mButtonClicked) {
            fragment.vipSendLimit()
            fragment.mButtonClicked = true
            fragment.selectedPopupWindow!!.dismiss()

            // The reset is posted to the handler, so the guard stays set for CLICK_DELAY_TIME
            // milliseconds.
            fragment.mHandler.postDelayed({
                fragment.mButtonClicked = false
            }, fragment.CLICK_DELAY_TIME)
        }
    }
}
