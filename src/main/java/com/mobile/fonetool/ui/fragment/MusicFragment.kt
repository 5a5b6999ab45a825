/*
 * Shows the audio files among the shared HomeViewModel records in a pull-to-refresh list under a
 * breadcrumb, but only once WRITE_EXTERNAL_STORAGE is granted. setting() must run first: it
 * fetches the view model from the parent, wires the refresh, select-all and settings controls, and
 * subscribes to the "fetch" bus event that actually builds the list through musicItemData. Item
 * taps open MusicPlayActivity with the filtered list and the tapped position, debounced by a flag
 * that a Handler clears one second later. onActivityResult repeats the permission check when the
 * permission screen returns.
 */
package com.mobile.fonetool.ui.fragment

import android.Manifest
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.R
import com.mobile.fonetool.adapter.MusicAdapter
import com.mobile.fonetool.adapter.RecordAdapter
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.repository.StorageDataSource
import com.mobile.fonetool.ui.activity.MusicPlayActivity
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.utils.MediaFile
import com.mobile.fonetool.view.breadcrumbs.model.BreadcrumbItem
import com.mobile.fonetool.viewmodel.BeforeViewModel
import com.mobile.fonetool.viewmodel.HomeViewModel
import com.scwang.smart.refresh.header.ClassicsHeader
import kotlinx.android.synthetic.main.fragment_music.*
import java.io.Serializable
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class MusicFragment : com.mobile.fonetool.base.AppFragment() {
    /**
     * 面包屑导航项
     */
    var breadcrumbItemList: ArrayList<BreadcrumbItem> = arrayListOf()

    private var mConntect: ServiceConnection? = null

    /**
     * Assigned in setting() from the parent's ViewModelProvider, so this fragment and the parent
     * share one HomeViewModel and its records; every listener below assumes setting() has already
     * run.
     */
    lateinit var viewModels: HomeViewModel

    /**
     * 数据列表
     */
    var allMusicAdapter: MusicAdapter? = null
    /**
     * Only musicReceiveItemData assigns this; receive_music_selector notifies it, and the safe
     * call skips that while it is still null.
     */
    var receiveMusicAdapter: MusicAdapter? = null

    /**
     * 防止重复点击的标志位
     */
    private var mButtonClicked = false
    private val CLICK_DELAY_TIME = 1000L//每次允许点击的时间间隔
    /**
     * Created without an explicit Looper, so it posts to the looper of the thread that builds the
     * fragment, and the flag reset runs on that thread.
     */
    private val mHandler = Handler()

    private var mAdapter: RecordAdapter? = null

    /**
     * Layout inflated by AppFragment; the synthetic view properties used below come from this
     * layout.
     */
    override val layout = R.layout.fragment_music

    /**
     * Rebuilt by musicItemData in the same order as allMusicAdapter's items, so a clicked adapter
     * position is also a valid index into the list handed to the player.
     */
    var musicAllRecordList: ArrayList<Record> = ArrayList()
    var musicReceiveRecordList: ArrayList<Record> = ArrayList()

    val viewModel: BeforeViewModel by lazy {
        ViewModelProvider(this).get(BeforeViewModel::class.java)
    }

    override fun setting() {
        super.setting()
        // mParent!! throws if the fragment has no parent at this point.
        viewModels = ViewModelProvider(mParent!!).get(HomeViewModel::class.java)
        val res = requireActivity().resources
        breadcrumbItemList.add(
            BreadcrumbItem.createSimpleItem(
                res.getString(
                    R.string.FileExpressMusic
                )
            )
        )
        refreshLayout_music.setRefreshHeader(ClassicsHeader(activity))
        // A pull installs a fresh StorageDataSource, reloads locations, clears the selection kept
        // by the parent's transferFragment, and keeps the header visible for 1500 ms.
        refreshLayout_music.setOnRefreshListener {
            viewModels.dataSource = StorageDataSource()
            viewModels.updateLocations(this, 1)
            musicMainData(viewModels)
            mParent?.transferFragment?.cancelSelected(viewModels)
            it.finishRefresh(1500)
        }

        breadcrumbs_music_view.setItems(breadcrumbItemList)

        //注册Observer
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        // Bound to this fragment's lifecycle; null values and every value other than 1 are
        // ignored, while 1 re-checks the permission and rebuilds the list.
        LiveEventBus.get("fetch", Int::class.java).observe(this, Observer<Int?> { integer ->
            if (integer == null) return@Observer
            if (integer == 1) {
                //这里是检查并且接受到权限之后刷新列表
                if (ContextCompat.checkSelfPermission(requireContext(), permission) ==
                    PackageManager.PERMISSION_GRANTED
                ) {
                    //接受到权限之后的获取
                    ll_music_empty.visibility = View.GONE
                    rv_music.visibility = View.VISIBLE
                    musicItemData(viewModels)

                } else {
                    ll_music_empty.visibility = View.VISIBLE
                }
            }
        })


        // On first display a granted permission only shows the list views; the records are filled
        // in by the "fetch" handler above, not here.
        if (ContextCompat.checkSelfPermission(requireContext(), permission) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            ll_music_empty.visibility = View.GONE
            musicMainData(viewModels)
        } else {
            ll_music_empty.visibility = View.VISIBLE
        }

        tv_music_setting.setOnClickListener { viewModels.openSetting(this) }

        all_music_selector.setOnCheckedChangeListener { view, isChecked ->
            LogUtil.e("musicAllRecordList====" + musicAllRecordList.size)
            // Checking toggles only the records whose state is 0, e.g. states [0, 1, 0] toggle the
            // first and third and leave the second as it is.
            if (isChecked) {
                for (r in musicAllRecordList) {
                    if (r.state != 0) {
                        continue
                    }
                    viewModels.toggleState(r)
                }
            } else {
                // Unchecking acts only when every record has state 1: [1, 1, 1] sets each to 1 and
                // toggles it, while [1, 0, 1] changes nothing.
                val isAllCheck = musicAllRecordList.all {
                    it.state == 1
                }
                if (isAllCheck) {
                    for (r in musicAllRecordList) {
                        r.state = 1
                        viewModels.toggleState(r)
                    }
                }
            }

            allMusicAdapter?.notifyDataSetChanged()
        }

        receive_music_selector.setOnCheckedChangeListener { view, isChecked ->
            LogUtil.e("isChecked====" + isChecked)
            if (isChecked) {
                for (r in musicReceiveRecordList) {
                    // Unlike the all-songs selector, records in state 4 are toggled here as well
                    // as those in state 0.
                    if (r.state != 0 && r.state != 4) {
                        continue
                    }
                    viewModels.toggleState(r)
                }
            } else {
                val isAllCheck = musicReceiveRecordList.all { it.state == 1 }
                if (isAllCheck) {
                    for (r in musicReceiveRecordList) {
                        r.state = 1
                        viewModels.toggleState(r)
                    }
                }
            }
            receiveMusicAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 音乐主界面数据填入
     */
    private fun musicMainData(viewModel: HomeViewModel) {
        // Only makes the refresh layout and the list visible; it does not load or bind any
        // records.
        refreshLayout_music.visibility = View.VISIBLE
        rv_music.visibility = View.VISIBLE
    }

    /**
     * 音乐item数据填入
     */
    private fun musicItemData(viewModel: HomeViewModel) {
        Log.i("全部歌曲页面", "musicItemData: ")
        allMusicAdapter = MusicAdapter { record ->
            Log.i("record", "musicItemData: ")
            // Selection toggles are dropped while a refresh is running, because the records are
            // being reloaded.
            if (!refreshLayout_music.isRefreshing) {
                viewModel.toggleState(record)
            }
        }
        val res = requireActivity().resources
        allMusicAdapter?.showEmptyView(true, res.getString(R.string.FileExpressMusicEmpty), 1)
        allMusicAdapter?.setOnItemClickLitener(object : MusicAdapter.OnItemClickLitener {
            // A tap is dropped while the debounce flag is set or a refresh is running, so at most
            // one player launch happens per second.
            override fun onItemClick(view: View, position: Int) {
                //如果为true 说明点击间隔时间太短可以阻止事件向下传递
                if (mButtonClicked) {
                    return
                }
                if (refreshLayout_music.isRefreshing) {
                    return
                }
                val intent = Intent(activity, MusicPlayActivity::class.java)
                // The whole filtered list goes into the Intent along with the position, so the
                // player receives the full list and the index of the tapped track.
                intent.putExtra("records", musicAllRecordList as Serializable)
                intent.putExtra("position", position)
                startActivity(intent)
                //设置为true，说明已经点击了一次，那么在间隔事件内发生的点击都不响应
                mButtonClicked = true
                //利用handler延时发送一个消息，在该消息里修改标志位，允许点击响应事件
                mHandler.postDelayed({ mButtonClicked = false }, CLICK_DELAY_TIME)
            }
        })
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        rv_music.layoutManager = linearLayoutManager

        // Decided from all records before the audio filter, so the selector stays visible when
        // records exist but none of them are audio.
        if (viewModel.records.size == 0) {
            all_music_selector.visibility = View.GONE
        } else {
            all_music_selector.visibility = View.VISIBLE
        }

        musicAllRecordList.clear()
        for (r in viewModel.records) {

            // Files are classified by path alone, using MediaFile.isAudioFileType; non-audio
            // records go neither into the list nor into the adapter.
            val isAudio = MediaFile.isAudioFileType(r.path)
            if (!isAudio) {
                continue
            }

            // The list is cleared before this loop, so it holds the same audio records, in the
            // same order, as the adapter below receives on each call.
            musicAllRecordList.add(r!!)
            allMusicAdapter?.add(r)

        }
        // The adapter is attached only after it has been filled, replacing any adapter from an
        // earlier "fetch" event.
        rv_music.adapter = allMusicAdapter
    }

    /**
     * 音乐item数据填入
     */
    private fun musicReceiveItemData(viewModel: HomeViewModel) {
        Log.i("全部歌曲页面", "musicItemData: ")
        receiveMusicAdapter = MusicAdapter { record ->
            Log.i("record", "musicItemData: ")
            // Unlike the all-songs adapter, this toggle runs even while a refresh is in progress.
            viewModel.toggleState(record)
        }
        val res = requireActivity().resources
        receiveMusicAdapter?.showEmptyView(true, res.getString(R.string.FileExpressMusicEmpty), 1)
        receiveMusicAdapter!!.setOnItemClickLitener(object : MusicAdapter.OnItemClickLitener {
            override fun onItemClick(view: View, position: Int) {
                //如果为true 说明点击间隔时间太短可以阻止事件向下传递
                if (mButtonClicked) {
                    return
                }
                val intent = Intent(activity, MusicPlayActivity::class.java)
                // Sends musicReceiveRecordList, so the position must index the receive adapter's
                // items, which are added in the same loop.
                intent.putExtra("records", musicReceiveRecordList as Serializable)
                intent.putExtra("position", position)
                startActivity(intent)
                //设置为true，说明已经点击了一次，那么在间隔事件内发生的点击都不响应
                mButtonClicked = true
                //利用handler延时发送一个消息，在该消息里修改标志位，允许点击响应事件
                mHandler.postDelayed({ mButtonClicked = false }, CLICK_DELAY_TIME)
            }
        })
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        rv_receive_music.layoutManager = linearLayoutManager

        GlobalScope.async {
            // Records are loaded inside the GlobalScope coroutine, so the receive list and adapter
            // fill after this method has already returned.
            val list = viewModel.records(context)
            for (r in list) {


                val isAudio = MediaFile.isAudioFileType(r.path)
                if (!isAudio) {
                    continue
                }
                if (musicReceiveRecordList.size <= list.size) {
                    musicReceiveRecordList.add(r!!)
                }
                receiveMusicAdapter!!.add(r)
            }

            if (musicReceiveRecordList.size == 0) {
                receive_music_selector.visibility = View.GONE
            }

            rv_receive_music.adapter = receiveMusicAdapter
        }

    }

    /**
     * Request code 200 marks the return from the permission screen; on a grant it reloads the data
     * source like a pull-to-refresh, but leaves transferFragment's selection as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        if (requestCode == 200) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    permission
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                //接受到权限之后的获取
                LogUtil.e("通过了权限获取数据")
                ll_music_empty.visibility = View.GONE
                viewModels.dataSource = StorageDataSource()
                viewModels.updateLocations(this, 1)
                musicMainData(viewModels)
            } else {
                ll_music_empty.visibility = View.VISIBLE
            }
            LogUtil.e("获取到权限申请页面返回")
        }
    }

    /**
     * Adds nothing beyond the base class; no listener or Handler callback is cleared here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
