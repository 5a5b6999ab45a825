/*
 * Shows a swipeable list of transfer task records and opens a detail screen when a row is tapped.
 * It keeps the row of the running transfer in step with progress, stop and finish events that
 * arrive on LiveEventBus. The observers write the shared fields index, currentProgress and the
 * size counters, and they redraw rows through adapter.update and updateView. A main-looper
 * runnable turns the running byte counter in GlobalConstant into a per-second speed every second.
 * All wiring happens in initData, which must run before the lateinit adapter is used, and
 * onDestroy stops the speed runnable.
 */
package com.mobile.fonetool.ui.activity

import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.R
import com.mobile.fonetool.adapter.DeviceRecordAdapter
import com.mobile.fonetool.base.BaseActivity
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.io.state.FaildState
import com.mobile.fonetool.io.state.ProcessState
import com.mobile.fonetool.io.state.State
import com.mobile.fonetool.io.state.SuccessState
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.BaseDeviceModel
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.repository.DataBaseDataSource
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.viewmodel.BeforeViewModel
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import me.zhanghai.android.files.util.getActivity

/**
 * The invoke override from Function1<State, Unit> is empty, so State changes only reach this
 * screen through the LiveEventBus observer in initData.
 */
open class HistoryActivity : BaseActivity(), Function1<State, Unit> {

    /**
     * Released in onStop if set; the field is cleared only when unbindService does not throw.
     */
    private var mConntect: ServiceConnection? = null
    private var mIosFileConntect: ServiceConnection? = null
    /**
     * Assigned in initData and replaced when controlState posts 0; the observers registered before
     * the first assignment only read it inside their callbacks.
     */
    internal lateinit var adapter: DeviceRecordAdapter
    /**
     * Copies GlobalConstant.currentSize at start-up and again on every TaskRecord event.
     */
    var taskSize: Long = 0
    var nextSize: Long = 0
    var currentSize: Long = 0
    /**
     * Row position of the record whose deviceUuid equals uuid; indexOfFirst gives -1 when no row
     * matches.
     */
    var index: Int = 0
    /**
     * Last percentage received on "currentProgress"; SuccessState uses it to decide whether to
     * reset the row.
     */
    var currentProgress: Int = 0
    var currentTaskSize: Long = 0
    var state: Int = 0


    override fun initLayout(): Int {
        return R.layout.activity_history
    }

    override fun initData() {
        // Reset on each creation, and set to true again only by the back button before finish().
        GlobalConstant.isHistoryOnDestroy = false
        intent.getIntExtra("flag", 0)
        findViewById<RelativeLayout>(R.id.rl_back)!!.setOnClickListener {
            GlobalConstant.isHistoryOnDestroy = true
            LogUtil.e(" GlobalConstant.isHistoryOnDestroy ${GlobalConstant.isHistoryOnDestroy}")
            finish()
        }

        // Both stop commands, send and receive, are handled the same way: the stored progress is
        // cleared and the row at index drops to 0; any other value is ignored.
        LiveEventBus.get("ioSState", Int::class.java)
            .observe(this, Observer<Int> {
                LogUtil.e("获取到暂停或者取消状态")
                if (it == AMCommandType.AMCommandSendStopTask.value) {
                    GlobalConstant.oldProcess = 0
                    adapter.update(index, 0)
                } else if (it == AMCommandType.AMCommandReceiveStopTask.value) {
                    GlobalConstant.oldProcess = 0
                    adapter.update(index, 0)
                }
            })



        // The posted value is not read; any post clears every counter and the running row, the
        // same reset a near-complete SuccessState does.
        LiveEventBus.get("finishTask", Int::class.java)
            .observe(this, Observer<Int> {
                currentTaskSize = 0
                state = 0
                currentSize = 0
                nextSize = 0
                currentProgress = 0
                GlobalConstant.oldProcess = 0
                adapter.update(index, 0)
                GlobalConstant.isTransferClearFile = false
            })


        // Taps are debounced by mButtonClicked: after one tap, further taps are ignored for
        // CLICK_DELAY_TIME (1000 ms), so a double tap opens a single HistoryDetailActivity with
        // deviceName and uuId extras.
        adapter = DeviceRecordAdapter(this, findViewById(R.id.rv_history)!!) {
            if (mButtonClicked) {
                return@DeviceRecordAdapter
            }


            val intent = Intent(this, HistoryDetailActivity::class.java)
            intent.putExtra("deviceName", it.deviceName)
            intent.putExtra("uuId", it.deviceUuid)
            startActivity(intent)
            mButtonClicked = true
            mHandler.postDelayed({
                mButtonClicked = false
            }, CLICK_DELAY_TIME)
        }


        // Runs off the main thread and is not awaited, so the list below may be drawn before this
        // work ends.
        GlobalScope.async {
           database.recordDao(context) { LoadUuidTask(this@HistoryActivity)(this) }
        }
        taskSize = GlobalConstant.currentSize

        LiveEventBus.get(TaskRecord::class.java)
            .observe(this, Observer<TaskRecord> {
                taskSize = GlobalConstant.currentSize
            })

        LiveEventBus
            .get("currentProgress", Int::class.java)
            .observe(this, Observer<Int> {
                // The row is looked up again on every event so it stays right after the list
                // reloads; with uuid on the second of three rows, index becomes 1.
                index = list.indexOfFirst { item -> item.deviceUuid == uuid }
                currentProgress = it
                adapter.updateView(index, it)
            })

        LiveEventBus
            .get(
                State::class.java
            )
            .observe(this, Observer<State> {

                // Stored progress is always cleared on success, but the row is reset only from 99
                // up: success at 100 zeroes the row, while success at 50 leaves it as it was;
                // FaildState and ProcessState change nothing here.
                if (it is SuccessState) {
                    GlobalConstant.oldProcess = 0
                    if (currentProgress < 99) {

                    } else {
                        currentTaskSize = 0
                        state = 0
                        currentSize = 0
                        nextSize = 0
                        currentProgress = 0
                        GlobalConstant.oldProcess = 0
                        adapter.update(index, 0)
                        GlobalConstant.isTransferClearFile = false
                    }
                } else if (it is FaildState) {
                } else if (it is ProcessState) {

                }
            })

        // Posts the current transfer speed once per second
        runnable = object : Runnable {
            override fun run() {
                // The posted value is the growth over one second: 3000 then 5000 posts 2000, and
                // 5000 becomes the next baseline; a counter that has not moved posts 0.
                GlobalConstant.currentSpeedSize =
                    Math.abs(GlobalConstant.processStateSpeedSize - GlobalConstant.oldSpeedSize)

                // The baseline must move after the subtraction; without this the next tick would
                // post the whole growth since start instead of one second's worth.
                GlobalConstant.oldSpeedSize = GlobalConstant.processStateSpeedSize

                LiveEventBus.get("speed", Long::class.java)
                    .post(GlobalConstant.currentSpeedSize)
                // Re-posts itself on the same handler, which is what lets removeCallbacks in
                // onDestroy end the chain.
                handler.postDelayed(this, 1000)
            }
        }
        // 延迟一秒后启动线程
        handler.postDelayed(runnable!!, 1000)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<SwipeRecyclerView>(R.id.rv_history)!!.layoutManager = linearLayoutManager

        // Each emission replaces list with the fresh rows, and data!! throws if data is null; an
        // empty result hides the list and shows include_empty, otherwise the list shows and
        // tv_clear_history becomes clickable and colored.
        observe(viewModel.getDeviceName(context!!)) {
            list.clear()
            LogUtil.e("list.size" + list.size)
            it.data!!.iterator().forEach { item ->
                LogUtil.i(
                    "TaskRecord" + item.state + " task uuid===" + item.deviceUuid
                )
                list.add(item)
            }
            adapter.clear()
            adapter.add(list)
            LogUtil.e("list.size" + list.size)
            if (list.size == 0) {
                findViewById<SwipeRecyclerView>(R.id.rv_history)!!.visibility = View.GONE
                findViewById<View>(R.id.include_empty)!!.visibility =
                    View.VISIBLE
            } else {
                findViewById<SwipeRecyclerView>(R.id.rv_history)!!.visibility = View.VISIBLE
                findViewById<View>(R.id.include_empty)!!.visibility =
                    View.GONE
                findViewById<TextView>(R.id.tv_clear_history)!!.isClickable = true
                findViewById<TextView>(R.id.tv_clear_history)!!
                    .setTextColor(
                        resources
                            .getColor(R.color.send_bg)
                    )
            }

        }



        LogUtil.e("===taskSize====" + taskSize)

        val res = getActivity()!!.resources
        // Every row gets the same single right-side menu item: red, 230 px wide, full row height,
        // with the clear label.
        val swipeMenuCreator = SwipeMenuCreator { leftMenu, rightMenu, position ->

            val deleteItem = SwipeMenuItem(context)
                .setBackground(R.color.app_color_red)
                .setText(res.getString(R.string.RecordNodePageClear))
                .setTextColor(Color.WHITE)
                .setWidth(230)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            rightMenu.addMenuItem(deleteItem)
        }

        findViewById<SwipeRecyclerView>(R.id.rv_history)!!.setOnItemMenuClickListener(object :
            OnItemMenuClickListener {
            // 先关闭菜单
            override fun onItemClick(menuBridge: SwipeMenuBridge, position: Int) {
                LogUtil.e("获取onItemClick 监听 ")

                // Closing first keeps the swiped row from staying open while the dialog work runs
                // on another thread.
                menuBridge.closeMenu();

                val res = getActivity()!!.resources
               // The row's records are checked and deleted after a confirm dialog.
               GlobalScope.async {
                   loadRecordsForItem(position, res)
               }
            }
        })

        // Only 0 is handled: it reloads, builds a new adapter with the same debounced click,
        // resets the layout manager and observes the device list again; other values only log the
        // list size.
        LiveEventBus.get("controlState", Int::class.java)
            .observe(this, Observer<Int> {

                LogUtil.e("LiveEventBus list.size" + list.size)
                when (it) {
                    0 -> {
                        GlobalScope.async {
                            database.recordDao(context) { LoadUuidTask(this@HistoryActivity)(this) }
                        }
                        adapter = DeviceRecordAdapter(this@HistoryActivity, findViewById(R.id.rv_history)!!){
                            if (mButtonClicked) {
                                return@DeviceRecordAdapter
                            }
                            val intent = Intent(this@HistoryActivity, HistoryDetailActivity::class.java)
                            intent.putExtra("deviceName", it.deviceName)
                            intent.putExtra("uuId", it.deviceUuid)
                            startActivity(intent)
                            mButtonClicked = true
                            mHandler.postDelayed({
                                mButtonClicked = false
                            }, CLICK_DELAY_TIME)
                        }
                        val linearLayoutManager = LinearLayoutManager(this@HistoryActivity)
                        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                        findViewById<SwipeRecyclerView>(R.id.rv_history)!!.layoutManager =
                            linearLayoutManager

                        observe(viewModel.getDeviceName(context!!)) {
                            list.clear()
                            LogUtil.e("list.size" + list.size)
                            it.data!!.iterator().forEach { item ->
                                LogUtil.i(
                                    " TaskRecord" + item.state + " task uuid===" + item.deviceUuid
                                )
                                list.add(item)
                            }
                            adapter.clear()
                            adapter.add(list)
                            LogUtil.e("list.size" + list.size)
                            if (list.size == 0) {
                                findViewById<SwipeRecyclerView>(R.id.rv_history)!!.visibility =
                                    View.GONE
                                findViewById<View>(R.id.include_empty)!!.visibility =
                                    View.VISIBLE

                            } else {
                                findViewById<SwipeRecyclerView>(R.id.rv_history)!!.visibility =
                                    View.VISIBLE
                                findViewById<View>(R.id.include_empty)!!.visibility =
                                    View.GONE

                                findViewById<TextView>(R.id.tv_clear_history)!!.isClickable = true
                                findViewById<TextView>(R.id.tv_clear_history)!!
                                    .setTextColor(resources.getColor(R.color.send_bg))
                            }
                        }
                        // The RecyclerView would keep showing the old adapter without this
                        // reattach, while the observers would already update the new one.
                        findViewById<SwipeRecyclerView>(R.id.rv_history)!!.adapter = adapter
                    }
                }
            })

        // Set before the adapter is attached below, as SwipeRecyclerView refuses a menu creator
        // once setAdapter has been called.
        findViewById<SwipeRecyclerView>(R.id.rv_history)!!.setSwipeMenuCreator(
            swipeMenuCreator)
        findViewById<SwipeRecyclerView>(R.id.rv_history)!!.adapter = adapter


        // Clearing runs off the main thread: a confirm dialog, then every record is deleted and
        // the list emptied.
        findViewById<TextView>(R.id.tv_clear_history)!!.setOnClickListener {

            val res = getActivity()!!.resources
            GlobalScope.async {

                LoadRecordsTask(this@HistoryActivity, res)()
            }
        }

    }


    override fun initView() {
    }

    override fun invoke(state: State) {
    }

    override fun onStop() {
        super.onStop()
        // unbindService throws if the connection is not bound, so the call is guarded and the
        // error only printed.
        try {
            if (mConntect != null) {
                unbindService(mConntect!!)
            }
            mConntect = null
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(v: View?) {

    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Shared by both row-click lambdas so the debounce holds across an adapter rebuild.
     */
    internal var mButtonClicked = false

    internal val CLICK_DELAY_TIME = 1000L // Delay time between clicks in milliseconds

    /**
     * Created with the looper of the thread that builds the activity and used only for the
     * debounce reset.
     */
    internal val mHandler = Handler()
    /**
     * Working copy of the rows last loaded; the progress observer searches it for the running row.
     */
    var list: MutableList<TaskRecord> = arrayListOf()
    val tabs = arrayOf("发送", "接收")
    private val mFragments = ArrayList<Fragment>()
    val viewModel: BeforeViewModel by lazy { ViewModelProvider(this).get(BeforeViewModel::class.java) }
    /**
     * Matched against each row's deviceUuid to find index.
     */
    var uuid: String = ""  // 点击那一项目的UUID
    var runnable: Runnable? = null
    val database: DataBaseDataSource by lazy { DataBaseDataSource() }
    /**
     * Main-looper handler that drives the one-second speed runnable.
     */
    val handler = Handler(Looper.getMainLooper())
    override fun onDestroy() {
        super.onDestroy()
        // Stops the pending speed tick; runnable!! relies on initData having created it.
        handler.removeCallbacks(runnable!!)
        LogUtil.e("HistoryActivity onDestroy ")
    }
}
