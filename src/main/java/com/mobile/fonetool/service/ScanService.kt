/*
 * Background started service that automatically connects to one Wi-Fi P2P device. P2PManager
 * delivers a list of nearby devices, DeviceViewModel supplies a stored address, and the service
 * connects to the device with that address. onCreate attaches the observers and calls register,
 * each start command runs discovery, and onDestroy detaches the observers.
 */
package com.mobile.fonetool.service

import android.content.Context
import android.content.Intent
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pManager
import android.os.IBinder
import android.util.Log
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.mobile.fonetool.base.AppService
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.viewmodel.DeviceViewModel

class ScanService : AppService() {
    companion object {
        /**
         * A null context starts nothing. Calling this while the service is running reaches
         * onStartCommand again without another onCreate.
         */
        fun startScan(context: Context?) {
            Log.e("startScan", "开启搜索服务")
            if (context != null) {
                val intent = Intent()
                intent.setClass(context, ScanService::class.java)
                context.startService(intent)
            }
        }
    }


    /**
     * This is created lazily, so the first lookup happens inside the device observer.
     */
    private val viewModel: DeviceViewModel by lazy {
        ViewModelProvider(this).get(DeviceViewModel::class.java)
    }

    private val observer: Observer<List<WifiP2pDevice>> by lazy {
        // The connected flag is checked here and again before connecting, so an update never
        // starts a second connection.
        Observer {
            if (it == null) {
                return@Observer
            }
            // 已连接时不再自动连接
            if (P2PManager.isConnected) {
                return@Observer
            }

            // The address is matched against this update's list. For example, with devices A and B
            // and a stored address B, B is connected, and with no match nothing happens.
            viewModel.readDevice(this) { address ->
                val device = it.find { it.deviceAddress == address } ?: return@readDevice
                // 连接设备
                if (!P2PManager.isConnected) {
                    // Both callbacks are empty, so a failure is not retried until the device list
                    // changes again.
                    P2PManager.connect(this, device, object : WifiP2pManager.ActionListener {
                        override fun onSuccess() {
                        }

                        override fun onFailure(p0: Int) {
                        }
                    })
                }
            }
        }
    }

    private val connectObserver: Observer<Boolean> by lazy {
        Observer {
        }
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // observeForever ignores lifecycle, so onDestroy must remove both observers to avoid
        // keeping this service referenced.
        P2PManager.connectLiveData.observeForever(connectObserver)
        P2PManager.devicesLiveData.observeForever(observer)

        P2PManager.register(this)

        val passphrase = GlobalConstant.passphrase
        val networkName = GlobalConstant.networkName
        // 未保存群组信息时移除现有群组
        if (
            passphrase.isEmpty() &&
            networkName.isEmpty()
        ) {
            // removeGroup runs only when both values are empty. If either one is set, the existing
            // group is kept. The result is only logged.
            P2PManager.removeGroup(object : WifiP2pManager.ActionListener {
                override fun onSuccess() {
                    LogUtil.e("移除群主成功")
                }

                override fun onFailure(p0: Int) {
                    LogUtil.e("移除群主失败")
                }
            })
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // 搜索
        P2PManager.discover(this)
        // The system may recreate the service after it is killed, but it does not guarantee
        // another onStartCommand.
        return START_STICKY_COMPATIBILITY
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("startScan", "onDestroy")
        // The observers are released on destroy. While connected, discovery and the app-wide
        // registration are left in place.
        P2PManager.devicesLiveData.removeObserver(observer)
        P2PManager.connectLiveData.removeObserver(connectObserver)
        // Discovery is stopped and unregister is called only when there is no connection.
        if (!P2PManager.isConnected) {
            // 取消搜索
            P2PManager.stopDiscovery(this)
            P2PManager.unregister(this)
        }
    }
}
