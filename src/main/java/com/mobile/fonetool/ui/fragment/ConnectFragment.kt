/*
 * Runs the phone's connect screen, which offers two ways to link. On the Android tab the user taps
 * a peer found by Wi-Fi Direct discovery. On the iOS tab this phone creates a Wi-Fi Direct group,
 * shows its name and passphrase as text and as a QR code, and serves it through IOSFileService and
 * IOSMessageService. setting() wires the views, the P2PManager LiveData observers, the startup
 * scan and a 5 s discovery loop. Tab switches, refreshWifi and reIosDisconnectService all go
 * remove group, then createGroup, then reStartIosService. State is shared through GlobalConstant
 * flags, the service and connection fields, and the retry job, which the connection observers and
 * onActivityResult cancel.
 */
package com.mobile.fonetool.ui.fragment

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Resources
import android.net.wifi.WifiManager
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pManager
import android.os.Handler
import android.os.IBinder
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LanguageUtils
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.R
import com.mobile.fonetool.base.AppFragment
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.model.TaskStatus
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.repository.DataBaseDataSource
import com.mobile.fonetool.service.BinderImpl
import com.mobile.fonetool.service.IOSFileService
import com.mobile.fonetool.service.IOSMessageService
import com.mobile.fonetool.service.ScanService
import com.mobile.fonetool.ui.activity.SendEmailActivity
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.utils.QRCode
import com.mobile.fonetool.view.ClearHistoryDialog
import com.mobile.fonetool.view.ReceiveDialog
import com.mobile.fonetool.view.RippleView
import com.mobile.fonetool.view.SendDialog
import com.mobile.fonetool.viewmodel.DeviceViewModel

import java.io.File

import kotlin.random.Random

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every view is fetched with requireView() at the moment it is used, so each method that touches
 * views must run while the fragment's view exists.
 */
class ConnectFragment : AppFragment(){

    override val layout: Int = R.layout.fragment_connect
    var finishData: String = ""
    var isAnalysis: Boolean = false
    var isFinishAnalysis: Boolean = true
    /**
     * Scoped to this fragment through ViewModelProvider(this). In the code here it is only used to
     * open the Wi-Fi settings screen.
     */
    val viewModel: DeviceViewModel by lazy { ViewModelProvider(this)[DeviceViewModel::class.java] }
    val database: DataBaseDataSource by lazy { DataBaseDataSource() }
    var transferResources: MutableList<ReceiveResourcesEntity> = ArrayList()
    var state: Int = 0
    var tipDialog: SendDialog? = null
    /**
     * Holds the animation built by rotate() for the search icon, which turns once every 5 s and
     * repeats forever.
     */
    private var rotate: RotateAnimation? = null
    /**
     * Assigned only in createGroup. isWifiEnabled reads it, so any path that calls isWifiEnabled
     * before createGroup has run throws UninitializedPropertyAccessException.
     */
    private lateinit var wifiManager: WifiManager

    /**
     * Set for CLICK_DELAY_TIME after a peer tap so that a second tap cannot start another connect.
     * onActivityResult also checks it to skip its delayed reset.
     */
    private var mButtonClicked = false
    /**
     * Checked together with mButtonClicked before a peer tap. Both connection observers clear it.
     */
    var mDelayClick = false// 防抖动，防重复点击

    /**
     * Placeholder titles that setting() replaces with localized strings before they reach the tab
     * bar.
     */
    private var mTitles = arrayOf("Android", "iOS")
    private val fragmentList = ArrayList<Fragment>()
    /**
     * Forces the next device list to rebuild the peer views even when the count has not changed. A
     * connection or an activity result sets it, and the start of a rebuild clears it.
     */
    var connectRefresh = false
    /**
     * Peer counts of the latest and the previous device list. When the two are equal and no
     * refresh is forced, the rebuild is skipped.
     */
    var currDeviceCount = 0
    var oldDeviceCount = 0
    /**
     * Holds one vertical offset per screen corner, taken from the first peer placed in that
     * corner. The second peer in the same corner (index 4 to 7) is then stacked 120 px further in
     * from that offset.
     */
    var devicePosIntArray = IntArray(4)

    /**
     * Builds the whole screen once the view exists. In order it sets up the QR code, the tabs, the
     * buttons and the LiveData observers, then runs the initial scan and group removal, starts the
     * 5 s discovery loop and starts the search animation.
     */
    override fun setting() {
        mTitles = arrayOf(getString(R.string.ConnectToAndroid), getString(R.string.ConnectToiOS))
        // Any system language other than zh_CN gets a leading space before the refresh label.
        if (LanguageUtils.getSystemLanguage().toString() !="zh_CN"){
            requireView().findViewById<TextView>(R.id.tv_refresh_qr)!!.text = " ${getString(R.string.Connecting_RefreshQRCode)}"
        }
        setHasOptionsMenu(true)
        // Draws the QR from whatever group name and passphrase GlobalConstant holds at this
        // moment. createGroup redraws it once a new group reports its credentials. The text
        // follows the common Wi-Fi QR form (S for network name, T for security type, P for
        // passphrase) with an extra FT: prefix.
        requireView().findViewById<ImageView>(R.id.img_qr)!!
            .setImageBitmap(
                QRCode.createQRCode(
                    "FT:" +
                            "WIFI:" +
                            "S:${GlobalConstant.networkName};" +
                            "T:WPA;" +
                            "P:${GlobalConstant.passphrase};;"
                )
            )

        // The size guard stops a second call from adding the same two fragments again.
        if (fragmentList.size <= 0) {
            fragmentList.add(QuestionFragment())
            fragmentList.add(FeedbackFragment())
        }
        requireView().findViewById<SegmentTabLayout>(R.id.tl_2)!!.setTabData(mTitles)
        requireView().findViewById<SegmentTabLayout>(R.id.tl_2)!!
            .setOnTabSelectListener(object : OnTabSelectListener {
                val res: Resources = requireActivity().resources
                override fun onTabSelect(postion: Int) {
                    // Stored before any branching, so the discovery loop, which only runs on tab
                    // 0, sees the new tab even when a dialog follows.
                    curronTabPos = postion
                    if (postion == 0) {
                        // While a peer is linked, switching to the Android tab needs confirmation.
                        // On yes, the Android server is stopped and navigation(1) runs instead of
                        // rebuilding the search view.
                        if (P2PManager.isConnected()) {
                            ClearHistoryDialog(
                                requireContext(),
                                res.getString(R.string.ConnectDeviceDialogDisconnectiOS),
                                { confirmed ->
                                    if (confirmed) {
                                        GlobalConstant.isAndroidConnected = true
                                        mParent?.transferFragment?.stopAndroidServer("1")
                                        navigation(1)
                                    }
                                }).apply {
                                showPopupWindow()
                                setOutSideDismiss(false)
                            }
                        } else {
                            // When nothing is linked, the QR panel is swapped for the peer search
                            // panel, the old group credentials are cleared and the shared flags
                            // are set to Android mode.
                            requireView().findViewById<LinearLayout>(R.id.ll_search)!!.visibility =
                                View.VISIBLE
                            requireView().findViewById<View>(R.id.include_qrcode)!!.visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_share)!!.visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_share_qr)!!.visibility =
                                View.GONE

                            GlobalConstant.networkName = ""
                            GlobalConstant.passphrase = ""
                            GlobalConstant.isAndroidConnectLiveFile = true
                            GlobalConstant.isAndroidConnected = true
                            GlobalConstant.isConnectLiving = false
                            P2PManager.connectLivingData.value = false

                            P2PManager.connectLiveData.value = false
                            // Both iOS services are stopped and unbound before their group is
                            // removed. Each connection is unbound only if it exists, and is then
                            // set to null so later unbind calls skip it.
                            try {
                                LiveEventBus.get(
                                    "connectLiveData",
                                    Boolean::class.java
                                ).post(
                                    P2PManager.connectLiveData.value
                                )
                                mParent?.stopService(Intent(context, IOSMessageService::class.java))
                                mParent?.stopService(Intent(context, IOSFileService::class.java))
                                if (mIOSMessageServiceConnect != null) {
                                    context?.unbindService(mIOSMessageServiceConnect!!)
                                }
                                mIOSMessageServiceConnect = null
                                if (mIOSFileServiceConnect != null) {
                                    context?.unbindService(mIOSFileServiceConnect!!)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // Cleared after the catch, so the file connection is dropped even when
                            // an unbind threw.
                            mIOSFileServiceConnect = null

                            // Once the services are down, connectLiveData is set to false and
                            // posted on the event bus again.
                            P2PManager.connectLiveData.value = false
                            LiveEventBus.get(
                                "connectLiveData",
                                Boolean::class.java
                            ).post(
                                P2PManager.connectLiveData.value
                            )
                            // Removes the group that iOS mode created. Whether the removal
                            // succeeds is ignored.
                            P2PManager.removeGroup(object : WifiP2pManager.ActionListener {
                                override fun onSuccess() {
                                }

                                override fun onFailure(arg0: Int) {
                                }
                            })
                            GlobalConstant.isIsIOSConnected = false
                        }

                    } else {
                        // 点击iOS的Tab
                        LogUtil.e("postion GlobalConstant.isAndroidConnected"+GlobalConstant.isAndroidConnected+"position==="+postion)

                        // Asks for the same confirmation as the Android tab. On yes, navigation(2)
                        // runs before the Android flag is cleared.
                        if (P2PManager.isConnected()) {
                            ClearHistoryDialog(
                                requireContext(),
                                res.getString(R.string.ConnectDeviceDialogDisconnectAndroid),
                                { confirmed ->
                                    if (confirmed) {
                                        navigation(2)
                                        GlobalConstant.isAndroidConnected = false
                                    }
                                }).apply {
                                showPopupWindow()
                                setOutSideDismiss(false)
                            }


                        } else {
                            // When nothing is linked, the Android server is stopped, the iOS flags
                            // are set and the QR panel is shown, and then the group is rebuilt.
                            mParent?.transferFragment?.stopAndroidServer("1")
                            GlobalConstant.isAndroidConnected = false
                            GlobalConstant.isIsIOSConnected = true
                            GlobalConstant.isAndroidConnectLiveFile = false
                            requireView().findViewById<LinearLayout>(R.id.ll_search)!!.visibility = View.GONE
                            requireView().findViewById<View>(R.id.include_qrcode)!!.visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_share)!!.visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tv_share_qr)!!.visibility = View.VISIBLE
                                // createGroup is called from both callbacks, so a group is made
                                // whether or not an old one was removed. Because it is called from
                                // the listener, it runs only after the removal has finished.
                                GlobalScope.launch {
                                    P2PManager.removeGroup(object : WifiP2pManager.ActionListener {
                                        override fun onSuccess() {
                                            LogUtil.e("tab加载腾讯服务")
                                            createGroup()
                                        }

                                        override fun onFailure(arg0: Int) {
                                            createGroup()
                                        }
                                    })
                                }
                        }
                    }
                }

                override fun onTabReselect(position: Int) {

                }
            })

        // Both buttons send the fixed text "hi" through the file service. Until the service is
        // bound, the ?. call does nothing.
        requireView().findViewById<Button>(R.id.bt_message)!!.setOnClickListener {
            mIOSFileService?.write("hi")
        }

        requireView().findViewById<Button>(R.id.bt_file)!!.setOnClickListener {
            mIOSFileService?.writeFile("hi")
        }

        // Both share links open SendEmailActivity with flag 1. One is in the search panel and the
        // other in the QR panel.
        requireView().findViewById<TextView>(R.id.tv_share)!!.setOnClickListener {
            val intent = Intent(activity, SendEmailActivity::class.java)
            intent.putExtra("flag",1)
            startActivity(intent)
        }
        requireView().findViewById<TextView>(R.id.tv_share_qr)!!.setOnClickListener {
            val intent = Intent(activity, SendEmailActivity::class.java)
            intent.putExtra("flag",1)
            startActivity(intent)
        }

        // A refresh rebuilds the group, which ends any current link, so a linked phone asks first.
        // Otherwise refreshWifi starts right away from a GlobalScope coroutine.
        requireView().findViewById<TextView>(R.id.tv_refresh_qr)!!.setOnClickListener {
            if (P2PManager.isConnected()) {
                ClearHistoryDialog(
                    requireContext(),
                    getString(R.string.Connecting_DisconnectRefresh),
                    { confirmed ->
                        if (confirmed) {
                            refreshWifi()
                        }
                    }).apply {
                    showPopupWindow()
                    setOutSideDismiss(false)
                }
            }else{
                GlobalScope.launch {
                    refreshWifi()
                }
            }
        }

        requireView().findViewById<TextView>(R.id.tv_open_wifi)!!.setOnClickListener {
            viewModel.openWifiSetting(this)
        }

        // For each new device list, rebuilds the peer bubbles inside fl_add_device. Nothing
        // happens if the ripple view is missing.
        observe(P2PManager.devicesLiveData) { devices ->
            Log.e("=====", "setting: 搜索到设备==${devices.size}")
            requireView().findViewById<RippleView>(R.id.ripple_view)?.let {
                currDeviceCount = devices.size
                // Only the count is compared, so a list of the same size with different devices
                // keeps the old bubbles unless connectRefresh is set. For example, old 3 and new 3
                // with no refresh returns early, while old 3 and new 4 removes every bubble and
                // redraws them.
                if (currDeviceCount == oldDeviceCount && !connectRefresh) {
                    // 扫描到的设备没变化则不再刷新页面
                    oldDeviceCount = currDeviceCount
                    return@observe
                }
                requireView().findViewById<FrameLayout>(R.id.fl_add_device)!!.removeAllViews()
                connectRefresh = false
                devices.forEachIndexed { index, wifiP2pDevice ->
                    if (wifiP2pDevice == null) {
                        return@forEachIndexed
                    }
                    val view = LayoutInflater.from(context).inflate(R.layout.item_scan, null)
                    val name = view.findViewById<TextView>(R.id.item_scan_name)!!
                    // Names longer than 15 characters show the first 10, then "...", then the last
                    // 5. A 20-character name therefore becomes 18 characters, and names of 15
                    // characters or fewer are shown whole.
                    val str = wifiP2pDevice.deviceName

                    // 设置最大显示长度为15
                    val maxLength = 15
                    val displayLength = 10

                    val displayStr = if (str.length > maxLength) {
                        val startString = str.substring(0, displayLength)
                        val endString = str.substring(str.length - (maxLength - displayLength))
                        val result = startString + "..." + endString
                        result
                    } else {
                        str
                    }

                    name.text = displayStr
                    // A tap connects only when there was no tap in the last 3 s, no link exists
                    // and mDelayClick is clear. Any running connect is stopped first, the
                    // connecting flag is raised, and the retry job is stored in job so the
                    // observers can cancel it.
                    view.setOnClickListener {
                        if (!mButtonClicked && !P2PManager.isConnected() && !mDelayClick) {
                            P2PManager.stopConnect(true)
                            navigation(0)
                            P2PManager.connectLivingData.value = true
                            // This is a 30 s timer (ConnectRetryDelay) that the connection observers and
                            // onActivityResult cancel once a link is up or reset.
                            job = GlobalScope.async {
                                ConnectRetryDelay(this@ConnectFragment).run()
                            }
                            Toast.makeText(
                                activity,
                                requireActivity().resources.getString(R.string.ConnectDeviceToastConnecting),
                                Toast.LENGTH_SHORT
                            ).show()
                            P2PManager.connect(mParent!!, wifiP2pDevice,
                                ConnectActionListener(this@ConnectFragment))
                            // mHandler clears this flag CLICK_DELAY_TIME later, which reopens peer
                            // taps.
                            mButtonClicked = true
                            mHandler.postDelayed({
                                mButtonClicked = false
                            }, CLICK_DELAY_TIME)
                        } else {
                            // A blocked tap while no link exists shows the Connecting_Connect
                            // toast. While a link is up, a tap does nothing.
                            if (!P2PManager.isConnected()) {
                                Toast.makeText(
                                    requireContext(),
                                    getString(R.string.Connecting_Connect),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                    val params = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                    // Margins are random pixel offsets in [0, 200) measured from the chosen
                    // corner, minus the view size. The view was inflated without a parent and has
                    // not been measured, so measuredWidth and measuredHeight are 0 here and the
                    // full range is used.
                    val min = 0
                    val minY = 0
                    val max = 200
                    val maxY = 200

                    // index % 4 picks a corner: 0 is top-left, 1 top-right, 2 bottom-left and 3
                    // bottom-right. Indexes 4 to 7 take the offset stored for their corner and add
                    // 120, so a first peer at topMargin 50 puts index 4 at 170. Index 8 and above
                    // get a new random offset and overwrite the stored one.
                    when (index % 4) {
                        0 -> {
                            params.gravity = Gravity.START or Gravity.TOP
                            val randomX = Random.nextInt(min, max - view.measuredWidth)
                            val randomY = Random.nextInt(minY, maxY - view.measuredHeight)
                            params.leftMargin = randomX
                            params.topMargin = randomY
                            if (index == 4) {
                                params.topMargin = devicePosIntArray[0] + 120
                            } else {
                                devicePosIntArray[0] = randomY
                            }
                        }

                        1 -> {
                            params.gravity = Gravity.END or Gravity.TOP
                            val randomX = Random.nextInt(min, max - view.measuredWidth)
                            val randomY = Random.nextInt(minY, maxY - view.measuredHeight)
                            params.rightMargin = randomX
                            params.topMargin = randomY
                            if (index == 5) {
                                params.topMargin = devicePosIntArray[1] + 120
                            } else {
                                devicePosIntArray[1] = randomY
                            }
                        }

                        2 -> {
                            params.gravity = Gravity.START or Gravity.BOTTOM
                            val randomX = Random.nextInt(min, max - view.measuredWidth)
                            val randomY = Random.nextInt(minY, maxY - view.measuredHeight)
                            params.leftMargin = randomX
                            params.bottomMargin = randomY
                            if (index == 6) {
                                params.bottomMargin = devicePosIntArray[2] + 120
                            } else {
                                devicePosIntArray[2] = randomY
                            }
                        }

                        3 -> {
                            params.gravity = Gravity.END or Gravity.BOTTOM
                            val randomX = Random.nextInt(min, max - view.measuredWidth)
                            val randomY = Random.nextInt(minY, maxY - view.measuredHeight)
                            params.rightMargin = randomX
                            params.bottomMargin = randomY
                            if (index == 7) {
                                params.bottomMargin = devicePosIntArray[3] + 120
                            } else {
                                devicePosIntArray[3] = randomY
                            }
                        }
                    }

                    // Connected peers and names containing "DeskJet" get no bubble. They still
                    // count toward currDeviceCount and still use up an index, so the corners and
                    // offsets follow the raw list order.
                    if (wifiP2pDevice.status != WifiP2pDevice.CONNECTED) {
                        if (!wifiP2pDevice.deviceName.contains("DeskJet")) {
                            requireView().findViewById<FrameLayout>(R.id.fl_add_device)!!
                                .addView(view, params)
                        }
                    }
                }
                // Updated only after a rebuild. The early return above leaves the old count as it
                // is.
                oldDeviceCount = currDeviceCount
            }
         }

        // When the Android link comes up, the device name is set and the connection type is
        // recorded. The click and refresh flags are updated, the connecting flag is lowered and
        // the retry timer is cancelled.
        observe(P2PManager.connectAndroidLiveData) {
            LogUtil.i("android 连接成功", "跳转页面 ")
            if (it == true) {
                P2PManager.setDeviceName()
                LogUtil.i("android 连接成功", "跳转页面 ")
                // The connection type is written to preferences from a background coroutine, not
                // on the main thread.
                GlobalScope.async {
                    mParent?.sp?.edit{
                        putString(GlobalConstant.connectType, "Android")
                        apply()
                    }
                }
                mDelayClick = false
                // connectRefresh makes the next device list redraw. The retry job is cancelled
                // because the link is already up.
                connectRefresh = true
                P2PManager.connectLivingData.value = false

                job?.cancel()
                // While GlobalConstant.isPassive is set, this observer does not navigate.
                if (!GlobalConstant.isPassive) {
                    navigation(0)
                }
            }
        }

        // Works like the Android observer, with two differences: connectLivingData is not reset
        // here, and navigation(0) always runs.
        observe(P2PManager.connectIOSLiveData) {
            if (it == true) {
                P2PManager.setDeviceName()
                LogUtil.i("ios 连接成功", "跳转页面 ")

                GlobalScope.async {
                    mParent?.sp?.edit{
                        putString(GlobalConstant.connectType, "iOS")
                        apply()
                    }
                }
                mDelayClick = false
                connectRefresh = true

                job?.cancel()
                navigation(0)
            }
        }

        // Each non-null group info is passed to DeviceViewModel.saveInfo together with mParent.
        P2PManager.p2pInfoLiveData.observe(this) {
            if (it != null) {
                val viewModel: DeviceViewModel by viewModels()
                viewModel.saveInfo(mParent, it)
            }
        }

        // At startup, any pending connect is stopped, scanning starts through ScanService and any
        // leftover group is removed, with the result ignored.
        P2PManager.stopConnect(true)

        ScanService.startScan(mParent)

        P2PManager.removeGroup(object : WifiP2pManager.ActionListener {
            override fun onSuccess() {
            }

            override fun onFailure(reason: Int) {
            }
        })

        // 周期性地在前台重新启动设备发现
        val delay = 5000L // 5000 毫秒（5 秒）
        // Runs every 5 s on mHandler. It starts ScanService and a new discovery only while nothing
        // is linked, the Android tab is shown and the app is in the foreground. The repost sits
        // inside the try, so an exception thrown before it ends the cycle. onDestroy removes the
        // runnable along with all other callbacks.
        mHandler.postDelayed(object : Runnable {
            override fun run() {
                try {
                    if (!P2PManager.isConnected() && curronTabPos == 0 && AppUtils.isAppForeground()) {
                        val serviceIntent = Intent(context, ScanService::class.java)
                        context?.startService(serviceIntent)
                        P2PManager.discover(requireContext())
                        LogUtil.e("定时启动发现服务")
                    } else {
                        LogUtil.e("未定时启动发现服务 !P2PManager.isConnected()" + !P2PManager.isConnected())
                    }
                    mHandler.postDelayed(this, delay)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }, delay)


        rotate()
    }

    /**
     * This clears the Android flags and removes the current group, then creates a new group
     * whether the removal succeeds or fails.
     */
    fun refreshWifi(){
        // Both flags are cleared before the group is rebuilt. Each createGroup callback clears
        // isAndroidConnectLiveFile again.
        GlobalConstant.isAndroidConnected = false
        GlobalConstant.isAndroidConnectLiveFile = false
            GlobalScope.launch {
                P2PManager.removeGroup(object : WifiP2pManager.ActionListener {
                    override fun onSuccess() {
                       LogUtil.e("移除组成功")
                       createGroup()
                    }

                    override fun onFailure(arg0: Int) {
                       createGroup()
                    }
                })
            }
    }

    /**
     * Shows the loading panel with a spinning icon (one turn per second), or hides it again.
     * isShow is unwrapped with !!, so passing null throws. The default is true.
     */
    fun showWifiLoading(isShow: Boolean? = true) {
        val rotate = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        val lin = LinearInterpolator()
        rotate.interpolator = lin
        rotate.duration = 1000 //设置动画持续时间
        // -1 is Animation.INFINITE, so the spin never stops on its own.
        rotate.repeatCount = -1
        rotate.fillAfter = true
        rotate.startOffset = 10.toLong() //执行前的等待时间
        if (isShow!!) {
            requireView().findViewById<FrameLayout>(R.id.ll_pr_error)!!.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_info)!!.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_loading)!!.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_open_wifi)!!.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_loading_qr)!!.visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.img_loading_qr)!!.animation = rotate
        } else {
            // Hiding only happens while a spinner is set and Wi-Fi is on; otherwise the views are
            // left as they are. isWifiEnabled reads wifiManager, so createGroup must have run
            // before this check is reached with a spinner set.
            if (requireView().findViewById<ImageView>(R.id.img_loading_qr)!!.animation != null
                && isWifiEnabled()
            ){
                requireView().findViewById<ImageView>(R.id.img_loading_qr)!!.animation.cancel()
                requireView().findViewById<ImageView>(R.id.img_loading_qr)!!.animation = null
                requireView().findViewById<FrameLayout>(R.id.ll_pr_error)!!.visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_wifi_info)!!.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_loading)!!.visibility = View.GONE
            }
        }
    }

    /**
     * Runs off the main thread (ConnectFragmentResetTask): the task in state 3 is saved with its
     * received files, and unless isError is true every other task and record moves to state 5.
     */
    fun resetTask(isError: Boolean? = false) {
        // Inside the record DAO block, the counters are cleared by resetTaskPos first. Then the
        // three-argument resetTask is called with the block's receiver, this fragment and isError.
        GlobalScope.async {
            database.recordDao(context) {
                resetTaskPos()
                resetTask(this, this@ConnectFragment, isError)
            }
        }
    }

    /**
     * Starts the search icon spinning about its centre, one turn every 5 s, with no end.
     */
    fun rotate() {
        rotate = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        val lin = LinearInterpolator()
        rotate?.interpolator = lin
        rotate?.duration = 5000 //设置动画持续时间
        rotate?.repeatCount = -1
        rotate?.fillAfter = true
        rotate?.startOffset = 10.toLong() //执行前的等待时间
        requireView().findViewById<ImageView>(R.id.img_search_device)!!.animation = rotate
    }

    /**
     * Stops both iOS services, unbinds them and sets their connections to null, then starts and
     * binds them again for the current group. Because the connections are null, onDestroy and
     * later restarts do not unbind them a second time.
     */
    fun reStartIosService(){
        GlobalConstant.isAndroidConnectLiveFile = false
        GlobalConstant.isConnectLiving = false
        P2PManager.connectLivingData.value = false

        mParent?.stopService(Intent(context, IOSMessageService::class.java))
        if (mIOSMessageServiceConnect != null) {
            context?.unbindService(mIOSMessageServiceConnect!!)
        }
        mIOSMessageServiceConnect = null

        mParent?.stopService(Intent(context, IOSFileService::class.java))
        if (mIOSFileServiceConnect != null) {
            context?.unbindService(mIOSFileServiceConnect!!)
        }
        mIOSFileServiceConnect = null
        startiOSService()

        // isRefreshWifi is cleared only after the services have been asked to start again.
        GlobalConstant.isRefreshWifi = false
        LogUtil.e("获取到 wifi p2p 的群组信息" + P2PManager.p2pInfoLiveData.value)
    }

    /**
     * The file service is bound first, then the message service. Binding completes asynchronously,
     * so either onServiceConnected may arrive first.
     */
    fun startiOSService(){
        iosFileService()
        iosMessageService()
    }

    /**
     * Uses the same remove-then-create sequence as refreshWifi, but leaves the Android flags alone
     * and makes the call from the current thread.
     */
    fun reIosDisconnectService() {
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
    }

    /**
     * Filled in by the ServiceConnection callbacks below. The connection fields are set to null
     * whenever the services are torn down here, while the service fields keep their last instance.
     */
    var mIOSFileService: IOSFileService? = null
    var mIOSFileServiceConnect: ServiceConnection? = null
    var mIOSMessageService: IOSMessageService? = null
    var mIOSMessageServiceConnect: ServiceConnection? = null
    private fun isWifiEnabled(): Boolean {
        return wifiManager.isWifiEnabled
    }

    /**
     * Asks P2PManager for a Wi-Fi Direct group. Once one exists, it shows the group's name and
     * passphrase as text and as a QR code, then restarts the iOS services. The cast throws if the
     * fragment has no activity. A null group makes the method call itself again at once, with no
     * delay or limit, until a group comes back or Wi-Fi is found off.
     */
    fun createGroup() {
        wifiManager =  activity?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager

        if (isWifiEnabled()){
            try {
                P2PManager.create(mParent!!) {
                    if (it == null) {
                        try {
                            LogUtil.e("group  为空 创建失败" + it)
                            GlobalConstant.isAndroidConnectLiveFile = false
                            GlobalConstant.isConnectLiving = false
                            P2PManager.connectLivingData.value = false

                            LogUtil.e("mIOSFileServiceConnect=========" + mIOSFileServiceConnect + "=======mIOSMessageServiceConnect=====" + mIOSMessageServiceConnect)
                            createGroup()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    } else {
                        GlobalConstant.isAndroidConnectLiveFile = false
                        GlobalConstant.isConnectLiving = false
                        P2PManager.connectLivingData.value = false

                        LogUtil.e("group 创建成功")
                        // The new credentials are kept in GlobalConstant so that later QR redraws
                        // and the setting() code use them.
                        GlobalConstant.passphrase = it.passphrase
                        GlobalConstant.networkName = it.networkName
                        // The panel is updated only when at least one of the two values is
                        // non-empty.
                        if (GlobalConstant.passphrase.isNotEmpty() || GlobalConstant.networkName.isNotEmpty()) {
                            requireView().findViewById<ImageView>(R.id.img_qr)!!
                                .setImageBitmap(
                                    QRCode.createQRCode(
                                        "FT:" +
                                                "WIFI:" +
                                                "S:${GlobalConstant.networkName};" +
                                                "T:WPA;" +
                                                "P:${GlobalConstant.passphrase};;"
                                    )
                                )
                            requireView().findViewById<TextView>(R.id.tv_device_model)!!.text =
                                DeviceUtils.getModel()
                            requireView().findViewById<TextView>(R.id.tv_wifi_name)!!.text =
                                GlobalConstant.networkName
                            requireView().findViewById<TextView>(R.id.tv_wifi_pwd)!!.text =
                                GlobalConstant.passphrase

                            // The services are restarted only when no peer is linked, so an active
                            // link keeps the services it already has.
                            if (!P2PManager.isConnected()) {
                                reStartIosService()
                            }
                        }
                    }
                }
            }catch (e: Exception) {
                LogUtil.e(" Log.e(TAG, \"创建WiFi群组失败：\" + e.message)" + e.message)
                e.printStackTrace()
            }

        }else{
            // When Wi-Fi is off, the error panel with the open-Wi-Fi prompt is shown instead of
            // the spinner.
            requireView().findViewById<FrameLayout>(R.id.ll_pr_error)!!.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_info)!!.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_open_wifi)!!.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.img_loading_qr)!!.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_loading_qr)!!.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_loading)!!.visibility = View.GONE
        }
    }

    /**
     * Clears the per-transfer counters and the list of received resources. It runs before task
     * records are reset and 2 s after an activity result.
     */
    fun resetTaskPos() {
        isFinish = false
        currentFilePosition = 0
        fileTotal = 0
        transferResources.clear()
    }
    var pathName = ArrayList<String>()
    var failIndexList = ArrayList<Int>()
    /**
     * Retry timer started on a peer tap. Either connection observer and onActivityResult cancel
     * it.
     */
    var job: Deferred<Unit>? = null
    /**
     * Debounce window for peer taps, in milliseconds.
     */
    private val CLICK_DELAY_TIME = 3000L
    var dialog: ReceiveDialog? = null
    /**
     * Built without a looper argument, so it posts to the looper of the thread that creates the
     * fragment. The discovery loop and the tap debounce both run on it.
     */
    private val mHandler = Handler()
    var taskQueueList = ArrayList<TaskRecord>()


    /**
     * Starts IOSFileService and binds to it, copying the fragment arguments into the intent.
     * Because the service is started as well as bound, it keeps running after an unbind until
     * stopService is called.
     */
    private fun iosFileService() {
        val intent = Intent(context, IOSFileService::class.java)
        arguments?.let { intent.putExtras(it) }
        mIOSFileServiceConnect = object : ServiceConnection {

            override fun onServiceDisconnected(name: ComponentName?) {

            }

            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                // A null binder is ignored, and the service field keeps its previous value.
                if (service == null) {
                    return
                }
                // The binder is cast to BinderImpl to reach the service instance. That instance is
                // shared with the parent and given a file-state handler tied to this fragment.
                service as BinderImpl
                mIOSFileService = (service.mService) as IOSFileService
                mParent?.mIOSFileService = mIOSFileService
                mIOSFileService?.mFileChangeListener = IosFileServiceStateHandler(this@ConnectFragment)

            }
        }
        context?.startService(intent)
        context?.bindService(intent, mIOSFileServiceConnect!!, Context.BIND_AUTO_CREATE)
    }

    var currentFilePosition = 0
    /**
     * 0 for the Android tab and 1 for iOS. The discovery loop only runs while it is 0.
     */
    var curronTabPos = 0

    /**
     * Same start-and-bind pattern as iosFileService, but for IOSMessageService.
     */
    private fun iosMessageService() {
        val intent = Intent(context, IOSMessageService::class.java)
        arguments?.let { intent.putExtras(it) }

        mIOSMessageServiceConnect = object : ServiceConnection {
            override fun onServiceDisconnected(name: ComponentName?) {

            }

            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                LogUtil.i("service 已连接$service")
                if (service == null) {
                    return
                }
                service as BinderImpl
                // Besides the parent, P2PManager also receives the message service. Its message
                // handler is tied to this fragment.
                mIOSMessageService = (service.mService) as IOSMessageService
                mParent?.mIOSMessageService = mIOSMessageService
                P2PManager.iosMessageService = mIOSMessageService
                mIOSMessageService?.iosMessageListener = ConnectFragmentIosMessageHandler(this@ConnectFragment)
                LogUtil.i("mIOSMessageService" + mIOSMessageService?.iosMessageListener)
            }
        }
        context?.startService(intent)
        context?.bindService(intent, mIOSMessageServiceConnect!!, Context.BIND_AUTO_CREATE)
    }

    var fileTotal = 0

    var isFinish = false
    /**
     * Clearing every mHandler callback ends both the discovery loop and the pending tap debounce.
     * Then both services are stopped and any connection still set is unbound. The fields
     * themselves are not cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        mParent?.stopService(Intent(context, IOSMessageService::class.java))
        mParent?.stopService(Intent(context, IOSFileService::class.java))
        if (mIOSMessageServiceConnect != null) {
            context?.unbindService(mIOSMessageServiceConnect!!)
        }
        if (mIOSFileServiceConnect != null) {
            context?.unbindService(mIOSFileServiceConnect!!)
        }
    }

    /**
     * Every request and result code takes the same path. On the main thread, the stored iOS state
     * and connection type are reset and the retry job is cancelled. Then the group is removed, and
     * 2 s later the counters are reset unless a peer tap happened within the last 3 s.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        GlobalScope.launch {

            withContext(Dispatchers.Main){

                mParent?.iosVersion = 0
                mParent?.sp?.edit {
                    putInt(GlobalConstant.connectTypeEntity, 0)
                    apply()
                }
                LogUtil.e("login" + "连接成功扫码result")
                P2PManager.connectLivingData.value = false
                GlobalConstant.isAndroidConnected = false
                job?.cancel()
                // A previous iOS link also forces the next device list to redraw and removes its
                // group.
                if (GlobalConstant.isIsIOSConnected) {
                    GlobalConstant.isIsIOSConnected = false
                    connectRefresh = true
                    P2PManager.removeGroup(object : WifiP2pManager.ActionListener {
                        override fun onSuccess() {
                        }

                        override fun onFailure(reason: Int) {
                        }
                    })


                }
            }


            // This second removal runs on the coroutine's default dispatcher, whichever way the
            // branch above went.
            P2PManager.removeGroup(object : WifiP2pManager.ActionListener {
                override fun onSuccess() {
                }

                override fun onFailure(arg0: Int) {
                }
            })
            delay(2000)
            System.out.println("Delayed action")

            // 在延迟后执行操作
            withContext(Dispatchers.Main){
                // A peer tap during the wait leaves the counters as they are.
                if (mButtonClicked) {
                    return@withContext
                }
                resetTaskPos()
                connectRefresh = true
            }
        }

    }

    /**
     * Returns true when anything exists at the path, whether a file or a directory.
     */
    fun isFileExists(filePath: String): Boolean {
        val file = File(filePath)
        return file.exists()
    }

    // ConnectFragmentIosMessageHandler: the size of the iOS task being received, for the progress
    var totalSize = 0L
}
