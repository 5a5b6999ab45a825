package com.mobile.fonetool.ui.fragment

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import cn.cyrara.widget.badgeview.BadgeView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.flyco.tablayout.listener.OnTabSelectListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.R
import com.mobile.fonetool.base.AppFragment
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.service.ScanService
import com.mobile.fonetool.ui.activity.HistoryActivity
import com.mobile.fonetool.ui.activity.TabActivity
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.view.CustomDeviceAttachView
import com.mobile.fonetool.view.SelectedPopupWindow
import com.mobile.fonetool.viewmodel.HomeViewModel
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.wang.avi.AVLoadingIndicatorView
import com.zyyoona7.popup.EasyPopup
import unnamed.DeviceConnectDialog

class TransferFragment : AppFragment<TabActivity>(), OnTabSelectListener,
    View.OnCreateContextMenuListener {
    private var selectedPopupWindow: SelectedPopupWindow? = null
    private var customAttachView: CustomDeviceAttachView? = null
    private var pathName = ArrayList<String>() // 记录传输中的路径

    /**
     * The handler runs on the main looper, so the delayed flag reset happens on the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * The send button and the history entry share this flag, so a click on either blocks both
     * until the delayed reset.
     */
    var mButtonClicked = false
    /**
     * The delay is in milliseconds: 30000 ms is a 30 second lockout.
     */
    private val CLICK_DELAY_TIME = 30000L
    private var transferFragment: TransferFragment? = null

    private var mCirclePop: EasyPopup? = null
    private var taskQueueList = ArrayList<TaskRecord>()

    fun setting() {
        // This is assigned before the click listeners below are registered, so the non-null
        // assertions inside them always see a value.
        transferFragment = this

        viewModel.setting.observe(this) {
            if (true == it) {
                LogUtil.e(
                    "GlobalConstant.isAndroidConnected 连接成功开启任务发送服务" + GlobalConstant.isAndroidConnected + "===ios连接状态 !P2PManager.isConnected() ${!P2PManager.isConnected()}",
                )
                // The order of checks matters: an active P2P link wins, and only without one does
                // an Android connection restart the services and stop discovery.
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
                // A false setting is ignored while the P2P link is still up.
                if (P2PManager.isConnected()) {
                    return@observe
                }
                // 设置没有连接时的默认值
                requireView().findViewById<ImageView>(R.id.img_device)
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
                requireView().findViewById<BadgeView>(R.id.badge_view).badge.setBadgeText(null)
                LiveEventBus.get("finishTask", Int::class.java).post(0)

                stopAndroidServer()
                taskRecordService()
                androidFileService()
                // 存在 wifi 配置时刷新一次 wifi
                if (GlobalConstant.passphrase.isNotEmpty() || GlobalConstant.networkName.isNotEmpty()) {
                    LogUtil.e("重启 ios 服务")
                    // The flag lets the wifi refresh run only once, since this file sets it but
                    // never clears it.
                    if (!GlobalConstant.isRefreshWifi) {
                        GlobalConstant.isRefreshWifi = true
                        mParent?.connectFragment?.refreshWifi()
                    }
                }
                // Scanning restarts after every disconnect handled here.
                ScanService.startScan(mParent)
            }
        }

        setOnClickListener(
            R.id.tv_selected,
        ) {
            // delete menu
            selectedPopupWindow =
                SelectedPopupWindow(context, viewModel, transferFragment!!, { status ->
                    if (status) { // end listener
                        // The message on tab 1 is set to 0, then moved 8 dp left and 5 px down. At
                        // density 2.0 the left offset is -16 px.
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
                SelectedPopupWindow(context, viewModel, transferFragment!!, { status ->
                    if (status) { // end listener
                        bottomTabLayout.showMsg(1, 0)
                        bottomTabLayout.setMsgMargin(1, -SizeUtils.dp2px(8f).toFloat(), 5f)
                    }
                })
            selectedPopupWindow!!.show()
        }
        setOnClickListener(
            R.id.ll_device,
        ) {
            if (!P2PManager.isConnected()) {
                navigation(1)
            }
        }
        setOnClickListener(
            R.id.tv_char_number,
        ) { cancelSelected(viewModel) }

        setOnClickListener(
            R.id.tv_send,
        ) {
            if (mButtonClicked) {
                return@setOnClickListener
            }
            // The text is hidden and the spinner shown before the send starts, so the user sees
            // progress straight away.
            requireView().findViewById<TextView>(R.id.tv_send).visibility = View.INVISIBLE
            requireView().findViewById<AVLoadingIndicatorView>(R.id.avi_send).visibility =
                View.VISIBLE
            vipSendLimit()
            // The flag is set before the reset is posted, so repeat taps within 30 s return at the
            // check above.
            mButtonClicked = true
            mHandler.postDelayed({ mButtonClicked = false }, CLICK_DELAY_TIME)
        }

        setOnClickListener(
            R.id.v_device,
        ) {
            if (P2PManager.isConnected()) {
                menuConnect()
            } else {
                navigation(1)
            }
        }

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

    private var mNormalPopup: QMUIPopup? = null

    fun menuConnect() {
        // Each call builds a new popup and replaces mCirclePop, so later dismiss calls reach only
        // the latest one.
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
                    // A false result closes the dialog without disconnecting.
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
        // A repeat count of -1 is Animation.INFINITE. With a 1000 ms duration, the icon makes one
        // full turn per second around its own centre.
        rotate.repeatCount = -1
        rotate.fillAfter = true
        rotate.startOffset = 10
        // isShow must not be null: the non-null assertion throws when it is.
        if (isShow!!) {
            requireView().findViewById<ImageView>(R.id.img_move_transfer).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.img_history)
                .setImageResource(R.mipmap.icon_backup_nav_transfer)
            requireView().findViewById<ImageView>(R.id.img_move_transfer).animation = rotate
        } else {
            // The icon is swapped back and hidden only when an animation is attached, but the
            // badge is always cleared.
            if (requireView().findViewById<ImageView>(R.id.img_move_transfer).animation != null) {
                requireView().findViewById<ImageView>(R.id.img_move_transfer).animation.cancel()
                requireView().findViewById<ImageView>(R.id.img_move_transfer).animation = null
                requireView().findViewById<ImageView>(R.id.img_move_transfer).visibility =
                    View.GONE
                requireView().findViewById<ImageView>(R.id.img_history)
                    .setImageResource(R.mipmap.icon_nav_transfer)
            }
            requireView().findViewById<BadgeView>(R.id.badge_view).badge.setBadgeText(null)
            LogUtil.e("隐藏了img_move_transfer")
        }
    }

    // 获取iOS手机当前的推送状态
    fun getIosTransferState(viewModel: HomeViewModel) {
        LiveEventBus.get("opcode", String::class.java).observe(this) {
            // With no task in progress every opcode is ignored, and only the task queue service is
            // restarted.
            if (GlobalConstant.transmissionProgressList.isEmpty()) {
                LogUtil.e("没有进行中的任务，直接返回")
                taskQueueService()
                return@observe
            }
            when (it) {
                OpCode.TRANSFER_INFORMATION.opCode -> {
                    val task: TransferInfoBean = GsonUtils.fromJson(
                        Globle.rxClearHandle.getBufferString(0),
                        TransferInfoBean::class.java
                    )
                    // task_total picks which field becomes the schedule: the completed count when
                    // true, the percentage otherwise.
                    val isComplete = if (task.task_total) {
                        task.task_complete
                    } else {
                        task.task_precent
                    }
                    // 更新任务列表中的进度信息
                    GlobalConstant.transmissionProgressList =
                        GlobalConstant.transmissionProgressList.map { taskRecord ->
                            when (taskRecord.type) {
                                "GlobalConstant.dataType.ADDRESS" -> taskRecord.copy(
                                    completedQuantity = task.task_complete,
                                    schedule = isComplete
                                )
                                else -> taskRecord
                            }
                        }.toMutableList()
                }

                OpCode.SWITCH_DEVICE_COMPLETE.opCode -> {
                    LogUtil.e(
                        "进来取消一个吧", requireView().findViewById<ImageView>(
                            R.id.img_close
                        ).isSelected
                    )
                    // A selected close icon means every task was cancelled, so the whole progress
                    // list is dropped and the icon is deselected instead of removing one entry.
                    if (requireView().findViewById<ImageView>(R.id.img_close).isSelected) {
                        GlobalConstant.transmissionProgressList = arrayListOf()
                        mParent?.myResume()
                        requireView().findViewById<ImageView>(
                            R.id.img_close
                        ).isSelected = false
                        taskQueueService()
                        return@observe
                    }
                    try {
                        // This flag stays true while one task is processed; it is cleared only on
                        // the single-task, empty-queue path.
                        cancelSend = true
                        if (GlobalConstant.transmissionProgressList.size <= 0) {
                            taskQueueService()
                            return@observe
                        }

                        // With one task left and an empty peer queue, nothing is removed; the send
                        // spinner stays up and the handler returns early.
                        if (GlobalConstant.transmissionProgressList.size == 1) { // 只剩一个数据就直接删掉
                            if (P2PManager.p2pInfoLiveData.value?.taskQueue.isNullOrEmpty()) {
                                cancelSend = false
                                vipSendLimit()
                                LogUtil.e("进入这里", viewModel.goVip)
                                requireView().findViewById<ImageView>(R.id.img_send)
                                    .visibility = View.GONE
                                requireView().findViewById<AVLoadingIndicatorView>(R.id.avi_send).visibility =
                                    View.VISIBLE
                                return@observe
                            }
                            requireView().findViewById<AVLoadingIndicatorView>(R.id.avi_send).visibility =
                                View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.img_send).visibility =
                                View.GONE
                        }

                        // The list was checked as non-empty just above, so removing the head
                        // cannot go out of range.
                        GlobalConstant.transmissionProgressList.removeAt(0)

                        mParent?.androidTransmissionService(cancelSend = false, isJump = true)

                        // The queue is reset only when local tasks remain and the view model's
                        // peer queue still holds entries.
                        if (GlobalConstant.transmissionProgressList.isNotEmpty() && !viewModel.p2pInfoLiveData.value?.taskQueue.isNullOrEmpty()) {

                            mParent?.connectFragment?.resetTaskQueue(cancelSend)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }

    }

}
