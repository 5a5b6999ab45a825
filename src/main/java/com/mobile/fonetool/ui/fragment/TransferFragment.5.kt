package com.mobile.fonetool.ui.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.R
import com.mobile.fonetool.base.AppFragment
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.io.state.State
import com.mobile.fonetool.model.DeviceEntity
import com.mobile.fonetool.model.OperaEntity
import com.mobile.fonetool.model.Root
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.ui.activity.PurchaseActivity
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.utils.SpUtil
import com.mobile.fonetool.viewmodel.HomeViewModel
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.wang.avi.AVLoadingIndicatorView
import android.content.Intent
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class TransferFragment : AppFragment(), OnTabSelectListener,
    View.OnCreateContextMenuListener {
    private var deviceName: String? = null
    private val layout: Int = R.layout.fragment_transfer
    private var taskQueueList = ArrayList<TaskRecord>()

    fun sendFileWrite(viewModel: HomeViewModel) {
        if (P2PManager.isConnected() && deviceName != null) {
            LogUtil.e("  if (deviceName!=null){" + deviceName)
            // Only the first task in state 3 is checked. If no task is in state 3, lastTask is
            // null, its from is not 1, and the send goes ahead.
            var lastTask = taskQueueList?.find {
                it.state == 3
            }
            // a receiving task is still running
            val isSend = lastTask?.from == 1
            if (!isSend) {
                // This runs on the default dispatcher, not the main thread. The Deferred is never
                // awaited, so failures are not reported back here.
                GlobalScope.async {
                    LogUtil.e("发送命令")
                    // The cancel flag is cleared before each new send, so an earlier cancel does
                    // not stop this one.
                    GlobalConstant.isCancelCurrentTask = false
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
                    // The send record is written before either message goes out. The 10011 device
                    // message is sent ahead of the file list, so the peer learns the sender before
                    // it gets the tasks.
                    database.recordDao(context) { recordDao ->
                        viewModel.insertSendRecords(recordDao, operaContactEntity)
                        P2PManager.sendMessage(json)
                        P2PManager.sendMessage(fileJson)
                    }
                }
            } else {
                var qmuiTipDialog = QMUITipDialog.Builder(context)
                    .setIconType(3)
                    .setTipWord(requireActivity().resources.getString(R.string.FileExpressReceivingTasks))
                    .create()

                qmuiTipDialog?.show()
                // This restores the send label in place of the spinner, because no send is started
                // on this path.
                findViewById<AVLoadingIndicatorView>(R.id.avi_send).visibility = View.GONE
                findViewById<TextView>(R.id.tv_send).visibility = View.VISIBLE
                // The tip dialog closes itself 1500 ms after it is shown.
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

    fun vipSendLimit() {
        if (P2PManager.isConnected()) {
            // A non-empty stored UserInfo string is all that counts as logged in.
            val isLogin = SpUtil.getString("UserInfo").isNotEmpty()
            val user = if (isLogin) {
                Gson().fromJson(
                    SpUtil.getString("UserInfo"),
                    Root::class.java
                )
            } else {
                null
            }
            val selectListSize = viewModel.checkedRecords().size
            val deviceIdSet = SpUtil.getHashSet("deviceIdSet")
            val deviceIdSetSize = deviceIdSet.size

            var isSameUUID = false
            // This is true only when the connected iOS peer's uid is already in the saved set. A
            // null uid never matches.
            deviceIdSet.forEach {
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
            // For example, 30 selected items with one saved device send freely. 31 items, or a
            // second saved device, fall through to the checks below.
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

    fun finishTask() {
        LiveEventBus.get("ioSState", Int::class.java)
            .observe(this as LifecycleOwner) {
                when (it) {
                    14 ->
                    {
                    }
                    15 ->  //取消操作
                        taskQueueList?.forEachIndexed { index: Int, taskRecord: TaskRecord ->
                            if (taskRecord.state < 4 && taskRecord.state > 1) {
                                taskRecord.state = 5
                                requireActivity()?.runOnUiThread {
                                    fragmentFiles.forEach {
                                        if (it is TaskFailureFragment) {
                                            // Positions in the failure adapter are taken to match
                                            // taskQueueList indexes.
                                            it.adapter?.notifyItemChanged(index)
                                        }
                                    }
                                }
                            }
                        }

                }
            }


        LiveEventBus.get("badgeProcess", Int::class.java)
            .observe(this as LifecycleOwner) {
                var finished_total = 0
                var processing_number = 0
                // State 4 counts as finished. State 1 counts as neither finished nor processing.
                // For example, states [1,2,4,4] show "2/4" with 1 processing.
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
        LiveEventBus.get("successState", State::class.java)
            .observe(this as LifecycleOwner) {
                var current = taskQueueList.find { it.fonePath == it.fonePath }
                current?.state = 5
                fragmentFiles?.forEach {
                    if (it is TransferringFragment) {
                        it.adapter?.notifyDataSetChanged()
                    }
                }
            }
    }


}
