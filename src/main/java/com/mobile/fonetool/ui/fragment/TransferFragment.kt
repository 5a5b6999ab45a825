/*
 * Runs the file-sending screen. It has five media pages in a pager, a header that shows the peer
 * device and connection state, a selection bar with a send button, and a badge plus spinning icon
 * that track transfer progress. setting() builds the pages, binds the Android message and file
 * services and registers every observer; this setup must run before anything else uses viewModel.
 * Messages on the "opcode" channel drive the handshake: the peer accepts or refuses a task, asks
 * for resources by index and checks each resource, which sends the next file. Task records move
 * through numeric states in taskQueueList and the database. TransferStateHandler,
 * TransferTaskMessageHandler and IosTransferStateRunner are handed the fragment itself and work on
 * its public fields.
 */
package com.mobile.fonetool.ui.fragment

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.graphics.Typeface
import android.net.wifi.p2p.WifiP2pDevice
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import cn.cyrara.widget.badgeview.BadgeView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ServiceUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.R
import com.mobile.fonetool.base.AppFragment
import com.mobile.fonetool.base.BaseActivity
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.io.state.State
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.DeviceEntity
import com.mobile.fonetool.model.OperaEntity
import com.mobile.fonetool.model.OperaReceiveEntity
import com.mobile.fonetool.model.PhotoBean
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.model.Root
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.repository.DataBaseDataSource
import com.mobile.fonetool.service.BinderImpl
import com.mobile.fonetool.service.FileService
import com.mobile.fonetool.service.MessageService
import com.mobile.fonetool.service.ScanService
import com.mobile.fonetool.service.TaskRecordService
import com.mobile.fonetool.ui.activity.DisconnectedActivity
import com.mobile.fonetool.ui.activity.HistoryActivity
import com.mobile.fonetool.ui.activity.PurchaseActivity
import com.mobile.fonetool.ui.activity.SendRecordActivity
import com.mobile.fonetool.ui.activity.TabActivity
import com.mobile.fonetool.utils.DataUtils
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.utils.MediaFile
import com.mobile.fonetool.utils.SpUtil
import com.mobile.fonetool.utils.formatSizeThousand
import com.mobile.fonetool.view.CustomDeviceAttachView
import com.mobile.fonetool.view.ReceiveDialog
import com.mobile.fonetool.view.SelectedPopupWindow
import com.mobile.fonetool.view.SendDialog
import com.mobile.fonetool.viewmodel.HomeViewModel
import com.mobile.fonetool.viewmodel.writeTaskRecords
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.wang.avi.AVLoadingIndicatorView
import com.zyyoona7.popup.EasyPopup
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.fragment_transfer.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.DeviceConnectDialog

/**
 * Tab selection itself is handled by the ViewPager listener set up in setting(); the
 * OnTabSelectListener callbacks here only log or do nothing.
 */
class TransferFragment : AppFragment(), OnTabSelectListener,
    View.OnCreateContextMenuListener {
    /**
     * The synthetic view properties used below (tab_layout, viewpager, tl_3, badge_view,
     * tv_connect and others) are resolved against this fragment_transfer layout.
     */
    override val layout: Int = R.layout.fragment_transfer

    /**
     * Created on first use. Every task and record write in this fragment goes through its
     * recordDao, which takes the context and a block run with the DAO as receiver.
     */
    val database: DataBaseDataSource by lazy {
        DataBaseDataSource()
    }

    /**
     * Debounce shared by the send button and the history buttons. A click sets it, and mHandler
     * clears it CLICK_DELAY_TIME (30 000 ms) later, so after a send the history buttons also stay
     * dead for 30 s.
     */
    var mButtonClicked = false

    /**
     * Set by androidFileService. stopAndroidServer, onServiceDisconnected and onDestroy unbind it
     * and set it to null, and null means there is nothing to unbind.
     */
    var mFileServiceConnect: ServiceConnection? = null
    private var mNormalPopup: QMUIPopup? = null
    /**
     * Taken from a connected Wi-Fi P2P device or from the name in p2pIosInfoLiveData. It is shown
     * in tv_connect and handed to DisconnectedActivity, and sendFileWrite will not send while it
     * is null.
     */
    var deviceName: String? = null
    /**
     * Points at the same view as badge_view once setting() assigns it; updateUpdateProgressNumber
     * writes its count through this reference.
     */
    var badgeView: BadgeView? = null
    private var changeCallback: ViewPager.OnPageChangeListener? = null
    private var customAttachView: CustomDeviceAttachView? = null
    /**
     * Dismissed when the peer refuses a task, on both the iOS and the Android reply paths.
     */
    var dialog: SendDialog? = null
    private var mediator: TabLayoutMediator? = null


    /**
     * Connection for TaskRecordService; taskRecordService creates it and stopAndroidServer unbinds
     * it and sets it to null.
     */
    var mConnect: ServiceConnection? = null
    /**
     * Bound message service. Every mService?.write is skipped silently until onServiceConnected
     * sets it.
     */
    var mService: TaskRecordService? = null
    /**
     * Bound file service whose pause, resume and cancel calls are driven by finishTaskCallback.
     */
    var mFileService: FileService? = null


    var mCirclePop: EasyPopup? = null
    /**
     * The task that sendFileWrite builds from the selection. When the peer accepts, its opcode is
     * switched to AMCommandSendTask, it is sent again, and its resources become transferResources.
     */
    var operaContactEntity: OperaReceiveEntity? = null
    var receiveData: OperaEntity? = null
    var receiveDialog: ReceiveDialog? = null
    var selectedPopupWindow: SelectedPopupWindow? = null
    var transferFragment: TransferFragment? = null
    /**
     * Last page index reported by the pager listener; cancelSelected checks for 0 to also reset
     * the photo-type states.
     */
    var onPageSelected = 0
    var state = 0
    /**
     * Number of files in the current task. The stop handlers reset it to 0 and then load it from
     * the promoted task's count.
     */
    var fileTotal = 0
    /**
     * Count of files finished in the current task. countFinishedFile adds one per success event
     * and completes the task when it reaches fileTotal.
     */
    var currentFilePosition = 0
    /**
     * Set when the peer accepts a task. The first resource check clears it and takes the
     * first-file path; later checks take the next-file path.
     */
    var isFirstFile = false
    var isStartFile = true
    var isAnalysis = false
    /**
     * countFinishedFile sets it, and the stop handlers clear it when they abandon a task.
     */
    var isFinish = false


    lateinit var viewModel: HomeViewModel


    val mFragments: ArrayList<Fragment> = ArrayList()
    private val activeColor = Color.parseColor("#126FED")
    private val normalColor = Color.parseColor("#999999")
    private val activeSize = 15
    private val normalSize = 14
    /**
     * 30 000 ms, i.e. 30 s of click lock after a send or a history open.
     */
    val CLICK_DELAY_TIME = 30000L
    /**
     * Main-looper handler whose delayed runnables clear mButtonClicked.
     */
    val mHandler = Handler(Looper.getMainLooper())
    var finishData: String = ""
    var isFinishAnalysis = true
    /**
     * Not called `resources`: that name would clash with Fragment.getResources().
     */
    var transferResources: MutableList<ReceiveResourcesEntity> = ArrayList()
    /**
     * Paths of the files finished so far in the current task, appended by countFinishedFile. The
     * stop handlers copy them into the stopped task's resource entries and then clear the list.
     */
    var pathName: ArrayList<String> = ArrayList()
    /**
     * In-memory copy of the tasks. writeTaskQueue appends to it; state 2 entries wait behind a
     * state 3 one, and the stop handlers set the running task to 7 and promote the first state 2
     * task to 3.
     */
    var taskQueueList: ArrayList<TaskRecord> = ArrayList()
    /**
     * Resource entries across tasks; getItemsWithSameId picks out one task's entries by task id.
     */
    var resourcesQueueList: MutableList<ReceiveResourcesEntity> = mutableListOf()


    /**
     * Guards the two stop opcodes: the first stop handled sets it to false, so further stop
     * opcodes return at once until it is set to true again.
     */
    var isReceiveCancel = true

    /**
     * Runs once per view. viewModel must be assigned before the observers below read it, and the
     * five fragments must be added before the tab strip is bound to the pager.
     */
    override fun setting() {
        // 视图模型与宿主 Activity 共享
        val homeViewModel: HomeViewModel by mParent!!.viewModels()
        viewModel = homeViewModel
        transferFragment = this
        val res = requireActivity().resources
        // Titles line up by index with mFragments below, and code elsewhere casts mFragments[0..4]
        // back to these types by position, so both lists must keep this order.
        val titles = arrayOf(
            res.getString(R.string.FileExpressPhoto),
            res.getString(R.string.FileExpressMusic),
            res.getString(R.string.FileExpressVideo),
            res.getString(R.string.FileExpressContact),
            res.getString(R.string.FileExpressFile)
        )
        mFragments.add(PhotoFragment())
        mFragments.add(MusicFragment())
        mFragments.add(VideoFragment())
        mFragments.add(ContactFragment())
        mFragments.add(FileFragment())

        tab_layout.isTabIndicatorFullWidth = false
        // Keeps up to three pages alive on each side of the current one: from page 0, pages 1–3
        // stay created; from page 2, all five do.
        viewpager.offscreenPageLimit = 3
        tl_3.setViewPager(viewpager, titles, mParent as FragmentActivity, mFragments)
        tl_3.setOnTabSelectListener(this)

        //badgeView
        badgeView = badge_view
        // The badge starts empty; it is filled later by the progress observers and the stop
        // handlers.
        badge_view.badge.badgeText = null
        //开启后台任务
        if (P2PManager.isConnected()) {

        } else if (GlobalConstant.isAndroidConnected) {
            stopAndroidServer()
            taskRecordService()
            androidFileService()
        }

        // resetTask runs asynchronously against the database. finishTask registers the ioSState,
        // badgeProcess and successState observers, and must be called once per view so events are
        // not handled twice.
        resetTask()
        finishTask()


        //设备列表变化时记录已连接设备的名称
        observe(P2PManager.devicesLiveData) { devices ->
            if (devices == null) {
                return@observe
            }
            for (device in devices) {
                if (device == null) {
                    continue
                }
                if (device.status == WifiP2pDevice.CONNECTED) {
                    if (P2PManager.isConnected()) {
                        continue
                    }
                    val maxLength = 20 // 最大长度
                    val originalString = deviceName.toString()
                    if (originalString.length > maxLength) {
                        val startString = originalString.substring(0, 16)
                        val endString = originalString.substring(originalString.length - 4)
                        val ellipsizedString = "$startString...$endString"
                    }

                    // Each connected device overwrites the name, so with several connected devices
                    // the last one in the list wins.
                    deviceName = device.deviceName
                    LogUtil.e("devicesLiveData 连接成功开启任务发送 获取到设备的名称$deviceName")

                    mParent?.connectFragment?.connectRefresh = true

                }


            }
        }

        //socket 当共享热点跟服务端建立的socket的连接点按钮图片状态
        observe(P2PManager.connectAndroidLiveData) {
            if (it == true) {
                tv_connect.text = deviceName
                LogUtil.e("android的socket 连接状态==== $deviceName")
                avi_connect.hide()
                img_device.setImageResource(R.mipmap.icon_nav_iphone)
                img_history.visibility = View.VISIBLE
                avi_connect.visibility = View.GONE

                val contentObject =
                    DeviceEntity(
                        AppUtils.getAppVersionName(),
                        GlobalConstant.deviceName,
                        DeviceUtils.getUniqueDeviceId(),
                        DeviceUtils.getModel()
                    )
                val operaObject =
                    OperaEntity(contentObject, 10011)
                val message = Gson().toJson(operaObject)

                // If TaskRecordService is not bound yet, mService is null and the announcement is
                // dropped.
                mService?.write(message)
            }

        }
        //socket 当服务端的客户端跟服务端建立的socket的连接点按钮图片状态
        observe(P2PManager.connectIOSLiveData) {
            if (it == false) {
                img_device.setImageResource(R.mipmap.icon_backup_nav_equipment_default)
                tv_connect.text = requireActivity().resources.getString(R.string.FileExpressConnectDevice)
                img_history.visibility = View.VISIBLE
                avi_connect.visibility = View.GONE
                avi_connect.hide()
            }else{
                // With no name yet the header is left as it is and no announcement is sent.
                if(deviceName == null)
                    return@observe
                img_device.setImageResource(R.mipmap.icon_nav_iphone)
                tv_connect.text = deviceName
                avi_connect.hide()
                img_history.visibility = View.VISIBLE

                val contentObject =
                    DeviceEntity(
                        AppUtils.getAppVersionName(),
                        GlobalConstant.deviceName,
                        DeviceUtils.getUniqueDeviceId(),
                        "android"
                    )
                val operaObject =
                    OperaEntity(contentObject, 10011)
                val message = Gson().toJson(operaObject)

                (mParent?.connectFragment?.mIOSMessageService)!!.write(message)

            }

        }

        // Only logs the peer's flag.
        LiveEventBus
            .get("connectLiveData", Boolean::class.java).observe(this) {
                LogUtil.e("首页监听对端的数据=" + "ISEND" + it)
            }


        // Shows the peer's name from the info operand. A name longer than 20 characters becomes
        // its first 16 characters, "..." and its last 4: a 25-character name shows as 23
        // characters.
        P2PManager.p2pIosInfoLiveData.observe(this) {

            LogUtil.e("P2PManager.p2pIosInfoLiveData" + P2PManager.p2pIosInfoLiveData.value)

            if (it != null) {
                img_device.setImageResource(R.mipmap.icon_nav_iphone)

                val maxLength = 20 // 最大长度
                // deviceName keeps the full name; only the header text is shortened.
                deviceName = it.operand?.name

                val originalString = it.operand?.name
                val ellipsizedString: String
                // 超过最大长度时只显示首尾部分
                if (originalString!!.length > maxLength) {
                    val startString = originalString.substring(0, 16)
                    val endString = originalString.substring(originalString.length - 4)
                    ellipsizedString = "$startString...$endString"
                } else {
                    ellipsizedString = originalString
                }

                tv_connect.text = ellipsizedString
                avi_connect.hide()
                img_history.visibility = View.VISIBLE
            }
        }
        //首页连接监听
        observe(P2PManager.connectLivingData) {
            LogUtil.e("it$it=========!P2PManager.isConnected()======" + !P2PManager.isConnected())
            if (it == null) {
                return@observe
            }
            if (P2PManager.isConnected()) {

                return@observe
            }

            if (it) {
                tv_connect.text = getString(R.string.FileExpressConnectingDevice)
                img_history.visibility = View.GONE
                avi_connect.show()
            } else {
                tv_connect.text = getString(R.string.FileExpressConnectDevice)
                img_history.visibility = View.VISIBLE
                avi_connect.hide()
            }
        }


        // Shows the floating selection bar while anything is checked. The total size is summed
        // over all checked records, and the thumbnail comes from the last checked record's path.
        observe(viewModel.hasSelectedLiveData) { hasSelectedMedia ->
            Log.i("有选中列表", " hasSelectedLiveData" + hasSelectedMedia)
            if (hasSelectedMedia == true) {
                rl_float_view.visibility = View.VISIBLE
                var size: Long = 0
                viewModel.checkedRecords().forEach {
                    size += it.size
                }
                val isImage1 = MediaFile.isImageFileType(viewModel.checkedRecords().last().path)
                val isVideo1 = MediaFile.isVideoFileType(viewModel.checkedRecords().last().path)
                val isAudio1 = MediaFile.isAudioFileType(viewModel.checkedRecords().last().path)
                val isPDF1 = MediaFile.isPDFFileType(viewModel.checkedRecords().last().path)
                val isWord1 = MediaFile.isWordFileType(viewModel.checkedRecords().last().path)
                val isExcel1 = MediaFile.isExcelFileType(viewModel.checkedRecords().last().path)
                val isTxt1 = MediaFile.isTxtFileType(viewModel.checkedRecords().last().path)
                val isPPT1 = MediaFile.isPPTFileType(viewModel.checkedRecords().last().path)


                // The first match wins: an image or video loads its own file, audio a music icon,
                // PPT the PDF icon, then Word, text, PDF and Excel icons. A directory gets the
                // contacts icon and anything else the generic document icon; for example, a last
                // record "a.mp3" shows the music icon.
                when {
                    isImage1 || isVideo1 -> {
                        Glide.with(img_photo).load(viewModel.checkedRecords().last().path)
                            .into(img_photo)
                    }
                    isAudio1 -> {
                        Glide.with(img_photo).load(R.mipmap.img_music_default)
                            .into(img_photo)
                    }
                    isPPT1 -> {
                        Glide.with(img_photo).load(R.mipmap.img_pdf)
                            .into(img_photo)
                    }
                    isWord1 -> {
                        Glide.with(img_photo).load(R.mipmap.img_word)
                            .into(img_photo)
                    }
                    isTxt1 -> {
                        Glide.with(img_photo).load(R.mipmap.img_txt)
                            .into(img_photo)
                    }
                    isPDF1 -> {
                        Glide.with(img_photo).load(R.mipmap.img_pdf)
                            .into(img_photo)
                    }
                    isExcel1 -> {
                        Glide.with(img_photo).load(R.mipmap.img_excel)
                            .into(img_photo)
                    }

                    viewModel.checkedRecords().last().isDirectory -> {
                        Glide.with(img_photo).load(R.mipmap.img_contacts_default)
                            .into(img_photo)
                    }
                    else -> {
                        Glide.with(img_photo).load(R.mipmap.img_other_documents)
                            .into(img_photo)
                    }
                }

                val res = requireActivity().resources
                // Two lines: the selected label with the count and the unit string, then the total
                // label with the summed size formatted by formatSizeThousand.
                tv_select_count.text = res.getString(R.string.FileExpressSelected) + " "+ viewModel.checkedRecords().size.toString() + res.getString(R.string.TaskDetailConjAomunt)+"\n"+ res.getString(R.string.FileExpressTotal) + " "+"${size.formatSizeThousand()}"

            } else {
                rl_float_view.visibility = View.GONE
                tv_select_count.text = ""
            }
        }

        tv_select_count.setOnClickListener {

        }


        img_photo.setOnClickListener {

        }

        // Opens ConnectFragment only when nothing is connected and the header still shows the
        // connect prompt. Any other header text, such as the connecting text or a device name,
        // gets the "connected" toast.
        tv_connect.setOnClickListener {

            if (P2PManager.isConnected()) {
                ToastUtils.showShort(resources.getString(R.string.FileExpressConnected));
                return@setOnClickListener
            }

            if (!tv_connect.text.equals(resources.getString(R.string.FileExpressConnectDevice))
            ) {
                ToastUtils.showShort(resources.getString(R.string.FileExpressConnected));
                return@setOnClickListener
            }
            mParent?.gotoFragment(ConnectFragment::class.java,true)
        }

        // Ignored while connecting. The connect prompt opens ConnectFragment; a device name opens
        // DisconnectedActivity with that name.
        img_device.setOnClickListener {
            if (tv_connect.text == getString(R.string.FileExpressConnectingDevice)) {
                return@setOnClickListener
            }
            if (tv_connect.text == getString(R.string.FileExpressConnectDevice)) {
                mParent?.gotoFragment(ConnectFragment::class.java,true)

            } else {
                if (tv_connect.text == ("点击连接设备")) {
                    return@setOnClickListener
                }
                activity?.startActivity(
                    Intent(
                        activity, DisconnectedActivity::class.java
                    ).putExtra(DataUtils.TARGET_DEVICE, deviceName)
                )
            }

        }

        LogUtil.e("GlobalConstant.fetchType" + GlobalConstant.fetchType)
        // onPageSelected loads a page only when its index is not in fetchType, so clearing it
        // makes every page load again the first time it is shown.
        if (GlobalConstant.fetchType != null) {
            GlobalConstant.fetchType.clear()
        }
        // Both methods observe the same "opcode" channel. The iOS handler acts when a passphrase
        // or network name is set, and the Android handler returns only when both are set, so both
        // run when exactly one of them is set.
        getIosTransferState(viewModel)

        getAndroidTransferState(viewModel)


        changeCallback = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Every title is reset to 14sp normal, then the selected one is set to 15sp bold.
            override fun onPageSelected(position: Int) {
                LogUtil.e("onPageSelected=========" + position)
                onPageSelected = position
                for (i in titles.indices) {
                    tl_3.getTitleView(i).textSize = 14f
                    tl_3.getTitleView(i)
                        .setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                }
                tl_3.getTitleView(position).textSize = 15f
                val titleTextView = tl_3.getTitleView(position)
                titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))


                // 未加载过的类型才刷新
                if (GlobalConstant.fetchType == null || !GlobalConstant.fetchType.contains(position)) {
                    if (position != 0)
                        viewModel.updateLocations(this@TransferFragment, position)
                    else {
                        viewModel.updateLocation(this@TransferFragment, 0);
                    }
                }

                val photoFragment: PhotoFragment = mFragments[0] as PhotoFragment
                val musicFragment: MusicFragment = mFragments[1] as MusicFragment
                val videoFragment: VideoFragment = mFragments[2] as VideoFragment
                val contactFragment: ContactFragment = mFragments[3] as ContactFragment
                val fileFragment: FileFragment = mFragments[4] as FileFragment

                // Separate try blocks keep a failure in one photo adapter from skipping the rest.
                // In the last block, a failure in one adapter skips the adapters after it in that
                // block.
                try {
                    photoFragment.photoTypeAdapter?.notifyDataSetChanged()

                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    photoFragment.mAdapter?.notifyDataSetChanged()

                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    fileFragment.adapter?.notifyDataSetChanged()

                    videoFragment.adapter?.notifyDataSetChanged()

                    contactFragment.contactAdapter?.notifyDataSetChanged()

                    musicFragment.allMusicAdapter?.notifyDataSetChanged()

                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        }
        viewpager.addOnPageChangeListener(changeCallback!!)
        // Adding the listener does not report the page already shown, so page 0 is styled and
        // loaded by this direct call.
        changeCallback?.onPageSelected(0)

        img_history.setOnClickListener {

            val intent = Intent(activity, SendRecordActivity::class.java)
            startActivity(intent)

        }


        // Opens the preview (preViewType 4) with the checked records, starting at the first one.
        // The preview list is filled only when allTypeMedia is non-empty and photos has more than
        // one entry.
        rl_delete.setOnClickListener {

            LogUtil.e("所有图片列表" + viewModel.photos.value?.size)

            if (viewModel.checkedRecords() == null) return@setOnClickListener

            val findAllPhoto = ArrayList<Any>()
            if (viewModel.allTypeMedia.isNotEmpty() && viewModel.photos.value?.size ?: 0 > 1) {
                LogUtil.e("所有图片列表" + viewModel.photos.value?.size)
                // filterIndexed is used only to walk the list: entries after index 0 are flattened
                // in, so photos [A, B, C] adds the items of B and C.
                viewModel.photos.value?.filterIndexed { index, it ->

                    if (index > 0) {
                        findAllPhoto.addAll(it)
                    }
                    return@filterIndexed true
                }
            }


            if (viewModel.allTypeMedia.isNotEmpty() && viewModel.photos.value?.size ?: 0 > 1)
                (findAllPhoto as ArrayList<PhotoBean>).addAll(viewModel.allTypeMedia as ArrayList<PhotoBean>)
            //进入详情预览项
            (context as BaseActivity).gotoFragment(
                photoPreviewList = findAllPhoto as ArrayList<PhotoBean>,
                photoList = viewModel.checkedRecords() as ArrayList<PhotoBean>,
                PhotoNumber = viewModel.checkedRecords().firstOrNull(),
                preViewType = 4
            )

        }

        transferFragment = this

        // Reacts to the connection flag. On true with an Android connection, the services are
        // rebuilt and discovery stops. On false, unless P2PManager still reports a connection, the
        // header, popups, tasks and badge are reset, the services are rebuilt for the next
        // connection, and scanning restarts.
        P2PManager.connectLiveData.observe(this) {
            if (true == it) {
                LogUtil.e(
                    "GlobalConstant.isAndroidConnected 连接成功开启任务发送服务" + GlobalConstant.isAndroidConnected + "===ios连接状态 !P2PManager.isConnected() ${!P2PManager.isConnected()}",
                )
                when {
                    P2PManager.isConnected() -> return@observe
                    GlobalConstant.isAndroidConnected -> {
                        stopAndroidServer()
                        taskRecordService()
                        androidFileService()
                        P2PManager.stopDiscovery(requireContext())
                        return@observe
                    }
                }

                if (P2PManager.connectIOSLiveData.value != true) {
                    return@observe
                }


            } else {
                if (P2PManager.isConnected()) {
                    return@observe
                }
                // 设置没有连接时的默认值
                requireView().findViewById<ImageView>(R.id.img_device)!!
                    .setImageResource(R.mipmap.icon_backup_nav_equipment_default)

                requireActivity().resources
                LogUtil.e("断开连接", "setting: ${taskQueueList.size}")

                mNormalPopup?.dismiss()
                mCirclePop?.dismiss()
                P2PManager.p2pInfoLiveData.value = null
                // 取消正在传输中的任务 包括发送和接收的
                if (pathName.size > 0) {
                    resetTask()
                } else {
                    mParent?.connectFragment?.resetTask()
                }
                customAttachView?.viewDismiss()
                showTransfer(false)
                requireView().findViewById<BadgeView>(R.id.badge_view)!!.badge.setBadgeText(null)
                // Observers of "finishTask" get 0 when the connection drops.
                LiveEventBus.get("finishTask", Int::class.java).post(0)

                stopAndroidServer()
                taskRecordService()
                androidFileService()
                // 存在 wifi 配置时刷新一次 wifi
                if (GlobalConstant.passphrase.isNotEmpty() || GlobalConstant.networkName.isNotEmpty()) {
                    LogUtil.e("重启 ios 服务")
                    if (!GlobalConstant.isRefreshWifi) {
                        GlobalConstant.isRefreshWifi = true
                        mParent?.connectFragment?.refreshWifi()
                    }
                }
                ScanService.startScan(mParent)
            }
        }

        // Both the selected text and the delete icon open the same selection popup. When it
        // reports true, message slot 1 of bottomTabLayout is set to 0 with an 8dp upward margin.
        setOnClickListener(
            R.id.tv_selected,
        ) {
            // delete menu
            selectedPopupWindow =
                SelectedPopupWindow(requireContext(), viewModel, transferFragment!!, { status ->
                    if (status) { // end listener
                        bottomTabLayout.showMsg(1, 0)
                        bottomTabLayout.setMsgMargin(1, -SizeUtils.dp2px(8f).toFloat(), 5f)
                    }
                })
            selectedPopupWindow!!.show()
        }
        setOnClickListener(
            R.id.img_delete,
        ) {
            // delete menu
            selectedPopupWindow =
                SelectedPopupWindow(requireContext(), viewModel, transferFragment!!, { status ->
                    if (status) { // end listener
                        bottomTabLayout.showMsg(1, 0)
                        bottomTabLayout.setMsgMargin(1, -SizeUtils.dp2px(8f).toFloat(), 5f)
                    }
                })
            selectedPopupWindow!!.show()
        }
        // Only navigates when nothing is connected.
        setOnClickListener(
            R.id.ll_device,
        ) {
            if (!P2PManager.isConnected()) {
                navigation(1)
            }
        }
        // Clears every selection on all pages.
        setOnClickListener(
            R.id.tv_char_number,
        ) { cancelSelected(viewModel) }

        // With nothing checked only a toast is shown. Otherwise the button is swapped for a
        // spinner and the sending limit is checked. The spinner is swapped back by hideSendLoading
        // or by the refusal branches in vipSendLimit and sendFileWrite.
        setOnClickListener(
            R.id.tv_send,
        ) {
            if (viewModel.countCheckedRecords() == 0) {
                ToastUtils.showShort(resources.getString(R.string.FileExpressPleaseFileInFileExpressNeedTransferTitle) );
                return@setOnClickListener
            }
            if (mButtonClicked) {
                return@setOnClickListener
            }
            requireView().findViewById<TextView>(R.id.tv_send)!!.visibility = View.INVISIBLE
            requireView().findViewById<AVLoadingIndicatorView>(R.id.avi_send)!!.visibility =
                View.VISIBLE
            vipSendLimit()
            mButtonClicked = true
            mHandler.postDelayed({ mButtonClicked = false }, CLICK_DELAY_TIME)
        }

        // When connected, opens the device menu with disconnect and other options; otherwise
        // navigates to page 1.
        setOnClickListener(
            R.id.v_device,
        ) {
            if (P2PManager.isConnected()) {
                menuConnect()
            } else {
                navigation(1)
            }
        }

        // Opens the history screen; the shared 30 s lock blocks repeated opens and also blocks the
        // send button.
        setOnClickListener(
            R.id.tv_do, R.id.img_do,
        ) {
            if (mButtonClicked) { // 避免重复点击
                return@setOnClickListener
            } else {
                val intent = Intent(activity, HistoryActivity::class.java)
                startActivity(intent)
                mButtonClicked = true
                mHandler.postDelayed({ mButtonClicked = false }, CLICK_DELAY_TIME)

            }
        }
    }


    /**
     * Shows a 200dp popup anchored on the device icon. The second item asks for confirmation and
     * disconnects only if the dialog returns true; the first navigates to page 1. The popup is
     * dismissed after either choice.
     */
    fun menuConnect() {
        mCirclePop = EasyPopup.create().setContentView(requireContext(), R.layout.custom_menu_item)
            .setFocusAndOutsideEnable(true).setWidth(SizeUtils.dp2px(200f)).apply()
        mCirclePop?.showAtAnchorView(
            requireView().findViewById(R.id.img_device),
            2,
            1,
            0,
            0
        )
        val res = requireActivity().resources
        val text1 = mCirclePop?.findViewById<TextView>(R.id.menu_item_text1)
        val text2 = mCirclePop?.findViewById<TextView>(R.id.menu_item_text2)

        text2?.setOnClickListener {
            DeviceConnectDialog(requireContext(), res.getString(R.string.ConnectDeviceDisconnect),
                {
                    if (!it) {
                        return@DeviceConnectDialog
                    }
                    //断开连接
                    disconnectCallBack()
                }).showPopupWindow()
            mCirclePop?.dismiss()
        }
        text1?.setOnClickListener {
            navigation(1)
            mCirclePop?.dismiss()
        }
    }

    /**
     * The rotation turns once a second around the view's centre, repeats forever and starts after
     * a 10 ms offset. isShow must not be null, and it defaults to true.
     */
    fun showTransfer(isShow: Boolean? = true) {
        val rotate = RotateAnimation(
            0F,
            360F,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        val lin = LinearInterpolator()
        rotate.interpolator = lin
        rotate.duration = 1000
        rotate.repeatCount = -1
        rotate.fillAfter = true
        rotate.startOffset = 10
        // Showing attaches the rotation to img_move_transfer and swaps the history icon for the
        // transfer icon.
        if (isShow!!) {
            requireView().findViewById<ImageView>(R.id.img_move_transfer)!!.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.img_history)!!
                .setImageResource(R.mipmap.icon_backup_nav_transfer)
            requireView().findViewById<ImageView>(R.id.img_move_transfer)!!.animation = rotate
        } else {
            // Hiding cancels the animation only if one is attached; the badge is cleared in either
            // case.
            if (requireView().findViewById<ImageView>(R.id.img_move_transfer)!!.animation != null) {
                requireView().findViewById<ImageView>(R.id.img_move_transfer)!!.animation.cancel()
                requireView().findViewById<ImageView>(R.id.img_move_transfer)!!.animation = null
                requireView().findViewById<ImageView>(R.id.img_move_transfer)!!.visibility =
                    View.GONE
                requireView().findViewById<ImageView>(R.id.img_history)!!
                    .setImageResource(R.mipmap.icon_nav_transfer)
            }
            requireView().findViewById<BadgeView>(R.id.badge_view)!!.badge.setBadgeText(null)
            LogUtil.e("隐藏了img_move_transfer")
        }
    }

    // 获取iOS手机当前的推送状态
    fun getIosTransferState(viewModel: HomeViewModel) {
        // The iOS peer's messages arrive on the same "opcode" event as the Android ones; the
        // handler acts only while a Wi-Fi group (passphrase or network name) is set up.
        LiveEventBus.get("opcode", String::class.java).observe(this) {
            handleIosTransferState(viewModel, it)
        }

    }

    /**
     * Suspend lambdas that handleIosTransferState launches on GlobalScope; each switches to the
     * main thread before touching views or services.
     */
    companion object {
        private val getIosTransferStateSuccess: suspend (TransferFragment, HomeViewModel) -> Unit =
            { it1, viewModel ->
                withContext(Dispatchers.Main) {
                    it1.dialog?.dismiss()
                    // The peer refused: the checked records go back to unchecked, as on the
                    // Android path.
                    it1.database.queryChecked(false, it1.context)
                }
            }
        private val getIosTransferStateFirstFile: suspend (TransferFragment, HomeViewModel) -> Unit =
            { it, viewModel ->
                withContext(Dispatchers.Main) {
                    // The first unfinished resource goes out: a contact as 9999 JSON, a file on 8888.
                    it.database.recordDao(it.context) { it.iosTransferStateAction(this) }
                    // The gallery progress is reset and saved, so the new task's progress starts
                    // from zero.
                    GlobalConstant.galleryPercent = 0
                    SpUtil.setMap(SpUtil.putGalleryProgress, GlobalConstant.galleryPercent)
                    // The pending total size is sent only when the resources list is empty.
                    if (it.transferResources.size <= 0) {
                        // For example, a currentSize of 5000 gives
                        // {"opcode":<AMCommandSendPendingTotalSize>,"operand":{"pendingTotalSize":5000}}.
                        val tempString =
                            "{\"opcode\":${AMCommandType.AMCommandSendPendingTotalSize.value},\"operand\":{\"pendingTotalSize\":${GlobalConstant.currentSize}}}"
                        it.mParent?.mIOSMessageService?.write(tempString)
                    }
                }
                // The pages drop the sent selection's ticks and count, as on the Android path.
                it.getIosTransferStateAction(viewModel)
            }
        /**
         * Runs for every resource check after the first one of a task.
         */
        private val getIosTransferStateNextFile: suspend (TransferFragment) -> Unit = {
            withContext(Dispatchers.Main) {
                IosTransferStateRunner(it).run()
            }
        }
    }

    // Handles an iOS transfer-state message according to its opcode.
    private fun handleIosTransferState(viewModel: HomeViewModel, message: String) {
        val jsonObject = JSONObject(message)
        val opcode = jsonObject.getInt("opcode")
        LogUtil.i("opcode====${opcode}")
        when {
            // This is the only branch, so without a passphrase or network name every opcode is
            // ignored here.
            GlobalConstant.passphrase.isNotEmpty() || GlobalConstant.networkName.isNotEmpty() -> {
                when (opcode) {
                    AMCommandType.AMCommandRequestReplay.value -> {
                        val operand = jsonObject.getJSONObject("operand")
                        // Accepted: the stored task is resent as AMCommandSendTask, then a
                        // ready-for-resource command carries the task identifier. For identifier
                        // "abc", the second message is
                        // {"opcode":<AMCommandReadyForResource>,"operand":{"taskId":"abc"}}.
                        if (operand.getBoolean("ok")) {
                            operaContactEntity?.opcode = AMCommandType.AMCommandSendTask.value
                            val data = Gson().toJson(operaContactEntity)
                            // Captured here, as on the Android path, so resource requests find names by index.
                            transferResources = operaContactEntity?.operand!!.resources
                            mParent?.mIOSMessageService?.write(data)
                            // 写入9995命令
                            mParent?.mIOSMessageService?.write("{\"opcode\":${AMCommandType.AMCommandReadyForResource.value},\"operand\":{\"taskId\":\"${operaContactEntity?.operand?.identifier}\"}}")
                            LogUtil.e("与ios 写入了 9995 命令")
                            isFirstFile = true
                            //已发送过给ios发送命令的deviceId的集合
                            val deviceIdSet =
                                (SpUtil.getHashSet("deviceIdSet") ?: HashSet()).apply {
                                    P2PManager.p2pIosInfoLiveData.value?.operand?.uid?.let { add(it) }
                                }
                            SpUtil.saveHashSet("deviceIdSet", deviceIdSet)
                        }
                        else{
                        // Refused: the dialog closes, the database unchecks the records in the
                        // background, and the pages clear their selection.
                        dialog?.dismiss()
                        GlobalScope.async {
                            getIosTransferStateSuccess(this@TransferFragment, viewModel)
                        }
                        cancelSelected(viewModel)
                        }
                    }
                    AMCommandType.AMCommandRequestResource.value -> {
                        val operand = jsonObject.getJSONObject("operand")
                        // SendCount is a zero-based index into the resource list.
                        // ConnectFragment's list is used when it is non-empty, and an index out of
                        // range is ignored without a reply.
                        val count = operand.getInt("SendCount")
               if(mParent?.connectFragment?.transferResources?.isNotEmpty() == true) {
                            if (count !in mParent?.connectFragment?.transferResources!!.indices) return

                            // The reply names the resource, and the name is kept in
                            // GlobalConstant.fileName. With five resources, SendCount 2 names the
                            // third one.
                            mParent?.mIOSMessageService!!.write("{\"opcode\":${AMCommandType.AMCommandSendResourceInfo.value},\"operand\":{\"resourceName\":\"${mParent?.connectFragment?.transferResources!![count].name}\"}}")
                            GlobalConstant.fileName = mParent?.connectFragment?.transferResources!![count].name

                        }
                        else{
                            if (count !in transferResources.indices) return
                            mParent?.mIOSMessageService!!.write("{\"opcode\":${AMCommandType.AMCommandSendResourceInfo.value},\"operand\":{\"resourceName\":\"${transferResources[count].name}\"}}")
                            GlobalConstant.fileName = transferResources[count].name
                        }
                    }
                    AMCommandType.AMCommandReciveResourceCheck.value -> {
                        // 准备传文件
                        LogUtil.i("transfer页面 收到9998 ")
                        LogUtil.i("mIOSFileService=====${mParent?.mIOSFileService}")
                        // Each resource check clears the clear-file flag before the next file goes
                        // out.
                        GlobalConstant.isTransferClearFile = false
                        if (isFirstFile) {
                            isFirstFile = false
                            GlobalScope.async { getIosTransferStateFirstFile(this@TransferFragment, viewModel) }
                        }
                        else {
                            GlobalScope.async {
                                getIosTransferStateNextFile(this@TransferFragment)
                            }
                        }

                    }
                    else->{

                    }
                }
            }
        }
    }

    /**
     * Each service is stopped and unbound only if it is running, and its connection is set to
     * null. type is only logged. ConnectFragment's device count is reset either way.
     */
    fun stopAndroidServer(type: String = "0") {
        if (ServiceUtils.isServiceRunning(FileService::class.java)) {
            context?.stopService(Intent(context, FileService::class.java))
            mFileServiceConnect?.let { context?.unbindService(it) }
            mFileServiceConnect = null
            LogUtil.e("androidFileService  关闭android 文件发送服务$type")
        }
        if (ServiceUtils.isServiceRunning(TaskRecordService::class.java)) {
            context?.stopService(Intent(context, TaskRecordService::class.java))
            mConnect?.let { context?.unbindService(it) }
            LogUtil.e("androidFileService  关闭android 消息发送服务")
            mConnect = null
        }
        mParent?.connectFragment?.oldDeviceCount = 0
    }

    /**
     * Sends only when P2PManager reports a connection and deviceName is known; otherwise the
     * button is restored and the app navigates to page 1.
     */
    fun sendFileWrite(viewModel: HomeViewModel) {
        if (P2PManager.isConnected() && deviceName != null) {
            LogUtil.e("  if (deviceName!=null){" + deviceName)
            // The first state 3 task decides the branch. When there is none, lastTask is null,
            // isSend is false and the send goes ahead.
            var lastTask = taskQueueList?.find {
                it.state == 3
            }
            // a receiving task is still running
            val isSend = lastTask?.from == 1
            if (!isSend) {
                GlobalScope.async {
                    LogUtil.e("发送命令")
                    GlobalConstant.isCancelCurrentTask = false
                    // The task JSON is serialized before writeTaskQueue replaces operand.resources
                    // with the stored entries, so the accept handlers later read those stored
                    // entries, not the sent ones.
                    operaContactEntity =
                        viewModel.selectedTaskJson(context)
                    val fileJson = Gson().toJson(operaContactEntity)
                    val versionName = AppUtils.getAppVersionName()
                    val name = GlobalConstant.deviceName
                    val deviceId = DeviceUtils.getUniqueDeviceId()
                    val model = DeviceUtils.getModel()
                    val deviceEntity = DeviceEntity(versionName, name, deviceId, model)
                    val appEntity = OperaEntity(deviceEntity, 10011)
                    val json = Gson().toJson(appEntity)
                    database.recordDao(context) {
                        val task = writeTaskQueue(viewModel)
                        // The selected records are stored too: FileService.writeAndroidFile and
                        // IOSFileService.writeIosFile send them in turn as the peer asks for each resource.
                        viewModel.writeTaskRecords(this, task)
                        // The device envelope goes out before the task JSON, and both go out only
                        // after the task and its records are stored.
                        P2PManager.sendMessage(json)
                        P2PManager.sendMessage(fileJson)
                        withContext(Dispatchers.Main) { hideSendLoading() }
                        DataWrap.success("")
                    }
                }
            } else {
                // When the first state 3 task's from is 1, a tip with icon type 3 is shown for
                // 1500 ms and the button comes back.
                var qmuiTipDialog = QMUITipDialog.Builder(context)
                    .setIconType(3)
                    .setTipWord(requireActivity().resources.getString(R.string.FileExpressReceivingTasks))
                    .create()

                qmuiTipDialog?.show()
                findViewById<AVLoadingIndicatorView>(R.id.avi_send).visibility = View.GONE
                findViewById<TextView>(R.id.tv_send).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.fl_transfer).postDelayed(Runnable {
                    qmuiTipDialog?.dismiss()
                }, 1500)
            }


        } else {
            findViewById<AVLoadingIndicatorView>(R.id.avi_send).visibility = View.GONE
            findViewById<TextView>(R.id.tv_send).visibility = View.VISIBLE
            navigation(1)
        }
    }

    /**
     * Sends when 30 or fewer records are checked and fewer than two peer ids are saved, when a
     * logged-in user's type is not 0, or when exactly two ids are saved and the current peer is
     * one of them. Otherwise PurchaseActivity opens. For example, 40 records with one saved id and
     * no login goes to purchase.
     */
    fun vipSendLimit() {
        if (P2PManager.isConnected()) {
            val isLogin = SpUtil.getString("UserInfo").isNotEmpty()
            // The saved "UserInfo" JSON is parsed as Root; an empty string means nobody is logged
            // in and user stays null.
            val user = if (isLogin) {
                Gson().fromJson(
                    SpUtil.getString("UserInfo"),
                    Root::class.java
                )
            } else {
                null
            }
            val selectListSize = viewModel.checkedRecords().size
            val deviceIdSet = SpUtil.getHashSet("deviceIdSet") ?: HashSet()
            val deviceIdSetSize = deviceIdSet.size

            var isSameUUID = false
            deviceIdSet.forEach {
                // The current peer's uid is compared with each saved id; any match sets
                // isSameUUID.
                val id = (P2PManager.getP2pIosInfoLiveData().value)?.operand?.uid
                if (it == id) {
                    isSameUUID = true
                }
            }
            val p2PConnect = P2PManager.getConnectIOSLiveData().value == true
            val isFreeUser = user?.user?.type == 0
            // 发送的数量不超过30个，且连接过的设备少于2台
            LogUtil.e("isLogin===$isLogin====checkedRecordsSize====$selectListSize" +
                    "deviceIdSetSize$deviceIdSetSize" + "isSameUUID$isSameUUID")
            if (selectListSize <= 30 && deviceIdSetSize < 2) {
                sendFileWrite(viewModel)
            }
            // 已登录的非免费用户
            else if (isLogin && !isFreeUser) {
                sendFileWrite(viewModel)
            } else if (deviceIdSetSize == 2 && isSameUUID) {
                sendFileWrite(viewModel)
            } else {
                // 进入会员购买流程
                startActivity(Intent(activity, PurchaseActivity::class.java))
                findViewById<AVLoadingIndicatorView>(R.id.avi_send).visibility = View.GONE
                findViewById<TextView>(R.id.tv_send).visibility = View.VISIBLE
            }


        } else {
            findViewById<AVLoadingIndicatorView>(R.id.avi_send).visibility = View.GONE
            findViewById<TextView>(R.id.tv_send).visibility = View.VISIBLE
            navigation(1)
        }
    }

    /**
     * Registers the three task observers for this fragment's lifecycle; calling it twice would
     * handle every event twice.
     */
    fun finishTask() {
        LiveEventBus.get("ioSState", Int::class.java)
            .observe(this as LifecycleOwner) {
                when (it) {
                    14 ->
                    {
                    }
                    // Every task in state 2 or 3 is set to 5, and each is saved through
                    // adapter.updateData.
                    15 ->  //取消操作
                        taskQueueList?.forEachIndexed { index: Int, taskRecord: TaskRecord ->
                            if (taskRecord.state < 4 && taskRecord.state > 1) {
                                taskRecord.state = 5
                                // The task lists live in HistoryActivity, which reloads them on "controlState" 0.
                                GlobalScope.async { adapter.updateData(index, taskRecord) }
                            }
                        }
                    // the task controls' pause, resume and stop opcodes
                    else -> finishTaskCallback(it)

                }
            }


        // Counts state 4 as finished and every state other than 1 and 4 as still processing. For
        // example, states [4, 3, 2, 1] show "1/4" and a badge of 2.
        LiveEventBus.get("badgeProcess", Int::class.java)
            .observe(this as LifecycleOwner) {
                var finished_total = 0
                var processing_number = 0
                taskQueueList.forEach { taskrecord ->
                    if (taskrecord.state == 4) {
                        finished_total++
                    } else if (taskrecord.state != 1) {
                        processing_number++
                    }
                }
                findViewById<TextView>(R.id.tv_finish)?.text = "$finished_total/${taskQueueList?.size}"
                old_finished_wifi_total = finished_total
                updateUpdateProgressNumber(processing_number)
            }
        // Every success event advances the file counter through countFinishedFile.
        LiveEventBus.get("successState", State::class.java)
            .observe(this as LifecycleOwner) {
                countFinishedFile(this, it)
            }
    }

    /**
     * finishTask（任务结束）
     */
    fun finishTaskCallback(opcode: Int?) {
        mService?.write("{\"opcode\":"+opcode.toString()+",\"operand\":{}}")
        mParent?.connectFragment?.mIOSMessageService?.write("{\"opcode\":"+opcode.toString()+",\"operand\":{}}")
        // A resource error cancels the file service and resets the database records with isError
        // true.
        if (opcode == AMCommandType.AMCommandReciveResourceError.value) {
            mFileService?.onCancelTask()
            resetTask(true)
            return
        }
        if (opcode == AMCommandType.AMCommandSendPauseTask.value) {
            GlobalConstant.isTransferClearFile = false
            mFileService?.onPausedTask()
            mParent?.mIOSFileService?.onPausedTask()
            return
        }
        if (opcode == AMCommandType.AMCommandSendResumeTask.value) {
            GlobalConstant.isTransferClearFile = true
            mFileService?.onResumeTask()
            mParent?.mIOSFileService?.onResumeTask()
            return
        }
        if (opcode == AMCommandType.AMCommandReceivePauseTask.value) {
            GlobalConstant.isTransferClearFile = false
            mFileService?.onPausedTask()
            mParent?.mIOSFileService?.onPausedTask()
            return
        }
        if (opcode == AMCommandType.AMCommandReceiveResumeTask.value) {
            GlobalConstant.isTransferClearFile = true
            mFileService?.onResumeTask()
            mParent?.mIOSFileService?.onResumeTask()
            return
        }
        // A send-side stop. The counters and transferResources are cleared, and both file services
        // are resumed and then cancelled before the task records are rewritten.
        if (opcode == AMCommandType.AMCommandSendStopTask.value) {
            if(!isReceiveCancel){
                return
            }
            GlobalConstant.isTransferClearFile = false
            isReceiveCancel = false
            showTransfer(false)
            requireView().findViewById<BadgeView>(R.id.badge_view)!!.badge.badgeText = null
            //未完成结束操作
            isFinish = false
            currentFilePosition = 0
            fileTotal = 0
            transferResources.clear()
            mFileService?.onResumeTask()
            mFileService?.onCancelTask()
            mParent?.mIOSFileService?.onResumeTask()
            mParent?.mIOSFileService?.onCancelTask()
            mParent?.connectFragment?.resetTaskPos()
            // The first state 3 task is the one being stopped.
            var taskRecord:TaskRecord?=null
            var indext=-1
            taskQueueList.let {
                for ((index,u) in it.withIndex()){
                    if(u.state==3){
                        taskRecord=u
                        indext=index
                        break
                    }
                }
            }
            // The stopped task's entries are renamed and marked finished from the finished paths,
            // using ConnectFragment's list when it has any. With two paths and five entries,
            // entries 0–1 are finished and 2–4 are left unfinished.
            var pathList: MutableList<ReceiveResourcesEntity> = ArrayList()
            if (taskRecord!=null){
                pathList=
                getItemsWithSameId(resourcesQueueList,taskRecord!!.taskParentId!!)
                LogUtil.e("发送方取消获取到的pathName"+pathName.size)
                LogUtil.e("发送方取消获取到的mParent?.connectFragment?.pathName!!"+mParent?.connectFragment?.pathName?.size)
                LogUtil.e("发送方取消获取到的taskRecord id "+taskRecord!!.taskParentId)
                if (mParent?.connectFragment?.pathName!!.size>0){
                    for (i in 0  until  mParent?.connectFragment?.pathName!!.size){
                        pathList[i].name=mParent?.connectFragment?.pathName!![i]
                        pathList[i].isFinish=true
                    }
                }else{
                    pathList.forEach { u->u.isFinish=false}
                    for (i in 0  until  pathName!!.size){
                        pathList[i].name=pathName!![i]
                        pathList[i].isFinish=true
                    }
                    if(pathName.size==0){
                        for (i in 0 until pathList.size){
                            pathList[i].isFinish=false
                        }
                    }
                }
                mParent?.connectFragment?.pathName?.clear()
                pathName.clear()

                // The stopped task goes to state 7 in the list; finishTaskStep2 stores it.
                taskRecord!!.state = 7
                LogUtil.e("接收方更新了传输中的任务状态")
                taskQueueList!!.set(indext,taskRecord!!)
            }

            //获取等待状态任务
            var data: TaskRecord?=null
            var indexw=-1
            taskQueueList.let {
                for ((index,u) in it.withIndex()){
                    if(u.state==2){
                        data=u
                        indexw=index
                        break
                    }
                }
            }
            LogUtil.e("写入等待任务====" +data?.path)
            if (data!=null) {
                isFinish = false
                currentFilePosition = 0
                fileTotal = 0
                val pathLists=getItemsWithSameId(resourcesQueueList,data!!.taskParentId!!)
                transferResources.clear()
                transferResources = pathLists
                mParent?.connectFragment?.transferResources = pathLists
                LogUtil.e("获取到等待任务的数量" + transferResources.size+"========currentFilePosition=="+currentFilePosition)
                LogUtil.e("获取到等待任务的id" + data!!.taskParentId)
                fileTotal = transferResources.size
                data!!.state = 3
                GlobalConstant.currentSize=data!!.size
                GlobalConstant.processSize=data!!.size
                fileTotal = data!!.count
                mParent?.connectFragment?.fileTotal = data!!.count
                taskQueueList!!.set(indexw,data!!)
                // For a taskParentId of 42 the operand is {"taskId":"42"}; the ready command is
                // written to both the iOS and the Android message service.
                val operand = "{\"taskId\":" + "\"" + data!!.taskParentId + "\"" + "}"
                //发送发送端准备发送资源命令
                mParent?.connectFragment?.mIOSMessageService?.write(
                    "{\"opcode\":" + AMCommandType.AMCommandReadyForResource.value + ",\"operand\":$operand}"
                )
                mService?.write(
                    "{\"opcode\":" + AMCommandType.AMCommandReadyForResource.value + ",\"operand\":$operand}"
                )
            }
            // Stores the stopped task, its entries and the promoted task; either task may be null.
            GlobalScope.async { 
                finishTaskStep2(taskRecord,pathList!!,data)
            }
        }
        // A receive-side stop works like the send-side stop. It differs in four ways: it copes
        // with a null ConnectFragment path list, resets oldProcess, shows the spinner and badge
        // for the promoted task, and sends no ready command.
        if (opcode == AMCommandType.AMCommandReceiveStopTask.value) {
            if(!isReceiveCancel){
                return
            }
            GlobalConstant.isTransferClearFile = false
            isReceiveCancel = false
            showTransfer(false)
            requireView().findViewById<BadgeView>(R.id.badge_view)!!.badge.badgeText = null
            LogUtil.e("path name " +pathName.size)

            //未完成结束操作
            isFinish = false
            currentFilePosition = 0
            fileTotal = 0
            transferResources.clear()
            mFileService?.onResumeTask()
            mFileService?.onCancelTask()
            mParent?.mIOSFileService?.onResumeTask()
            mParent?.mIOSFileService?.onCancelTask()
            mParent?.connectFragment?.resetTaskPos()
            //读取正在传输的任务
            var taskRecords:TaskRecord?=null
            var i=-1
            taskQueueList.let {
                for ((index,u) in it.withIndex()){
                    if(u.state==3){
                        taskRecords=u
                        i=index
                        break
                    }
                }
            }
            LogUtil.e("taskRecords 的状态" +taskRecords?.state+"===========taskRecords===="+taskRecords?.taskParentId)

            var pathList: MutableList<ReceiveResourcesEntity> = ArrayList()
            //更新taskRecord 更新状态
            if (taskRecords!=null){
                //更新为接收到的数据
                pathList = getItemsWithSameId(resourcesQueueList, taskRecords!!.taskParentId!!)
                LogUtil.e("============pathList获取到传输成功前的文件路径=="+mParent?.connectFragment?.pathName?.size)
                if(mParent?.connectFragment?.pathName?.size!=null){
                    if (mParent?.connectFragment?.pathName?.size!!>0){
                        for (i in 0  until  mParent?.connectFragment?.pathName!!.size){
                            pathList[i].name=mParent?.connectFragment?.pathName!![i]
                            pathList[i].isFinish=true
                        }
                    }else{
                        for (i in 0  until  pathName!!.size){
                            pathList[i].name=pathName!![i]
                            pathList[i].isFinish=true
                        }
                        if(pathName.size==0){
                            for (i in 0 until pathList.size){
                                pathList[i].isFinish=false
                            }
                        }
                        LogUtil.e("接收方更新了传输中的pathName" + pathName.size)
                    }
                }else{
                    for (i in 0  until  pathName!!.size){
                        pathList[i].name=pathName!![i]
                        pathList[i].isFinish=true
                    }
                    if(pathName.size==0){
                        for (i in 0 until pathList.size){
                            pathList[i].isFinish=false
                        }
                    }
                    LogUtil.e("接收方更新了传输中的pathName" + pathName.size)
                }
                mParent?.connectFragment?.pathName?.clear()
                pathName.clear()
            }
            if(taskRecords!=null) {
                taskRecords!!.state = 7
                LogUtil.e("接收方更新了传输中的任务状态" +taskRecords!!.taskParentId)
                taskQueueList!!.set(i, taskRecords!!)
            }
            //获取等待状态任务
            var waitTemp:TaskRecord? =null
            var indexw =-1
            taskQueueList.let {
                for ((index,u) in it.withIndex()){
                    if(u.state==2){
                        waitTemp=u
                        indexw=index
                        break
                    }
                }
            }
            LogUtil.e("写入等待任务====" +waitTemp?.taskParentId)
            if (waitTemp!=null) {
                isFinish = false
                currentFilePosition = 0
                fileTotal = 0

                var paths=getItemsWithSameId(resourcesQueueList,waitTemp!!.taskParentId!!)
                transferResources.clear()
                transferResources = paths!!
                mParent?.connectFragment?.transferResources = paths
                LogUtil.e("获取到等待任务的数量" + transferResources.size+"========currentFilePosition=="+currentFilePosition)
                fileTotal = transferResources.size
                waitTemp!!.state = 3
                GlobalConstant.currentSize=waitTemp!!.size
                GlobalConstant.processSize=waitTemp!!.size
                GlobalConstant.oldProcess = 0L
                fileTotal = waitTemp!!.count
                mParent?.connectFragment?.fileTotal = waitTemp!!.count
                taskQueueList!!.set(indexw, waitTemp!!)
                showTransfer()

                // The badge shows the promoted task's count, or "99+" from 100 upward: a count of
                // 150 shows "99+".
                if(waitTemp!!.count<100){
                    requireView().findViewById<BadgeView>(R.id.badge_view)!!.badge.badgeText = waitTemp!!.count.toString()
                }else{
                    requireView().findViewById<BadgeView>(R.id.badge_view)!!.badge.badgeText = "99+"
                }
            } else {
                LogUtil.e("没有等待任务")
            }
            // Stores the stopped task, its entries and the promoted task through
            // cancelTransferTask.
            GlobalScope.async {
                finishTaskStep3(taskRecords,pathList!!,waitTemp)
            }
        }
    }

    /**
     * A state of 0 hides the spinner and clears the badge. Otherwise 100 or more shows "99+" and
     * 1–99 shows the number; a null state throws at state!!.
     */
    private fun finishTaskLambda28(fragment: TransferFragment, state: Int?) {
        if (state == 0) {
            fragment.showTransfer(false)
            fragment.badge_view.getBadge().setBadgeText(null);
            fragment.badge_view.invalidate();
            return;
        }
        if (state!! >= 100) {
            fragment.badge_view.getBadge().setBadgeText("99+");
        } else {
            fragment.badge_view.getBadge().setBadgeText(state.toString());
        }
        fragment.badge_view.invalidate();
    }

    /**
     * Skipped while the current task is cancelled. GlobalConstant gets the position before the
     * increment, so its value is zero-based.
     */
    private fun countFinishedFile(fragment: TransferFragment, state: State) {
        LogUtil.e("监听到完成状态${fragment.currentFilePosition}任务是否完成====${fragment.isFinish}当前任务的项总数=====${fragment.fileTotal}" + "it.obj====${state.obj.toString()}===是否是已取消的状态===${GlobalConstant.isCancelCurrentTask}")

        if (GlobalConstant.isCancelCurrentTask) {
            return
        }
        fragment.isFinish = true
        GlobalConstant.currentFilePosition = fragment.currentFilePosition
        fragment.currentFilePosition += 1


        // Remaining = fileTotal − position. From 100 upward the badge shows "99+". When fileTotal
        // is 0, the state 3 task's count is used instead: a count of 120 at position 5 shows
        // "99+", and a count of 5 at position 5 hides the spinner.
        if (fragment.fileTotal - fragment.currentFilePosition < 100) {
            if (fragment.fileTotal == 0) {
                val currentTaskRecord = fragment.taskQueueList.find { data -> data.state == 3 }
                if (currentTaskRecord?.count!! - fragment.currentFilePosition >= 100) {
                    fragment.badge_view.getBadge().setBadgeText("99+");
                } else {
                    if (currentTaskRecord.count - fragment.currentFilePosition == 0) {
                        fragment.showTransfer(false)
                        fragment.badge_view.getBadge().setBadgeText(null);
                    } else {
                        fragment.badge_view.getBadge().setBadgeText((currentTaskRecord.count - fragment.currentFilePosition).toString());
                    }
                }
            } else {
                val currentTaskRecord = fragment.taskQueueList.find { data -> data.state == 3 }
                if (currentTaskRecord != null) {
                    fragment.badge_view.getBadge().setBadgeText((currentTaskRecord.count - fragment.currentFilePosition).toString());
                }
            }


        } else {
            fragment.badge_view.getBadge().setBadgeText("99+");
        }

        // Only File payloads are recorded; any other payload stops here after the badge update.
        val file = state.obj as? File
        if (file == null) {
            return
        }
        LogUtil.e("")
        fragment.pathName.add(file.path)
        // 如果时接受方才发送请求下一个资源命令requestResource
        if (fragment.currentFilePosition < fragment.fileTotal) {
            val currentTaskRecord = fragment.taskQueueList.find { data -> data.state == 3 }
            LogUtil.e("如果时接受方才发送请求下一个资源命令 currentFilePosition${fragment.currentFilePosition}task form" + currentTaskRecord?.from)
            if (currentTaskRecord?.from == 1) {
                fragment.mService?.write("{\"opcode\":${AMCommandType.AMCommandRequestResource.value},\"operand\":{\"SendCount\":" + (fragment.currentFilePosition) + ",\"check\":true}}");
                LogUtil.e("发送了请求下一个资源命令 currentFilePosition${fragment.currentFilePosition}")
            }
        }

        if (!fragment.isFinish) {
            return
        }


        // The task ends when the position reaches fileTotal. For example, with fileTotal 3, the
        // third event hides the spinner and finishes the records.
        if (fragment.currentFilePosition != fragment.fileTotal) {
            return
        }
        fragment.showTransfer(false)
        fragment.badge_view.getBadge().setBadgeText(null);
        GlobalScope.async { fragment.finishTaskRecords() }
    }


    /**
     * Resets the task records in the database on a background coroutine.
     */
    fun resetTask(isError: Boolean? = false) {
        // isError is passed on to resetTaskInDb. It is true only from the resource-error opcode,
        // and false at startup and on disconnect.
        GlobalScope.async {
            database.recordDao(context) { resetTaskInDb(this@TransferFragment, isError) }
        }
    }

    /**
     * Forwards the fragment arguments to FileService. On binding, TransferStateHandler becomes its
     * change listener. startService keeps the service running until stopService, which is why
     * stopAndroidServer both stops and unbinds it.
     */
    fun androidFileService() {
        LogUtil.e("androidFileService  启动android 文件发送服务")
        val intent = Intent(context, FileService::class.java)
        val extra = arguments;
        if (extra != null) {
            intent.putExtras(extra)
        }
        mFileServiceConnect = object : ServiceConnection {
            override fun onServiceDisconnected(name: ComponentName?) {
                LogUtil.e("onServiceDisconnected 断开连接")
                // The connection unbinds itself and is set to null, so a later stopAndroidServer
                // does not unbind it a second time.
                mFileServiceConnect?.let { context?.unbindService(it) }
                mFileServiceConnect = null
            }

            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                if (service == null) return
                // The binder must be a BinderImpl, or the cast throws.
                val binder = service as BinderImpl
                mFileService = binder.mService as FileService?
                mFileService?.mFileChangeListener = TransferStateHandler(this@TransferFragment)
            }

        }
        context?.startService(intent)
        context?.bindService(intent, mFileServiceConnect!!, Context.BIND_AUTO_CREATE)
    }


    /**
     * android的 任务传输状态控制 处理
     */
    fun getAndroidTransferState(viewModel: HomeViewModel) {
        LiveEventBus
            .get("opcode", String::class.java)
            .observe((this as LifecycleOwner), Observer {
                handleTransferState(viewModel, it)
            })
    }

    // Handles the transfer-state messages received from the connected device.
    private fun handleTransferState(viewModel: HomeViewModel, message: String) {
        val msg = JSONObject(message)
        val opcode = msg.getInt("opcode")
        LogUtil.i("opcode====$opcode")
        // Returns only when both a passphrase and a network name are set; with one or neither set,
        // this Android handler acts.
        if (GlobalConstant.passphrase.isNotEmpty() && GlobalConstant.networkName.isNotEmpty()) {
            return
        }
        if (opcode == AMCommandType.AMCommandRequestReplay.value) {
            val operandObj = msg.getJSONObject("operand")
            val ok = operandObj.getBoolean("ok")
            // Accepted: like the iOS path, but sent over mService. The peer uid is added to the
            // saved device set.
            if (ok) {
                operaContactEntity?.opcode = AMCommandType.AMCommandSendTask.value
                val json: String = Gson().toJson(operaContactEntity)
                transferResources = operaContactEntity?.operand!!.resources
                mService?.write(json)
                mService?.write("{\"opcode\":" + AMCommandType.AMCommandReadyForResource.value + ",\"operand\":{\"taskId\":\"" + operaContactEntity?.operand?.identifier + "\"}}")
                isFirstFile = true
                val h = SpUtil.getHashSet("deviceIdSet") ?: HashSet()
                (P2PManager.p2pIosInfoLiveData.value as OperaEntity?)?.operand?.uid?.let { h.add(it) }
                SpUtil.saveHashSet("deviceIdSet", h)
            } else {
                // Refused: the dialog closes, the checked records are unchecked in the database in
                // the background, and the pages clear their selection.
                dialog?.dismiss()
                GlobalScope.async {
                    GlobalScope.async {
                        database.queryChecked(false, context)
                    }.await()
                }
                cancelSelected(viewModel)
            }
        } else if (opcode == AMCommandType.AMCommandRequestResource.value) {
            val operandObj = msg.getJSONObject("operand")
            // Zero-based index into transferResources; an index out of range gets no reply.
            val index = operandObj.getInt("SendCount")
            if (index !in transferResources.indices) {
                return
            }
            mService?.write(
                "{\"opcode\":" + AMCommandType.AMCommandSendResourceInfo.value + ",\"operand\":{\"resourceName\":\"" + transferResources[index].name + "\"" + "}}"
            )
        } else if (opcode == AMCommandType.AMCommandReciveResourceCheck.value) {
            LogUtil.i("transfer页面 收到9998")
            LogUtil.i("mIOSFileService=====" + mParent?.mIOSFileService)
            GlobalConstant.isTransferClearFile = false
            // The next unfinished resource goes out: a contact as 9999 JSON, a file on 9527.
            GlobalScope.async { getAndroidTransferRecord() }
            // The first check after an accept also unchecks the records in the database, then
            // clears the selection on the main thread. Later checks show the last-file toast.
            if (isFirstFile) {
                isFirstFile = false
                GlobalScope.async {
                    GlobalScope.async {
                        database.queryChecked(false, context)
                    }.await().also {
                        cancelSelectedOnMain(viewModel)
                    }
                }
            } else {
                GlobalScope.async {
                    GlobalScope.async {
                        ToastUtils.showShort(R.string.transfer_dlg_last_file_toast)
                    }
                    delay(3000)
                }
            }
        }
    }

    /**
     * Sums the checked records' sizes: sizes 100 and 200 give 300. The task starts in state 2 if
     * any queued task is in state 3 or 6, and in state 3 otherwise.
     */
    suspend fun writeTaskQueue(viewModel: HomeViewModel): TaskRecord {
        val checkedRecords: ArrayList<Record> = viewModel.checkedRecords()
        LogUtil.e("获取到选择传输的checkedRecords ${checkedRecords.size}")
        checkedRecords.reversed()
        var totalSize: Long = 0
        for (record in checkedRecords) {
            totalSize += record.size
        }
        val state =
            if (taskQueueList.size > 0 && taskQueueList.any { it.state == 3 || it.state == 6 }) 2 else 3
        // The peer's name and uid come from p2pIosInfoLiveData; a null operand throws here.
        val mTaskRecord = TaskRecord(
            null,
            totalSize,
            System.currentTimeMillis(),
            "",
            checkedRecords.size,
            (P2PManager.p2pIosInfoLiveData.value as OperaEntity?)?.operand!!.name,
            (P2PManager.p2pIosInfoLiveData.value as OperaEntity?)?.operand!!.uid,
            state
        )
        // Ref holders let the database block hand back the new record id and the stored resource
        // entries. The outer await makes both available below.
        val recordId = Ref.LongRef()
        val resourcesEntityList = Ref.ObjectRef<MutableList<ReceiveResourcesEntity>>()
        resourcesEntityList.element = ArrayList()
        GlobalScope.async {
            database.recordDao(context) {
                // Store the task and one resource entry per selected record
                writeTaskQueueDeferredResult(this, recordId, mTaskRecord, checkedRecords, resourcesEntityList, this@TransferFragment).also {
                    operaContactEntity?.operand?.resources = resourcesEntityList.element
                }
            }
        }.await()

        // The database id becomes the task's parent id, and getItemsWithSameId later matches
        // entries on it.
        mTaskRecord.taskParentId = recordId.element
        taskQueueList.add(mTaskRecord)
        return mTaskRecord
    }

    /**
     * Page 0 also resets the state of every photo type before the selection is cleared. All five
     * adapters are then refreshed, and the selection popup is closed if open.
     */
    fun cancelSelected(viewModel: HomeViewModel) {
        LogUtil.e("cancelSelected" + onPageSelected)
        if (onPageSelected == 0) {
            viewModel.selectPhotoTypeAll()
            for (photoTypeEntity in viewModel.recordsPhotoType) {
                photoTypeEntity.state = 0
            }
            viewModel.selectClearAll()
            LogUtil.e("selectPhotoTypeAll")
        } else {
            viewModel.selectPhotoTypeAll()
            viewModel.selectClearAll()
        }
        val photoFragment = mFragments[0] as PhotoFragment
        val musicFragment = mFragments[1] as MusicFragment
        val videoFragment = mFragments[2] as VideoFragment
        val connectFragment = mFragments[3] as ContactFragment
        val fileFragment = mFragments[4] as FileFragment
        try {
            if (photoFragment.photoTypeAdapter != null) {
                photoFragment.photoTypeAdapter!!.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (photoFragment.mAdapter != null) {
                photoFragment.mAdapter!!.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (fileFragment.adapter != null) {
                fileFragment.adapter!!.notifyDataSetChanged()
            }
            if (videoFragment.adapter != null) {
                videoFragment.adapter!!.notifyDataSetChanged()
            }
            if (connectFragment.contactAdapter != null) {
                connectFragment.contactAdapter!!.notifyDataSetChanged()
            }
            if (musicFragment.allMusicAdapter != null) {
                musicFragment.allMusicAdapter!!.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (selectedPopupWindow != null) {
            selectedPopupWindow!!.dismiss()
        }
    }

    /**
     * Starts and binds TaskRecordService with the fragment arguments. Once bound,
     * TransferTaskMessageHandler receives its task messages.
     */
    fun taskRecordService() {
        LogUtil.e("taskRecordService  android 消息服务启动")
        val intent = Intent(context, TaskRecordService::class.java)
        val bundle = arguments
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        mConnect = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                if (service != null) {
                    LogUtil.e("taskRecordService onServiceConnected  消息服务启动")
                    val binderImpl = service as BinderImpl
                    mService = binderImpl.mService as TaskRecordService
                    if (mService != null) {
                        mService!!.mTaskRecordListener = TransferTaskMessageHandler(this@TransferFragment)
                    }
                }
            }

            override fun onServiceDisconnected(name: ComponentName?) {}
        }
        context?.startService(intent)
        context?.bindService(intent, mConnect!!, Context.BIND_AUTO_CREATE)
    }

    /**
     * Keeps list order. The returned list is new, but its entries are the same objects, so the
     * stop handlers' edits to name and isFinish also change resourcesQueueList.
     */
    fun getItemsWithSameId(list: List<ReceiveResourcesEntity>, targetId: Long): MutableList<ReceiveResourcesEntity> {
        val resultList = ArrayList<ReceiveResourcesEntity>()
        for (item: ReceiveResourcesEntity in list) {
            if (item.taskId == targetId) {
                resultList.add(item)
            }
        }
        return resultList
    }

    /**
     * When P2PManager reports no connection, the header goes back to its connect prompt and the
     * attach view is dismissed.
     */
    override fun onResume() {
        super.onResume()
        if (P2PManager.isConnected) {
        } else {
            requireView().findViewById<ImageView>(R.id.img_device)!!
                .setImageResource(R.mipmap.icon_backup_nav_equipment_default)
            val resources = requireActivity().resources
            requireView().findViewById<TextView>(R.id.tv_connect)!!.text = resources.getString(R.string.FileExpressConnectDevice)
            requireView().findViewById<ImageView>(R.id.img_history)!!.visibility = View.VISIBLE
            requireView().findViewById<AVLoadingIndicatorView>(R.id.avi_connect)!!.visibility = View.GONE
            requireView().findViewById<AVLoadingIndicatorView>(R.id.avi_connect)!!.hide()
            customAttachView?.viewDismiss()
        }
    }

    /**
     * Stops TaskRecordService through the parent and unbinds both services; FileService is only
     * unbound here. MessageService is stopped too.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mParent != null) {
            mParent!!.stopService(Intent(context, TaskRecordService::class.java))
        }
        if (mConnect != null) {
            context?.unbindService(mConnect!!)
        }
        mFileServiceConnect?.let { context?.unbindService(it) }
        mFileServiceConnect = null
        ServiceUtils.stopService(MessageService::class.java)
    }

    /**
     * Empty because the pager listener already restyles and loads pages.
     */
    override fun onTabSelect(position: Int) {}
    override fun onTabReselect(position: Int) {
        LogUtil.e("onTabReselect$position")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // finishTask's "badgeProcess" observer: the finished count of the last update
    var old_finished_wifi_total = 0

    // finishTask's "badgeProcess" observer: the number of tasks still running or waiting on the badge
    fun updateUpdateProgressNumber(processing: Int) {
        // 0 or less clears the badge, 150 shows "99+" and 7 shows "7".
        badgeView?.badge?.badgeText = when {
            processing <= 0 -> null
            processing >= 100 -> "99+"
            else -> processing.toString()
        }
    }

    // menuConnect: the disconnect confirmed in DeviceConnectDialog
    fun disconnectCallBack() {
        P2PManager.stopConnect(true)
    }

    // finishTaskCallback, send-side stop: persists the stopped task and starts the waiting one
    suspend fun finishTaskStep2(taskRecord: TaskRecord?, pathList: MutableList<ReceiveResourcesEntity>, waitTask: TaskRecord?) =
        database.recordDao(context) {
            // finishTaskUpdate takes Ref holders, so each value is wrapped before the call.
            finishTaskUpdate(this@TransferFragment, Ref.ObjectRef<TaskRecord?>().apply { element = taskRecord },
                Ref.ObjectRef<MutableList<ReceiveResourcesEntity>>().apply { element = pathList },
                Ref.ObjectRef<TaskRecord?>().apply { element = waitTask })
        }

    // finishTaskCallback, receive-side stop: persists the stopped task and starts the waiting one
    suspend fun finishTaskStep3(taskRecord: TaskRecord?, pathList: MutableList<ReceiveResourcesEntity>, waitTask: TaskRecord?) =
        database.recordDao(context) {
            // Same wrapping for cancelTransferTask, with the entries held as a read-only list.
            cancelTransferTask(this@TransferFragment, Ref.ObjectRef<TaskRecord?>().apply { element = taskRecord },
                Ref.ObjectRef<List<ReceiveResourcesEntity>>().apply { element = pathList },
                Ref.ObjectRef<TaskRecord?>().apply { element = waitTask })
        }


    // TransferTaskMessageHandler and finishTask: a changed row of the task list
    val adapter = TaskListAdapter()

    /** The task list is shown by HistoryActivity, which reloads it from the database on "controlState" 0. */
    inner class TaskListAdapter {
        /** Saves the task (its state) first, so the reload shows it. */
        suspend fun updateData(index: Int, task: TaskRecord) {
            database.recordDao(context) { DataWrap.success(updateTask(task)) }
            LiveEventBus.get("controlState", Int::class.java).post(0)
        }
    }

}
