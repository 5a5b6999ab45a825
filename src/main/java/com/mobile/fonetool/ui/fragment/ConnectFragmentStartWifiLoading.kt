/*
 * Suspending helper that calls showWifiLoading(true) on the given fragment.
 */
package com.mobile.fonetool.ui.fragment

private suspend fun startWifiLoading(fragment: ConnectFragment) {
    fragment.showWifiLoading(true)
}
