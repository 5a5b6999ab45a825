/*
 * Saves the Wi-Fi Direct group details and a device address under the "device" preference through
 * SharedPreferenceDataSource, and hands stored values to callbacks rather than returning them. The
 * datasource is created on first use, and openWifiSetting only starts the system Wi-Fi settings
 * screen from the fragment.
 */
package com.mobile.fonetool.viewmodel

import android.content.Context
import android.content.Intent
import android.net.wifi.p2p.WifiP2pInfo
import android.provider.Settings
import androidx.fragment.app.Fragment
import com.mobile.fonetool.repository.SharedPreferenceDataSource

/**
 * Keeps the connected Wi-Fi Direct group (group owner address and whether this device owns the
 * group) so the transfer services can read it when they start.
 */
class DeviceViewModel : AppViewModel() {

    val datasource: SharedPreferenceDataSource by lazy { createDatasource() }

    fun saveInfo(context: Context?, info: WifiP2pInfo) {
        datasource.writePreference(context, PREFERENCE) {
            // groupOwnerAddress may be null, and then a null host is written.
            putString(KEY_HOST, info.groupOwnerAddress?.hostAddress)
            putBoolean(KEY_GROUP_OWNER, info.isGroupOwner)
        }
    }

    fun readInfo(context: Context, cb: (host: String?, isGroupOwner: Boolean?) -> Unit) {
        datasource.readPreference(context, PREFERENCE) {
            // A missing group-owner key is passed on as null rather than false, so callers can
            // tell nothing stored from not the owner.
            cb(getString(KEY_HOST, null), if (contains(KEY_GROUP_OWNER)) getBoolean(KEY_GROUP_OWNER, false) else null)
        }
    }

    fun saveDevice(context: Context?, address: String?) {
        datasource.writePreference(context, PREFERENCE) {
            putString(KEY_DEVICE, address)
        }
    }

    fun readDevice(context: Context, cb: (address: String?) -> Unit) {
        datasource.readPreference(context, PREFERENCE) {
            cb(getString(KEY_DEVICE, null))
        }
    }

    fun openWifiSetting(fragment: Fragment) {
        fragment.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }

    companion object {
        const val PREFERENCE = "device"
        const val KEY_HOST = "host"
        const val KEY_GROUP_OWNER = "isGroupOwner"
        const val KEY_DEVICE = "address"
    }
}
