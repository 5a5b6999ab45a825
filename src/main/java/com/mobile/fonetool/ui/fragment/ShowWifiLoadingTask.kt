/*
 * As a suspend call, asks the fragment to show its Wi-Fi loading view.
 */
package com.mobile.fonetool.ui.fragment

import kotlinx.coroutines.CoroutineScope

internal class ShowWifiLoadingTask(private val fragment: ConnectFragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.showWifiLoading(true)
    }
}
