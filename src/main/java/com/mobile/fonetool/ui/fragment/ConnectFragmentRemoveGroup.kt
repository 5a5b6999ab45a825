/*
 * Follows the same sequence as the dialog variant, but the group is recreated only when removal
 * fails, and a successful removal just logs. UI work is wrapped in withContext on Main, while the
 * removal request and the wait run in the caller's coroutine context.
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

internal suspend fun ConnectFragment.removeGroupAndRecreate() {

            withContext(Dispatchers.Main) {
                showWifiLoading(true)
                // QR 코드 업데이트
                requireView().findViewById<ImageView>(R.id.img_qr)!!
                    .setImageBitmap(
                        QRCode.createQRCode(
                            "FT:WIFI:S:${GlobalConstant.networkName};T:WPA;P:${GlobalConstant.passphrase};;"
                        )
                    )
            }
        P2PManager.removeGroup(object : WifiP2pManager.ActionListener {
            // On success nothing calls createGroup, so this method starts no replacement group.
            override fun onSuccess() {
                LogUtil.e("移除群主成功")
            }

            override fun onFailure(reason: Int) {
                LogUtil.e("移除群主失败")
                createGroup()
            }

        })
        delay(2000)
        println("Delayed action")
        withContext(Dispatchers.Main) {
            showWifiLoading(false)
        }

}
