package com.mobile.fonetool.p2p

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.p2p.WifiP2pConfig
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pGroup
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager
import android.os.Build
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.model.OperaEntity
import com.mobile.fonetool.service.IOSMessageService
import com.mobile.fonetool.service.TaskRecordService
import com.mobile.fonetool.utils.LogUtil

/**
 * The app's Wi-Fi P2P wrapper over [WifiP2pManager] and the holder of the link state.
 *
 * The live data are @JvmField, and the ones callers also reach through a getter have an explicit
 * `getX()`, so both `P2PManager.p2pIosInfoLiveData` and `P2PManager.getP2pIosInfoLiveData()` work from
 * Kotlin; the same holds for `P2PManager.isConnected` and `P2PManager.isConnected()`.
 * The live data are set with `.value =`, so on the main thread.
 */
@SuppressLint("MissingPermission")
object P2PManager {
    /** A P2P group is formed (set by [P2PReceiver]). */
    @JvmField val connectLiveData = MutableLiveData<Boolean>()
    /** The Android sockets (9527/9529) are open. */
    @JvmField val connectAndroidLiveData = MutableLiveData<Boolean>()
    /** The iOS sockets (8888/9999) are open. */
    @JvmField val connectIOSLiveData = MutableLiveData<Boolean>()
    /** A group formed again while the app was already living on a link. */
    @JvmField val connectLivingData = MutableLiveData<Boolean>()
    /** The last connection info with a formed group, null when it went away. */
    @JvmField val p2pInfoLiveData = MutableLiveData<WifiP2pInfo?>()
    /** The peer's device handshake (AMCommandLocalSync). */
    @JvmField val p2pIosInfoLiveData = MutableLiveData<OperaEntity?>()
    /** The peers of the last discovery. */
    @JvmField val devicesLiveData = MutableLiveData<ArrayList<WifiP2pDevice>>()
    /** Whether Wi-Fi P2P is enabled. */
    @JvmField val enableLiveData = MutableLiveData<Boolean>()
    /** The login state shown by the device tab; null when unknown. */
    @JvmField val isLogin = MutableLiveData<Boolean?>()

    @JvmField var manager: WifiP2pManager? = null
    @JvmField var channel: WifiP2pManager.Channel? = null

    /** The Android message service (port 9529) of the current link, set while it is connected. */
    @JvmField var messageService: TaskRecordService? = null
    /** The iOS message service while ConnectFragment holds it; [sendMessage] writes through it to an iOS peer. */
    @JvmField var iosMessageService: IOSMessageService? = null

    private var receiver: P2PReceiver? = null
    private var unlockReceiver: UnlockReceiver? = null

    fun getConnectIOSLiveData(): MutableLiveData<Boolean> = connectIOSLiveData
    fun getP2pIosInfoLiveData(): MutableLiveData<OperaEntity?> = p2pIosInfoLiveData

    /**
     * True while a peer is linked: the Android or the iOS sockets are open. TransferFragment starts
     * the Android services when the group forms and this is still false.
     */
    @get:JvmName("isConnectedValue")
    val isConnected: Boolean
        get() = isConnected()

    fun isConnected(): Boolean = connectAndroidLiveData.value == true || connectIOSLiveData.value == true

    /** Makes the manager and its channel once. */
    private fun init(context: Context): WifiP2pManager? {
        if (manager == null) {
            manager = context.applicationContext.getSystemService(Context.WIFI_P2P_SERVICE) as? WifiP2pManager
            channel = manager?.initialize(context.applicationContext, Looper.getMainLooper(), null)
        }
        return manager
    }

    /**
     * Initialises the manager and registers [P2PReceiver] for the P2P state, peers and connection
     * broadcasts, plus [UnlockReceiver] for USER_PRESENT (an implicit broadcast that manifest
     * receivers no longer get). Registering twice does nothing.
     */
    fun register(context: Context) {
        init(context)
        val app = context.applicationContext
        if (receiver == null) {
            val filter = IntentFilter().apply {
                addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
                addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION)
                addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
            }
            receiver = P2PReceiver().also { registerReceiver(app, it, filter) }
        }
        if (unlockReceiver == null) {
            unlockReceiver = UnlockReceiver().also {
                registerReceiver(app, it, IntentFilter(Intent.ACTION_USER_PRESENT))
            }
        }
    }

    /** Unregisters both receivers. */
    fun unregister(context: Context) {
        val app = context.applicationContext
        receiver?.let { unregisterReceiver(app, it) }
        receiver = null
        unlockReceiver?.let { unregisterReceiver(app, it) }
        unlockReceiver = null
    }

    /** Stops listening to the P2P broadcasts (same as [unregister]). */
    fun stopReceiver(context: Context) = unregister(context)

    private fun registerReceiver(context: Context, r: BroadcastReceiver, filter: IntentFilter) {
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(r, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(r, filter)
            }
        } catch (e: Exception) {
            LogUtil.e("P2PManager registerReceiver ${e.message}")
        }
    }

    private fun unregisterReceiver(context: Context, r: BroadcastReceiver) {
        try {
            context.unregisterReceiver(r)
        } catch (e: Exception) {
            LogUtil.e("P2PManager unregisterReceiver ${e.message}")
        }
    }

    /** Starts peer discovery; the peers arrive through [devicesLiveData]. */
    fun discover(context: Context) {
        register(context)
        manager?.discoverPeers(channel, ActionListener(context))
    }

    fun stopDiscovery(context: Context) {
        init(context)
        manager?.stopPeerDiscovery(channel, ActionListener(null))
    }

    /** Connects to a peer found by discovery. */
    fun connect(context: Context, device: WifiP2pDevice, listener: WifiP2pManager.ActionListener) {
        register(context)
        val config = WifiP2pConfig().apply { deviceAddress = device.deviceAddress }
        manager?.connect(channel, config, listener) ?: listener.onFailure(WifiP2pManager.P2P_UNSUPPORTED)
    }

    /** Asks for the current connection info. */
    fun connectInfo(listener: WifiP2pManager.ConnectionInfoListener) {
        manager?.requestConnectionInfo(channel, listener)
    }

    /**
     * Creates a group with this device as owner (so an iOS peer can join it), then hands over the
     * group; null when it could not be made. The group's passphrase and network name are kept in
     * GlobalConstant.
     */
    fun create(context: Context, cb: (WifiP2pGroup?) -> Unit) {
        register(context)
        val m = manager
        if (m == null) {
            cb(null)
            return
        }
        val handOver = WifiP2pManager.GroupInfoListener { group ->
            if (group != null) {
                GlobalConstant.passphrase = group.passphrase ?: ""
                GlobalConstant.networkName = group.networkName ?: ""
            }
            cb(group)
        }
        m.createGroup(channel, object : WifiP2pManager.ActionListener {
            override fun onSuccess() {
                m.requestGroupInfo(channel, handOver)
            }

            override fun onFailure(reason: Int) {
                LogUtil.e("createGroup onFailure $reason")
                // The group may already exist: hand it over if so.
                m.requestGroupInfo(channel, handOver)
            }
        })
    }

    /** Removes the current group. */
    fun removeGroup(wifiActionListener: WifiP2pManager.ActionListener) {
        manager?.removeGroup(channel, wifiActionListener) ?: wifiActionListener.onFailure(WifiP2pManager.ERROR)
    }

    /**
     * Cancels a pending connection; with force it also removes the group and clears the link state,
     * connectLiveData last: its observers tear the link down only once no peer counts as connected.
     */
    fun stopConnect(force: Boolean = false) {
        manager?.cancelConnect(channel, ActionListener(null))
        if (force) {
            manager?.removeGroup(channel, ActionListener(null))
            if (Looper.myLooper() == Looper.getMainLooper()) {
                connectAndroidLiveData.value = false
                connectIOSLiveData.value = false
                connectLiveData.value = false
                p2pInfoLiveData.value = null
            } else {
                connectAndroidLiveData.postValue(false)
                connectIOSLiveData.postValue(false)
                connectLiveData.postValue(false)
                p2pInfoLiveData.postValue(null)
            }
        }
    }

    /**
     * Sets this device's P2P name to GlobalConstant.deviceName. WifiP2pManager.setDeviceName is
     * hidden, so it is called by reflection; a failure is only logged.
     */
    fun setDeviceName() {
        val m = manager ?: return
        try {
            val method = m.javaClass.getMethod(
                "setDeviceName",
                WifiP2pManager.Channel::class.java,
                String::class.java,
                WifiP2pManager.ActionListener::class.java
            )
            method.invoke(m, channel, GlobalConstant.deviceName, ActionListener(null))
        } catch (e: Exception) {
            LogUtil.e("setDeviceName ${e.message}")
        }
    }

    /** Sends a JSON control message over the message socket: IOSMessageService (9999) to an iOS peer, else TaskRecordService (9529). */
    fun sendMessage(json: String) {
        // With an iOS peer the control messages go over IOSMessageService (9999).
        if (connectIOSLiveData.value == true) {
            iosMessageService?.write(json)
            return
        }
        val service = messageService
        if (service == null) {
            LogUtil.e("sendMessage: no message service connected")
            return
        }
        service.write(json)
    }
}
