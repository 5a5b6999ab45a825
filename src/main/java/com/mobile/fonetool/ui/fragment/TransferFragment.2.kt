package com.mobile.fonetool.ui.fragment

import android.content.Intent
import android.graphics.Typeface
import android.net.wifi.p2p.WifiP2pDevice
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import cn.cyrara.widget.badgeview.BadgeView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.R
import com.mobile.fonetool.base.AppFragment
import com.mobile.fonetool.base.BaseActivity
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.model.DeviceEntity
import com.mobile.fonetool.model.OperaEntity
import com.mobile.fonetool.model.PhotoBean
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.service.TaskRecordService
import com.mobile.fonetool.ui.activity.DisconnectedActivity
import com.mobile.fonetool.ui.activity.SendRecordActivity
import com.mobile.fonetool.utils.DataUtils
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.utils.MediaFile
import com.mobile.fonetool.utils.formatSizeThousand
import com.mobile.fonetool.viewmodel.HomeViewModel
import kotlinx.android.synthetic.main.fragment_transfer.*

class TransferFragment : AppFragment(), OnTabSelectListener, View.OnCreateContextMenuListener {

    private lateinit var transferFragment: TransferFragment
    private var badgeView: BadgeView? = null
    val mFragments: ArrayList<Fragment> = ArrayList()
    private var changeCallback: ViewPager.OnPageChangeListener? = null
    var deviceName: String? = null
    var onPageSelected: Int = 0
    var mService: TaskRecordService? = null

    override fun setting() {
        // 视图模型与宿主 Activity 共享
        val homeViewModel: HomeViewModel by mParent!!.viewModels()
        viewModel = homeViewModel
        transferFragment = this
        val res = requireActivity().resources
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
        // With five pages, a limit of 3 keeps all pages alive from the middle tab, but from tab 0
        // the page at index 4 can still be destroyed.
        viewpager.offscreenPageLimit = 3
        // The titles and mFragments must line up index by index: photo, music, video, contact,
        // file.
        tl_3.setViewPager(viewpager, titles, mParent as FragmentActivity, mFragments)
        tl_3.setOnTabSelectListener(this)

        //badgeView
        badgeView = badge_view
        badge_view.badge.badgeText = null
        //开启后台任务
        if (P2PManager.isConnected()) {

        } else if (GlobalConstant.isAndroidConnected) {
            stopAndroidServer()
            taskRecordService()
            androidFileService()
        }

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
                    // While P2P is connected, deviceName is left as it is; otherwise the last
                    // CONNECTED device in the list sets it.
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

                // Once the socket is up, this device identifies itself to the peer with app
                // version, local name, unique id and model, wrapped as operation 10011 and sent as
                // JSON.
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

                // If mService is null, the handshake is silently not sent.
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
                // Nothing changes until a device name is known; p2pIosInfoLiveData is what sets
                // deviceName on this path.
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
                // This is the same handshake as the Android socket path, but the model field is
                // the fixed string "android" and it goes through connectFragment's iOS message
                // service. `!!` throws if that service is absent.
                val operaObject =
                    OperaEntity(contentObject, 10011)
                val message = Gson().toJson(operaObject)

                (mParent?.connectFragment?.mIOSMessageService)!!.write(message)

            }

        }

        LiveEventBus
            .get("connectLiveData", Boolean::class.java).observe(this) {
                LogUtil.e("首页监听对端的数据=" + "ISEND" + it)
            }


        observe(P2PManager.p2pIosInfoLiveData) {

            LogUtil.e("P2PManager.p2pIosInfoLiveData" + P2PManager.p2pIosInfoLiveData.value)

            if (it != null) {
                img_device.setImageResource(R.mipmap.icon_nav_iphone)

                // Names longer than 20 characters keep their first 16 and last 4; for example, a
                // 25-character name becomes 16 + "..." + 4 = 23 characters. Names of 20 or fewer
                // are shown unchanged.
                val maxLength = 20 // 最大长度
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
            // While P2P is connected, "connecting"/"disconnected" updates are ignored so they
            // cannot overwrite the connected device label.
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


        observe(viewModel.hasSelectedLiveData) { hasSelectedMedia ->
            Log.i("有选中列表", " hasSelectedLiveData" + hasSelectedMedia)
            if (hasSelectedMedia == true) {
                rl_float_view.visibility = View.VISIBLE
                var size: Long = 0
                viewModel.checkedRecords().forEach {
                    size += it.size
                }
                // last() throws on an empty list, so this relies on hasSelectedLiveData being true
                // only while at least one record is checked; the thumbnail follows the last record
                // in that list.
                val isImage1 = MediaFile.isImageFileType(viewModel.checkedRecords().last().path)
                val isVideo1 = MediaFile.isVideoFileType(viewModel.checkedRecords().last().path)
                val isAudio1 = MediaFile.isAudioFileType(viewModel.checkedRecords().last().path)
                val isPDF1 = MediaFile.isPDFFileType(viewModel.checkedRecords().last().path)
                val isWord1 = MediaFile.isWordFileType(viewModel.checkedRecords().last().path)
                val isExcel1 = MediaFile.isExcelFileType(viewModel.checkedRecords().last().path)
                val isTxt1 = MediaFile.isTxtFileType(viewModel.checkedRecords().last().path)
                val isPPT1 = MediaFile.isPPTFileType(viewModel.checkedRecords().last().path)


                // The branches are checked in order, so image and video win over every other type;
                // PPT files reuse the PDF icon, and directories are tested only after all file
                // types miss.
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
                tv_select_count.text = res.getString(R.string.FileExpressSelected) + " "+ viewModel.checkedRecords().size.toString() + res.getString(R.string.TaskDetailConjAomunt)+"\n"+ res.getString(R.string.FileExpressTotal) + " "+"${size.formatSizeThousand()}"

            } else {
                rl_float_view.visibility = View.GONE
            }
        }

        tv_select_count.setOnClickListener {

        }


        img_photo.setOnClickListener {

        }

        tv_connect.setOnClickListener {

            if (P2PManager.isConnected()) {
                ToastUtils.showShort(resources.getString(R.string.FileExpressConnected));
                return@setOnClickListener
            }

            // The label text serves as the connection state; any label other than the "connect
            // device" string is treated as connected. The checks in the img_device handler depend
            // on the same strings.
            if (!tv_connect.text.equals(resources.getString(R.string.FileExpressConnectDevice))
            ) {
                ToastUtils.showShort(resources.getString(R.string.FileExpressConnected));
                return@setOnClickListener
            }
            mParent?.gotoFragment(P2pFragment::class.java,true)
        }

        tv_send.setOnClickListener {
            if (viewModel.countCheckedRecords() == 0) {
                ToastUtils.showShort(resources.getString(R.string.FileExpressPleaseFileInFileExpressNeedTransferTitle) );
                return@setOnClickListener
            }
        }


        img_device.setOnClickListener {
            if (tv_connect.text == getString(R.string.FileExpressConnectingDevice)) {
                return@setOnClickListener
            }
            if (tv_connect.text == getString(R.string.FileExpressConnectDevice)) {
                mParent?.gotoFragment(P2pFragment::class.java,true)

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
        if (GlobalConstant.fetchType != null) {
            GlobalConstant.fetchType.clear()
        }
        getIosTransferState(viewModel)

        getAndroidTransferState(viewModel)


        changeCallback = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                LogUtil.e("onPageSelected=========" + position)
                onPageSelected = position
                for (i in titles.indices) {
                    // titles has as many entries as mFragments, so every tab is reset to the
                    // normal style before the selected one is enlarged and bolded.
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

                // These casts depend on the order in which the fragments were added to mFragments;
                // reordering those adds, or the titles array that must match them, makes these
                // lines throw ClassCastException.
                val photoFragment: PhotoFragment = mFragments[0] as PhotoFragment
                val musicFragment: MusicFragment = mFragments[1] as MusicFragment
                val videoFragment: VideoFragment = mFragments[2] as VideoFragment
                val contactFragment: ContactFragment = mFragments[3] as ContactFragment
                val fileFragment: FileFragment = mFragments[4] as FileFragment

                // Each try block stops an exception from blocking the refresh in the blocks after
                // it; inside the last block, a failure in one adapter skips the adapters listed
                // below it.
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
        // ViewPager does not call onPageSelected for the page already shown when a listener is
        // added, so it is called by hand here to bold tab 0 and load its data.
        changeCallback?.onPageSelected(0)

        img_history.setOnClickListener {

            val intent = Intent(activity, SendRecordActivity::class.java)
            startActivity(intent)

        }


        rl_delete.setOnClickListener {

            LogUtil.e("所有图片列表" + viewModel.photos.value?.size)

            if (viewModel.checkedRecords() == null) return@setOnClickListener

            val findAllPhoto = ArrayList<Any>()
            // The elvis operator binds tighter than the comparison, so this reads (size ?: 0) > 1:
            // a null photos list counts as empty and skips the block.
            if (viewModel.allTypeMedia.isNotEmpty() && viewModel.photos.value?.size ?: 0 > 1) {
                LogUtil.e("所有图片列表" + viewModel.photos.value?.size)
                // filterIndexed is used only for its side effect and its result is discarded;
                // group 0 is skipped and every later group is flattened into findAllPhoto.
                viewModel.photos.value?.filterIndexed { index, it ->

                    if (index > 0) {
                        findAllPhoto.addAll(it)
                    }
                    return@filterIndexed true
                }
            }


            // The preview list holds the photo groups after index 0 followed by allTypeMedia; if
            // either condition fails, an empty list is passed on.
            if (viewModel.allTypeMedia.isNotEmpty() && viewModel.photos.value?.size ?: 0 > 1)
                (findAllPhoto as ArrayList<PhotoBean>).addAll(viewModel.allTypeMedia as ArrayList<PhotoBean>)
            //进入详情预览项
            (context as BaseActivity<*>).gotoFragment(
                photoPreviewList = findAllPhoto as ArrayList<PhotoBean>,
                photoList = viewModel.checkedRecords() as ArrayList<PhotoBean>,
                PhotoNumber = viewModel.checkedRecords().firstOrNull(),
                preViewType = 4
            )

        }
    }

}
