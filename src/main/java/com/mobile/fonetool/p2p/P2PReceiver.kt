/*
 * Turns Wi-Fi Direct system broadcasts into state held in P2PManager's LiveData fields, and into a
 * Boolean posted on the LiveEventBus key "connectLiveData". A connection change stores the group
 * info and raises or clears the connection flags. A state change sets enableLiveData, and a peers
 * change asks the manager for the peer list and swaps in a new device list. Fields are set through
 * the value setter, which LiveData allows only on the main thread, so onReceive must run there.
 */
package com.mobile.fonetool.p2p

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.utils.LogUtil

class P2PReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION -> {
                val wifiP2pInfo = intent.getParcelableExtra<WifiP2pInfo>(
                    WifiP2pManager.EXTRA_WIFI_P2P_INFO
                )
                // Also taken when the extra is missing (null info). The stored info is cleared
                // and the connection flags set false only if the connection was marked up;
                // otherwise nothing changes here. connectLiveData goes last, as in
                // P2PManager.stopConnect: its observers tear the link down only once no peer
                // counts as connected.
                if (wifiP2pInfo?.groupFormed != true) {
                    if (true == P2PManager.connectLiveData.value) {
                        P2PManager.p2pInfoLiveData.value = null
                        P2PManager.connectAndroidLiveData.value = false
                        P2PManager.connectIOSLiveData.value = false
                        P2PManager.connectLiveData.value = false
                    }
                } else {
                    LogUtil.i(
                        "连接中",
                        "onReceive: ${wifiP2pInfo.groupOwnerAddress}====isGroupOwner==${wifiP2pInfo.isGroupOwner}==wifiP2pInfo.isGroupOwner==${wifiP2pInfo.groupOwnerAddress}====$wifiP2pInfo P2PManager.connectLiveData.value ========${P2PManager.connectLiveData.value}========GlobalConstant.isAndroidConnectLiveFile${GlobalConstant.isAndroidConnectLiveFile}"
                    )
                    P2PManager.p2pInfoLiveData.value = wifiP2pInfo
                    // When a link already counts as connected, the flags are dropped and false is
                    // posted first, so bus observers see false before the true posted at the end
                    // of this branch.
                    if (P2PManager.isConnected()) {
                        LogUtil.e("close WIFI_P2P_CONNECTION_CHANGED_ACTION  关闭了连接")
                        P2PManager.connectLiveData.value = false
                        P2PManager.connectAndroidLiveData.value = false
                        P2PManager.connectIOSLiveData.value = false
                        //关闭连接给app发消息
                        val boolean = LiveEventBus
                            .get("connectLiveData", Boolean::class.java)
                        boolean.post(P2PManager.connectLiveData.value)
                    }

                    // Set after the reset above, so every formed group leaves connectLiveData
                    // true.
                    P2PManager.connectLiveData.value = true
                    LogUtil.e(" P2PManager.connectLiveData.value ========${P2PManager.connectLiveData.value}")
                    // The first formed group only sets the global flag; each later one, while that
                    // flag stays true, sets connectLivingData true.
                    if (GlobalConstant.isConnectLiving) {
                        P2PManager.connectLivingData.value = true
                    } else {
                        GlobalConstant.isConnectLiving = true
                    }
                }
                // Posts whatever connectLiveData holds now. The not-formed branch sets it false
                // when it was true.
                val boolean = LiveEventBus
                    .get("connectLiveData", Boolean::class.java)
                boolean.post(P2PManager.connectLiveData.value)
            }
            // enableLiveData turns true only when the state extra equals 2; a missing extra reads
            // as WIFI_P2P_STATE_DISABLED.
            WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION -> {
                //wifi状态改变之后：判断wifi是否打开
                P2PManager.enableLiveData.value =
               ( 2 == intent.getIntExtra(
                    WifiP2pManager.EXTRA_WIFI_STATE,
                    WifiP2pManager.WIFI_P2P_STATE_DISABLED)
                  )
            }
            WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION -> {
                P2PManager.manager?.requestPeers(P2PManager.channel) { peers ->
                    // 根据需求添加更新后的设备到可用列表
                    val deviceList = peers.deviceList
                    // An empty result returns early, so the previous device list stays published.
                    if (deviceList.isEmpty()) return@requestPeers

                    val devices = ArrayList<WifiP2pDevice>()
                    deviceList.forEach { wifiP2pDevice ->
                        if (null != wifiP2pDevice) devices.add(wifiP2pDevice)
                    }
                    // Clears the old list in place before publishing the new one, so any code
                    // still holding the old list sees it empty.
                    P2PManager.devicesLiveData.value?.clear()
                    P2PManager.devicesLiveData.value = devices
                }
            }
        }

    }

}
