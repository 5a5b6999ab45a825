/*
 * No-argument ConnectFragment extension that calls showWifiLoading with true.
 */
package com.mobile.fonetool.ui.fragment

fun ConnectFragment.showWifiLoadingTrue() {
  showWifiLoading(true)
}
