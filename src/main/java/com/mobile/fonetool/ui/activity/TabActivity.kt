/*
 * Hosts the app's three-tab home screen: a view pager holding the transfer, connect and device
 * fragments, driven by a bottom navigation bar. It also prompts for Wi-Fi, location permission and
 * location services. initLayout stops any P2P connection and swaps in localized tab titles before
 * returning the layout. initData then builds the pages, the device name and the bar, and copies
 * the connect fragment's iOS services into fields here. Fragments call back through gotoFragment,
 * myResume and androidTransmissionService to switch tabs or refresh the transfer tab.
 */
package com.mobile.fonetool.ui.activity

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.DeviceUtils
import com.mobile.fonetool.R
import com.mobile.fonetool.base.BaseActivity
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.service.IOSFileService
import com.mobile.fonetool.service.IOSMessageService
import com.mobile.fonetool.ui.fragment.ConnectFragment
import com.mobile.fonetool.ui.fragment.MyDeviceFragment
import com.mobile.fonetool.ui.fragment.TransferFragment
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.view.OpenWifiDialog
import com.next.easynavigation.adapter.ViewPagerAdapter
import com.next.easynavigation.view.EasyNavigationBar

import kotlinx.android.synthetic.main.activity_tab.*

import me.zhanghai.android.files.util.getActivity

class TabActivity : BaseActivity() {
    /**
     * Defaults only; initLayout replaces them with string resources. The order must match the icon
     * arrays and the fragments list.
     */
    private var tabText = arrayOf("文件快传", "连接设备", "我")

    //未选中icon
    private val normalIcon = intArrayOf(R.mipmap.icon_transfer_default, R.mipmap.icon_connected_default, R.mipmap.icon_my_device_default)

    //选中时icon
    private val selectIcon = intArrayOf(R.mipmap.icon_transfer_selected, R.mipmap.icon_connected_selected, R.mipmap.icon_my_device_selected)

    /**
     * Insertion order fixes the tab positions (0 transfer, 1 connect, 2 device), and code below
     * relies on them: fragments[0], position == 1 and selectTab(0).
     */
    private val fragments = ArrayList<Fragment>()
    var transferFragment: TransferFragment? = null
    var connectFragment: ConnectFragment? = null

    /**
     * Both fields are copied from connectFragment once, in initData, so a later reassignment
     * inside the fragment does not update them.
     */
    var mIOSFileService: IOSFileService? = null
    var mIOSMessageService: IOSMessageService? = null
    var navigationBar: EasyNavigationBar? = null
    /**
     * Assigned near the end of initData, so isWifiEnabled must not run before then.
     */
    private lateinit var wifiManager: WifiManager
    override fun initLayout(): Int {
        // Drops any P2P connection before the layout is built.
        P2PManager.stopConnect()
        val res = getActivity()!!.resources
        tabText = arrayOf(res.getString(R.string.TabTransfer), res.getString(R.string.TabConnect), res.getString(R.string.TabMe));

        return R.layout.activity_tab
    }

    override fun initView() {
    }

    override fun initData() {
        navigationBar = findViewById(R.id.ly_nav)
        fragments.add(TransferFragment())
        fragments.add(ConnectFragment())
        fragments.add(MyDeviceFragment())
        // A limit of 3 keeps all three pages retained, so each fragment's state survives tab
        // switches.
        vp_home.offscreenPageLimit = 3
        vp_home.adapter = ViewPagerAdapter(supportFragmentManager, fragments)

        navigationBar!!.setupWithViewPager(vp_home)
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            val apkFileName = packageInfo.applicationInfo!!.sourceDir
            val parts = apkFileName.split("/")
            val apkName = parts[parts.size - 1]
            println("APK File Name: " + apkName)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // From API 31 on, reading the Bluetooth adapter name needs BLUETOOTH_CONNECT; without it
        // the device model is used, and a missing adapter leaves the name null. Older versions
        // read the "bluetooth_name" secure setting instead.
        if (Build.VERSION.SDK_INT >= 31) {
            val permission = "android.permission.BLUETOOTH_CONNECT"
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                val bluetoothManager = BluetoothAdapter.getDefaultAdapter()
                GlobalConstant.deviceName = bluetoothManager?.name
            } else {
                GlobalConstant.deviceName = DeviceUtils.getModel()
            }
        } else {
            GlobalConstant.deviceName = Settings.Secure.getString(this.contentResolver, "bluetooth_name")
        }

        // These casts depend on the add order above; reordering the fragments would throw
        // ClassCastException here.
        transferFragment = fragments[0] as TransferFragment
        connectFragment = fragments[1] as ConnectFragment
        mIOSMessageService = connectFragment?.mIOSMessageService
        mIOSFileService = connectFragment?.mIOSFileService
        LogUtil.i("AMCommandLocalSync" + AMCommandType.AMCommandSendTaskList.value)
        navigationBar!!.titleItems(tabText)
                .normalIconItems(normalIcon)
                .iconSize(25f)
                .selectIconItems(selectIcon)
                .navigationHeight(50)
                .scaleType(ImageView.ScaleType.FIT_XY)
                .normalTextColor(ContextCompat.getColor(context!!, R.color.nav_normal))
                .selectTextColor(ContextCompat.getColor(context!!, R.color.nav_selected))
                .build()
        navigationBar!!.setOnTabClickListener(object : EasyNavigationBar.OnTabClickListener {

            // Only the connect tab (position 1) triggers checks: with location permission granted
            // but both providers off, the service dialog appears; without the permission, the
            // dialog pointing to app settings appears.
            override fun onTabSelectEvent(view: View, position: Int): Boolean {
                if (position == 1) {
                    val permission = Manifest.permission.ACCESS_FINE_LOCATION
                    if (ContextCompat.checkSelfPermission(this@TabActivity, permission) == PackageManager.PERMISSION_GRANTED) {
                        if (!isLocationEnabled()) {
                            showLocationEnableDialog()
                        }
                    } else {
                        showLocationPermissionEnableDialog()
                    }
                }
                return false
            }

            override fun onTabReSelectEvent(view: View, position: Int): Boolean {
                return false
            }
        })
        // Runs each time initData does; if Wi-Fi is off, the user is offered Wi-Fi settings.
        wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (!isWifiEnabled()) {
            showWifiEnableDialog()
        }
    }

    private fun isWifiEnabled(): Boolean {
        return wifiManager.isWifiEnabled
    }

    fun openSetting() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // Points the details screen at this app's package, so the user can grant location
        // permission there.
        intent.data = Uri.fromParts("package", context?.packageName, null)
        startActivityForResult(intent, 200)
    }

    private fun showWifiEnableDialog() {
        // The dialog passes true when the user agrees, which opens Wi-Fi settings; touches outside
        // do not close it.
        OpenWifiDialog(this) {
            if (it) {  //打开wifi
                openWifiSettings()
            }
        }.setOutSideDismiss(false).showPopupWindow()
    }

    private fun showLocationPermissionEnableDialog() {
        // Not cancelable, so only the two buttons close it; Cancel just dismisses.
        AlertDialog.Builder(this)
                .setTitle(getString(R.string.Dialog_Local_Title))
                .setMessage(getString(R.string.Dialog_Local_Pre_Tip))
                .setPositiveButton(getString(R.string.DialogConfirm)) { _, _ -> openSetting() }
                .setNegativeButton(getString(R.string.DialogCancel)) { dialog, which -> }
                .setCancelable(false)
                .show()
    }

    private fun showLocationEnableDialog() {
        AlertDialog.Builder(this)
                .setTitle(getString(R.string.Dialog_Local_Title))
                .setMessage(getString(R.string.Dialog_Local_Service_Tip))
                .setPositiveButton(getString(R.string.DialogConfirm)) { _, _ -> openLocationSettings() }
                .setNegativeButton(getString(R.string.DialogCancel)) { dialog, which -> }
                .setCancelable(false)
                .show()
    }

    fun openWifiSettings() {
        startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }

    fun isLocationEnabled(): Boolean {
        val locationManager = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // True if either the GPS or the network provider is on; both must be off for the location
        // dialog to show.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    fun openLocationSettings() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        context?.startActivity(intent)
    }

    override fun onClick(v: View?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i("tabactivity", "onDestroy: ")
    }

    // ConnectFragment: the iOS peer's version, reset on disconnect
    var iosVersion: Int = 0

    // ConnectFragment: the app's preferences (the file SpUtil reads), for the connect type
    val sp: SharedPreferences?
        get() = getSharedPreferences("fonetool", Context.MODE_PRIVATE)

    // ConnectFragmentIosMessageHandler: ids of tasks cancelled while paused
    val cancelPauseTask: MutableSet<Long?> = HashSet()

    // TransferFragment: shows the tab holding a fragment of [cls], else puts a new one over the tabs
    fun gotoFragment(cls: Class<out Fragment>, addToBackStack: Boolean) {
        // isInstance also matches subclasses, and the first match wins, e.g.
        // TransferFragment::class.java selects tab 0 instead of creating anything.
        val index = fragments.indexOfFirst { cls.isInstance(it) }
        if (index >= 0) {
            navigationBar?.selectTab(index, false)
            return
        }
        // No tab matched, so a fresh instance, built through its no-argument constructor, is laid
        // over the whole content view. Its back-stack entry is named by the class's simple name,
        // so Back removes it.
        val transaction = supportFragmentManager.beginTransaction().add(android.R.id.content, cls.newInstance())
        if (addToBackStack) transaction.addToBackStack(cls.simpleName)
        transaction.commit()
    }

    // TransferFragment: once every task is cancelled, the transfer tab stops showing a running transfer
    fun myResume() {
        transferFragment?.showTransfer(false)
    }

    // TransferFragment: (re)binds the Android file service for the next queued task
    fun androidTransmissionService(cancelSend: Boolean, isJump: Boolean) {
        // Unless the send was cancelled, the transfer fragment rebinds its file service first;
        // only then, if asked, tab 0 is selected.
        if (!cancelSend) transferFragment?.androidFileService()
        if (isJump) navigationBar?.selectTab(0, false)
    }
}
