/*
 * No-argument ConnectFragment extension that calls showWifiLoading with false.
 */
package com.mobile.fonetool.ui.fragment

fun ConnectFragment.showWifiLoadingFalse() {
  showWifiLoading(false)
}
