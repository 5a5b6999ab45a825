/*
 * Shows the video records held by the parent activity's HomeViewModel as a vertical list, under a
 * one-item breadcrumb, with pull-to-refresh and a panel shown instead when storage permission is
 * missing. setting() wires everything: a "fetch" event carrying 2, a pull-to-refresh and a return
 * with request code 200 all end in videoItemData, which builds a new adapter from the view model's
 * records. Refresh and the code-200 return first replace the view model's data source and call
 * updateLocations with 2. Taps on a row open VideoPlayActivity, with a one-second guard against
 * repeated taps.
 */
package com.mobile.fonetool.ui.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.R
import com.mobile.fonetool.adapter.VideoAdapter
import com.mobile.fonetool.base.AppFragment
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.repository.StorageDataSource
import com.mobile.fonetool.ui.activity.VideoPlayActivity
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.utils.MediaFile
import com.mobile.fonetool.view.breadcrumbs.model.BreadcrumbItem
import com.mobile.fonetool.viewmodel.HomeViewModel
import com.scwang.smart.refresh.header.ClassicsHeader
import kotlinx.android.synthetic.main.fragment_video.*

class VideoFragment : AppFragment() {
    override val layout = R.layout.fragment_video

    // Assigned in setting(); any use before that throws because the property is lateinit.
    lateinit var viewModels: HomeViewModel
    var adapter: VideoAdapter? = null

    var breadcrumbItemList = ArrayList<BreadcrumbItem>()

    override fun setting() {
        super.setting()
        // The view model comes from the parent activity's store, so this fragment shares one
        // HomeViewModel instance with anything else that asks that activity for it.
        viewModels = mParent!!.viewModels<HomeViewModel>().value

        val res = requireActivity().resources
        breadcrumbItemList.add(BreadcrumbItem.createSimpleItem(res.getString(R.string.FileExpressVideo)))
        breadcrumbs_video_view.setItems(breadcrumbItemList)

        val videoPermissionCode = Manifest.permission.WRITE_EXTERNAL_STORAGE
        // The observer follows this fragment's lifecycle; null and any value other than 2 are
        // ignored.
        LiveEventBus.get("fetch", Int::class.java).observe(this, {
            if (it == null) return@observe

            when (it) {
                // With write-storage permission the list is built and shown; without it only the
                // empty panel shows.
                2 -> if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        videoPermissionCode
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    ll_video_empty.visibility = View.GONE
                    refreshLayout_video.visibility = View.VISIBLE

                    videoItemData(viewModels)
                } else {
                    refreshLayout_video.visibility = View.GONE
                    ll_video_empty.visibility = View.VISIBLE
                }
            }
        })

        tv_video_setting.setOnClickListener {
            viewModels.openSetting(this)
        }

        refreshLayout_video
            .setRefreshHeader(ClassicsHeader(activity))
            .setOnRefreshListener {
                // A fresh StorageDataSource is set before updateLocations, so the reload does not
                // go through the previous source.
                viewModels.dataSource = StorageDataSource()
                viewModels.updateLocations(this, 2)
                mParent?.transferFragment?.cancelSelected(viewModels)
                videoItemData(viewModels)
                // The refresh state lasts 1500 ms, and during that time row taps and selection
                // toggles are ignored because isRefreshing is true.
                it.finishRefresh(1500)
            }
    }

    private fun videoItemData(viewModel: HomeViewModel) {
        // A new adapter is made on every call, so rows from an earlier load are dropped rather
        // than added twice; a row's toggle callback changes its selection state in the view model.
        adapter = VideoAdapter { record: Record ->
            if (refreshLayout_video.isRefreshing) return@VideoAdapter
            viewModel.toggleState(record)
        }

        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL

        rv_video.layoutManager = linearLayoutManager
        val res = requireActivity().resources
        adapter!!.showEmptyView(
            true,
            res.getString(R.string.FileExpressVideoEmpty),
            2
        )
        adapter!!.setOnItemClickListener(object : VideoAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, record: Record) {
                if (mButtonClicked) return
                if (refreshLayout_video.isRefreshing) return
                val intent = Intent(activity, VideoPlayActivity::class.java)
                intent.putExtra("videoPath", record.path)
                intent.putExtra("videoName", record.name)
                startActivity(intent)
                // Ignore further taps until the delay has passed
                mButtonClicked = true
                mHandler.postDelayed(Runnable { mButtonClicked = false }, CLICK_DELAY_TIME)
            }
        })
        // Only records whose path MediaFile.isVideoFileType accepts are added; if none pass, the
        // adapter holds no items.
        viewModel.records.forEach { item ->
            if (!MediaFile.isVideoFileType(item.path)) return@forEach
            adapter!!.add(item)
        }

        // The adapter is attached only after it has been filled.
        rv_video.adapter = adapter
    }

    // Set after a playback launch and cleared by mHandler one CLICK_DELAY_TIME (1000 ms) later, so
    // taps within that second are ignored.
    private var mButtonClicked = false
    private val CLICK_DELAY_TIME = 1000L
    // The no-argument Handler posts to the looper of the thread that constructs this fragment.
    private val mHandler = Handler()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val audioPermissionCode = Manifest.permission.WRITE_EXTERNAL_STORAGE
        when (requestCode) {
            // Request code 200 loads data again the same way as a pull-to-refresh, without the
            // selection reset.
            200 -> {
                if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        audioPermissionCode
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    LogUtil.e("通过了权限获取数据")
                    ll_video_empty.visibility = View.GONE

                    viewModels.dataSource = StorageDataSource()
                    viewModels.updateLocations(
                        this@VideoFragment,
                        2
                    )
                    videoItemData(viewModels)
                } else {
                    ll_video_empty.visibility = View.VISIBLE
                }
                LogUtil.e("获取到权限申请页面返回")
            }
        }
    }

    // Only delegates to the superclass.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
