/*
 * Acts only when the toggle reports true: with no stored network name or passphrase it tears down
 * the transfer side and the P2P link, otherwise it refreshes the Wi-Fi view, and both paths then
 * start a scan.
 */
package com.mobile.fonetool.ui.fragment

import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.service.ScanService

internal class ConnectToggleListener(private val transferFragment: TransferFragment) : (Boolean) -> Unit {
    override fun invoke(connected: Boolean) {
        if (!connected) {
            return
        }
        val ssid = GlobalConstant.networkName
        val password = GlobalConstant.passphrase
        // Both values must be empty; either one being set is enough to take the refresh path.
        if (ssid.isEmpty() && password.isEmpty()) {
            // No network credentials: stop the server and reset the services
            transferFragment.stopAndroidServer()
            transferFragment.taskRecordService()
            transferFragment.androidFileService()
            P2PManager.stopConnect()
        } else {
            transferFragment.mParent?.connectFragment?.refreshWifi()
        }
        ScanService.startScan(transferFragment.mParent)
    }
}
