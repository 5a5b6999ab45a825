/*
 * Shows the phone's photos grouped by type, using two lists that swap visibility: a vertical
 * category list (rv_photo) and a 4-column grid of one category's records (rv_photo_detail). All
 * data comes from the HomeViewModel shared with the parent activity. photoCountData rebuilds the
 * category list and copies each category's records into recordList, and photoItemData then opens
 * one category by its index into both. A "fetch" event of 0, pull-to-refresh and a return with
 * request code 200 each reload the categories. The event and the return reload only when the
 * write-storage permission is granted and otherwise show the empty view with its settings button.
 */
package com.mobile.fonetool.ui.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.ImageView

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.R
import com.mobile.fonetool.adapter.FileAdapter
import com.mobile.fonetool.adapter.ItemDecoration
import com.mobile.fonetool.adapter.PhotoTypeAdapter
import com.mobile.fonetool.base.AppFragment
import com.mobile.fonetool.model.PhotoType
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.repository.StorageDataSource
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.view.breadcrumbs.BreadcrumbsView
import com.mobile.fonetool.view.breadcrumbs.DefaultBreadcrumbsCallback
import com.mobile.fonetool.view.breadcrumbs.model.BreadcrumbItem
import com.mobile.fonetool.viewmodel.HomeViewModel
import com.scwang.smart.refresh.header.ClassicsHeader
import com.wanglu.photoviewerlibrary.PhotoViewer
import kotlinx.android.synthetic.main.fragment_photo.*

class PhotoFragment : AppFragment() {

    override val layout: Int = R.layout.fragment_photo

    // Taken from the parent activity in setting, so setting must run before any other method here
    // reads it.
    lateinit var viewModels: HomeViewModel

    lateinit var photoTypeAdapter: PhotoTypeAdapter

    lateinit var mAdapter: FileAdapter

    // Holds one record list per category, in the same order as viewModel.recordsPhotoType.
    // photoItemData indexes both with the same position, so photoCountData clears and rebuilds
    // this list on every reload.
    var recordList = ArrayList<ArrayList<Record>>()

    // The first crumb is the root photo label added in setting, and photoItemData appends the
    // opened category's name after it. Nothing in this class removes crumbs.
    var breadcrumbItemList = ArrayList<BreadcrumbItem>()

    val recordsPhotoType = ArrayList<PhotoType>()

    // A value of 0 means the category list is showing and any other value means the grid is.
    // photoItemData sets it to 1, and a breadcrumb click sets it to the clicked index.
    var currPos: Int = 0

    //首次相册加载
    var isFirstAdd = true

    var isClickable = true


    override fun setting() {
        super.setting()
        // The delegate resolves against the parent activity, so this fragment sees the same view
        // model instance as the activity.
        val viewModel by mParent!!.viewModels<HomeViewModel>()
        viewModels = viewModel
        breadcrumbItemList.add(
            BreadcrumbItem.createSimpleItem(
                requireActivity().resources.getString(R.string.FileExpressPhoto)
            )
        )
        breadcrumbs_view.setItems(breadcrumbItemList)
        breadcrumbs_view.setCallback(object : DefaultBreadcrumbsCallback<BreadcrumbItem>() {

            override fun onNavigateBack(item: BreadcrumbItem?, position: Int) {
            }

            override fun onNavigateNewLocation(newItem: BreadcrumbItem?, changedPosition: Int) {

            }

            // Only the root crumb at position 0 changes the screen: it re-enables pull-to-refresh
            // and brings the category list back. Other positions only update currPos.
            override fun onItemClick(view: BreadcrumbsView, position: Int) {
                super.onItemClick(view, position)
                currPos = position
                when (position) {
                    0 -> {
                        refreshLayout.setEnableRefresh(true)
                        rv_photo_detail.visibility = View.GONE
                        rv_photo.visibility = View.VISIBLE
                    }
                }
            }
        })
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE

        // Only the value 0 triggers a reload, and only when permission is granted. Null and all
        // other values are ignored.
        val fetchObservable = LiveEventBus.get("fetch", Int::class.java)
        fetchObservable.observe(this, Observer {
            when (it) {
                null -> {

                }
                0 -> {
                    LogUtil.e("更新相册中==fetch=$it")
                    if (ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                        refreshLayout.visibility = View.VISIBLE
                        ll_photo_empty.visibility = View.GONE
                        photoCountData(viewModels)
                    } else {
                        progressBar.visibility = View.GONE
                        refreshLayout.visibility = View.GONE
                        ll_photo_empty.visibility = View.VISIBLE
                    }
                }
            }
        })

        // Only sets the initial visibility. No data is loaded here; loading waits for a fetch
        // event, a refresh or the settings return.
        if (ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            ll_photo_empty.visibility = View.GONE
            refreshLayout.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
            refreshLayout.visibility = View.GONE
            ll_photo_empty.visibility = View.VISIBLE
        }

        tv_photos_setting.setOnClickListener {
            LogUtil.e("点击到权限设置")
            viewModels.openSetting(this)
        }

        /**
         * 刷新监听事件
         */

        refreshLayout.setRefreshHeader(ClassicsHeader(activity))

        // Replaces the data source, reloads the location, rebuilds the categories and clears
        // selection in the transfer fragment. finishRefresh(1500) ends the header animation after
        // a 1500 ms delay.
        refreshLayout.setOnRefreshListener { bodyLayout ->
            isClickable = false
            viewModels.dataSource = StorageDataSource()
            viewModels.updateLocation(this, 0)
            photoCountData(viewModels)
            mParent?.transferFragment?.cancelSelected(viewModels)
            bodyLayout.finishRefresh(1500)
            isClickable = true
        }

    }

    /**
     * 分类数据整合
     */
    private fun photoCountData(viewModel: HomeViewModel) {
        refreshLayout.setEnableRefresh(true)
        // A new adapter is built on every reload. Its callback toggles a whole category's
        // selection through toggleStates and is ignored while a refresh is running.
        photoTypeAdapter =
            PhotoTypeAdapter(requireActivity().applicationContext) {
                if (refreshLayout.isRefreshing) {
                    return@PhotoTypeAdapter
                }
                viewModel.toggleStates(it)
            }
        //判断显示RecyclerView
        when (currPos) {
            // Keeps whichever list matches currPos, so a reload while a category is open leaves
            // the grid visible.
            0 -> {
                rv_photo.visibility = View.VISIBLE
                rv_photo_detail.visibility = View.GONE
            }
            else -> {
                rv_photo.visibility = View.GONE
                rv_photo_detail.visibility = View.VISIBLE
            }
        }
        //单条item点击事件
        photoTypeAdapter.setOnItemClickLitener(object : PhotoTypeAdapter.OnItemClickLitener {
            // Category taps are ignored during a refresh, because the category data is being
            // rebuilt at that moment.
            override fun onItemClick(view: View, position: Int) {
                //导航栏状态动态变换
                if (refreshLayout.isRefreshing) {
                    return
                }
                photoItemData(viewModel, position)
                rv_photo_detail.visibility = View.VISIBLE
                rv_photo.visibility = View.GONE
            }
        })
        rv_photo.layoutManager = LinearLayoutManager(activity).apply {
            orientation = RecyclerView.VERTICAL
        }
        photoTypeAdapter.add(viewModel.recordsPhotoType)
        progressBar.visibility = View.GONE

        // Clearing before refilling keeps recordList index-aligned with recordsPhotoType.
        recordList.clear()
        for (item in viewModel.recordsPhotoType) {
            recordList.add(item.recordList)
        }
        rv_photo.adapter = photoTypeAdapter
        photoTypeAdapter.showEmptyView(true, requireActivity().resources.getString(R.string.FileExpressPhotoEmpty), 0)
    }

    /**
     * 单条item数据整合
     */
    private fun photoItemData(viewModel: HomeViewModel, position: Int) {
        // Pull-to-refresh stays off while the grid is open; only the root crumb turns it back on.
        refreshLayout.setEnableRefresh(false)
        currPos = 1
        mAdapter =
            FileAdapter {
                try {
                    viewModel.togglePosState(it, viewModel.recordsPhotoType[position])
                    //动态更改状态
                    if (it.state != 0) {
                        //判断条目是新增还是删除
                        Loop@ for (item in recordList[position]) {
                            if (item.state == 0) {
                                viewModel.recordsPhotoType[position].state = 0
                                break@Loop
                            } else {
                                viewModel.recordsPhotoType[position].state = 1
                            }
                        }

                    } else {
                        viewModel.recordsPhotoType[position].state = 0
                    }
                    //更新分类特殊状态条目的视图
                    photoTypeAdapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        mAdapter.showEmptyView(true, requireActivity().resources.getString(R.string.FileExpressPhotoEmpty), 0)
        rv_photo.visibility = View.GONE
        rv_photo_detail.visibility = View.VISIBLE

        //记录breadCrumbs
        try {
            // Appends the opened category's name after the existing crumbs. An out-of-range
            // position is caught and printed, so no crumb is added in that case.
            breadcrumbItemList.add(
                BreadcrumbItem.createSimpleItem(
                    viewModel.recordsPhotoType[position].typeName
                )
            )
            breadcrumbs_view.setItems(breadcrumbItemList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //单条item点击事件
        mAdapter.setOnItemClickListener(object : FileAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, record: Record) {
                // Opens a full-screen viewer for the tapped record's path. Glide loads the image
                // and falls back to the documents icon on error.
                PhotoViewer.setClickSingleImg(record.path, view!!)
                    .setShowImageViewInterface(object : PhotoViewer.ShowImageViewInterface {
                        override fun show(iv: ImageView, url: String) {
                            // 用glide加载图片
                            Glide.with(iv.context)
                                .load(url)
                                .error(R.mipmap.img_other_documents)
                                .into(iv)
                        }
                    })
                    .start(this@PhotoFragment)
            }
        })
        rv_photo_detail.layoutManager = GridLayoutManager(activity, 4).apply {
            orientation = RecyclerView.VERTICAL
        }
        //ITEM间距
        if (isFirstAdd) {
            // The grid view is reused across every category, and each addItemDecoration call
            // stacks another spacing. The flag therefore makes sure the 10 spacing is added only
            // once.
            rv_photo_detail.addItemDecoration(ItemDecoration(10))
            isFirstAdd = false
        }
        rv_photo_detail.adapter = mAdapter
        // Fills the grid from the list copied for this category in photoCountData, not straight
        // from the view model.
        mAdapter.add(recordList[position])

    }


    // Request code 200 repeats the refresh reload when permission is now granted, but does not
    // clear the transfer fragment's selection. On denial it shows the empty view and leaves
    // refreshLayout's visibility unchanged.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        when (requestCode) {
            200 -> {
                if (ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                    LogUtil.e("通过了权限获取数据")
                    ll_photo_empty.visibility = View.GONE
                    refreshLayout.visibility = View.VISIBLE
                    viewModels.dataSource = StorageDataSource()
                    viewModels.updateLocation(this, 0)
                    photoCountData(viewModels)
                } else {
                    progressBar.visibility = View.GONE
                    ll_photo_empty.visibility = View.VISIBLE
                }
                LogUtil.e("获取到权限申请页面返回")
            }
            else -> {

            }
        }
    }

    // Hands the result to the superclass and only logs the request code; nothing here reloads
    // data.
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        LogUtil.e("获取权限回调成功$requestCode")
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
