/*
 * Shows the transfer history with one device. initData reads the device name and uuId from the
 * launching intent, loads that device's task records through TransferViewModel into a
 * MessageTestAdapter list, and shows an online label while the peer-info LiveData names the same
 * uid. The bus events controlState, ioSState and finishTask re-read the records and start a
 * background database refresh, while currentProgress and speed update the row at index. initView
 * starts and binds MessageService and keeps the connection, so onDestroy can stop and unbind it.
 */
package com.mobile.fonetool.ui.activity

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.R
import com.mobile.fonetool.adapter.MessageTestAdapter
import com.mobile.fonetool.base.BaseActivity
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.model.TaskRecordWithReceive
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.repository.DataBaseDataSource
import com.mobile.fonetool.service.BinderImpl
import com.mobile.fonetool.service.MessageService
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.viewmodel.TransferViewModel

import kotlinx.android.synthetic.main.activity_history_detail.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class HistoryDetailActivity : BaseActivity() {
    /**
     * Kept in a field so onDestroy can unbind the same connection object that bindService was
     * given.
     */
    var mConnect: ServiceConnection? = null
    /**
     * Stays null until onServiceConnected runs with a non-null binder.
     */
    var mService: MessageService? = null
    var list: MutableList<TaskRecordWithReceive>? = null
    /**
     * A separate copy of the rows from the latest load; the adapter keeps its own list.
     */
    var sendList: MutableList<TaskRecordWithReceive>? = null
    internal var mAdapter: MessageTestAdapter? = null
    var tasks: MutableList<TaskRecord?>? = null
    /**
     * Starts at 0, so progress arriving before anything sets it goes to the first row.
     */
    var index = 0
    var progresse: Int = 0

    /**
     * Created on first access and scoped to this activity, so it survives configuration changes.
     */
    val viewModel: TransferViewModel by lazy {
        ViewModelProvider(this).get(TransferViewModel::class.java)
    }
    val database: DataBaseDataSource by lazy {
        DataBaseDataSource()
    }


    /**
     * Stays empty until initData runs; every record query and uid comparison below is keyed on it.
     */
    var uuId = ""
    override fun initLayout(): Int {
        return R.layout.activity_history_detail
    }

    override fun initData() {
        chatContent?.layoutManager = LinearLayoutManager(context)
        // extras!! throws if the activity was started without extras; the name is read as an
        // untyped value.
        val deviceName = intent.extras!!.get("deviceName")
        // Built with a string template, so a missing key gives the text "null", not a null
        // reference.
        uuId = "${intent.extras!!.get("uuId")}"

        // The label is visible only when the peer info is non-null and its operand uid equals
        // uuId; any other value hides it.
        observe(P2PManager.p2pIosInfoLiveData) {
            LogUtil.e("it opera$it")
            if (it != null) {
                if (it.operand.uid == uuId.toString()) {
                    tv_detail_online.visibility = View.VISIBLE
                } else {
                    tv_detail_online.visibility = View.GONE
                }
            } else {
                tv_detail_online.visibility = View.GONE
            }

        }

        // The Deferred is not kept or awaited, so the block runs only for its effects, and the
        // DataWrap built in the empty branch is dropped.
        GlobalScope.async {
            database.recordDao(context) {
                if (uuidTaskRecords(uuId).isEmpty()) {
                    DataWrap.success("")
                } else {
                    uuIdTaskList(uuId)
                    launchLoadTaskRecords(this, uuId)
                }
            }
        }
        // On each "controlState" event the device's records are re-read, the list is given an empty
        // adapter in place of the one whose rows were cleared, and then a database refresh is
        // started (started beside the re-read, it could finish first and have its rows cleared).
        LiveEventBus
            .get("controlState", Int::class.java)
            .observe(this) {
                observe(viewModel.uuidTask(context, uuId)) { data ->
                    sendList?.clear()
                    list?.clear()
                    tasks?.clear()
                    mAdapter = MessageTestAdapter(this, mutableListOf())
                    chatContent?.adapter = mAdapter
                    // An empty or null result leaves nothing to check, but the refresh below still
                    // runs.
                    if (data.data.isNullOrEmpty()) {

                    } else {

                        // The last element is the one checked: if it is in state 2 and its
                        // device uuid differs from this screen's, its state is set back to 0.
                        val task = data.data!![data.data!!.size - 1]
                        if (task.taskRecord.deviceUuid != uuId) {
                            if (task.taskRecord.state == 2) {
                                task.taskRecord.state = 0
                            }
                        }
                    }
                    GlobalScope.async {
                        database.recordDao(context) {
                            if (uuidTaskRecords(uuId).isEmpty()) {
                                DataWrap.success("")
                            } else {
                                uuIdTaskList(uuId)
                                launchLoadTaskRecords(this, uuId)
                            }
                        }
                    }
                }
            }

        // Unlike controlState, the refresh here starts as soon as the inner observer is
        // registered, not from its callback, so it can run before the records arrive.
        LiveEventBus
            .get("ioSState", Int::class.java)
            .observe(this) {
                observe(viewModel.uuidTask(context, uuId)) { data ->
                    if (data.data!!.isNotEmpty()) {
                        val task = data.data!![data.data!!.size - 1]
                        if (task.taskRecord.deviceUuid != uuId) {
                            if (task.taskRecord.state == 2) {
                                task.taskRecord.state = 0
                            }
                        }
                    }
                }
                GlobalScope.async {
                    database.recordDao(context) {
                        if (uuidTaskRecords(uuId).isEmpty()) {
                            DataWrap.success("")
                        } else {
                            uuIdTaskList(uuId)
                            launchLoadTaskRecords(this, uuId)
                        }
                    }.let {}
                }
            }
        // Handled the same way as ioSState: the last record's state check, then an immediate
        // refresh.
        LiveEventBus
            .get("finishTask", Int::class.java)
            .observe(this) {
                observe(viewModel.uuidTask(context, uuId)) { data ->
                    if (data.data!!.isNotEmpty()) {
                        val task = data.data!![data.data!!.size - 1]
                        if (task.taskRecord.deviceUuid != uuId) {
                            if (task.taskRecord.state == 2) {
                                task.taskRecord.state = 0
                            }
                        }
                    }
                }
                GlobalScope.async {
                    database.recordDao(context) {
                        if (uuidTaskRecords(uuId).isEmpty()) {
                            DataWrap.success("")
                        } else {
                            uuIdTaskList(uuId)
                            launchLoadTaskRecords(this, uuId)
                        }
                    }.let {}
                }
            }

        // mAdapter can be null, or replaced by an empty adapter after controlState; ?. turns
        // updates into no-ops until an adapter exists.
        LiveEventBus.get("currentProgress", Int::class.java).observe(this) {
            // Progress goes to the row at index, which uuIdTaskList sets to the running (state 3)
            // task's position, -1 when there is none.
            mAdapter?.update(index, it)
        }
        // The speed value itself is unused; only the size shown in the row at index is refreshed.
        LiveEventBus.get("speed", Long::class.java).observe(this) {
            mAdapter?.updateSize(index)
        }


        // Shows the extra as given, so a missing name appears as "null".
        tv_detail_device_name.text = "$deviceName"
        // The list stays hidden until the first emission below, when the progress bar is hidden
        // and the list is shown.
        chatContent.visibility = View.GONE
        observe(viewModel.uuidTask(context, uuId)) {
            val list = ArrayList<TaskRecordWithReceive>()
            progressBars.visibility = View.INVISIBLE
            chatContent.visibility = View.VISIBLE
            LogUtil.e("获取到task 的任务数量" + it.data?.size)
            // it.data!! throws on a null list; an empty one gives an empty adapter.
            for (i in it.data!!) {
                list.add(i)
            }
            mAdapter = MessageTestAdapter(this, list)
            val itemAnimator = chatContent?.itemAnimator
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            chatContent?.adapter = mAdapter
            // Jumps to the newest (last) row; with 3 records that is position 2.
            chatContent.scrollToPosition(list.size - 1)

            sendList = arrayListOf()
            sendList?.addAll(list)
            LogUtil.i("sendList" + sendList!!.size)
        }
    }

    /**
     * Returns at once; loadTasks runs in the background inside the database block.
     */
    fun uuIdTaskList(uuid: String) {
        GlobalScope.async {
            database.recordDao(context) {
                loadTasks(this)
            }
        }
    }

    override fun initView() {
        rl_back.setOnClickListener {
            finish()
        }
        // startService plus bindService keeps the service running after unbinding, until
        // stopService is called.
        val intent = Intent(context, MessageService::class.java)

        mConnect = object : ServiceConnection {
            override fun onServiceDisconnected(name: ComponentName?) {
            }

            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                if (service == null) return

                // Assumes the binder is a BinderImpl; the service is taken from its mService
                // field.
                mService = (service as BinderImpl).mService as MessageService
                // Installs an empty listener, so messages from the service cause no action here.
                mService?.setMMessageListener { }
            }

        }


        context?.startService(intent)
        context?.bindService(intent, mConnect!!, BIND_AUTO_CREATE)
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onClick(v: View?) {
    }


    override fun onDestroy() {
        super.onDestroy()
        sendList?.clear()
        list?.clear()
        tasks = mutableListOf()
        mAdapter = null
        // A service that is both started and bound is destroyed only after it is stopped and every
        // binding is released, so both calls are needed.
        context?.stopService(Intent(context, MessageService::class.java))
        if (mConnect != null) {
            context?.unbindService(mConnect!!)
        }
    }


}
