/*
 * A Boolean callback that ignores its argument and does nothing.
 */
package com.mobile.fonetool.ui.activity

internal object HistoryActivityNoOpCallback : (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
    }
}
