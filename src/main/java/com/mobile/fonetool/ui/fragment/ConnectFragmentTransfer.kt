/*
 * Lets a ConnectFragment ask its host's transfer sub-page to show its transfer view.
 */
package com.mobile.fonetool.ui.fragment

/**
 * 显示宿主传输子页的传输界面；没有宿主或传输子页时静默忽略。
 */
internal fun ConnectFragment.showTransferOnTab() {
    val parent = mParent ?: return
    parent.transferFragment?.showTransfer()
}
