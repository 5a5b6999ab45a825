/*
 * Shows a loading state and a QR code with the current network credentials, removes the Wi-Fi P2P
 * group and creates a new one, then hides loading after a fixed pause.
 */
package com.mobile.fonetool.ui.fragment

import android.net.wifi.p2p.WifiP2pManager
import android.widget.ImageView
import com.mobile.fonetool.R
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.utils.QRCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun ConnectFragment.dialogRemoveGroupAndRecreate() {
    withContext(Dispatchers.Main) {
        showWifiLoading(true)
        requireView().findViewById<ImageView>(R.id.img_qr)!!
            .setImageBitmap(
                QRCode.createQRCode(
                    "FT:WIFI:S:${GlobalConstant.networkName};T:WPA;P:${GlobalConstant.passphrase};;"
                )
            )
    }
    // createGroup runs from both callbacks, so a new group is attempted even if removal failed.
    P2PManager.removeGroup(object : WifiP2pManager.ActionListener {
        override fun onSuccess() {
            LogUtil.e("移除群主成功")
            createGroup()
        }

        override fun onFailure(reason: Int) {
            LogUtil.e("移除群主失败")
            createGroup()
        }

    })
    // Loading ends after 2000 ms whether or not either callback has fired yet.
    delay(2000)
    println("Delayed action")
    withContext(Dispatchers.Main) {
        showWifiLoading(false)
    }
}
