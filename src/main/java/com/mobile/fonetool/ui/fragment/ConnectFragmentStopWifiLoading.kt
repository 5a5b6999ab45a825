/*
 * Suspending helper that calls showWifiLoading(false) on the given fragment.
 */
package com.mobile.fonetool.ui.fragment

private suspend fun stopWifiLoading(fragment: ConnectFragment) {
    fragment.showWifiLoading(false)
}
