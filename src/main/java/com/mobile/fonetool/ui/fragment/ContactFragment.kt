/*
 * Shows a contact list taken from a HomeViewModel that the fragment shares with its parent
 * activity, but only when WRITE_EXTERNAL_STORAGE and READ_CONTACTS are both granted. Otherwise it
 * shows an empty layout with a button that opens settings. setting() binds the view model, sets
 * the breadcrumb and shows the progress bar. It also subscribes to the "fetch" event channel; when
 * the value 3 arrives with both permissions granted, the list is built from viewModel.records.
 * Pull-to-refresh, and a return with request code 200, call updateLocations(this, 3) and then
 * rebuild the list through contactItemData.
 */
package com.mobile.fonetool.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.R
import com.mobile.fonetool.adapter.ContactAdapter
import com.mobile.fonetool.base.AppFragment
import com.mobile.fonetool.repository.StorageDataSource
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.view.breadcrumbs.BreadcrumbsView
import com.mobile.fonetool.view.breadcrumbs.model.BreadcrumbItem
import com.mobile.fonetool.viewmodel.HomeViewModel
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

@SuppressLint("NotifyDataSetChanged")
class ContactFragment : AppFragment() {

    /**
     * Null until the first load, then replaced by a new instance on every contactItemData call, so
     * readers use null-checked calls.
     */
    var contactAdapter: ContactAdapter? = null

    /**
     * Assigned at the start of setting(); reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModels: HomeViewModel

    private val fragmentLayout = R.layout.fragment_contact

    /**
     * setting() appends one title item on each run, so running it twice would show the title
     * twice.
     */
    var breadcrumbItemList = ArrayList<BreadcrumbItem>()

    override val layout: Int
        get() = fragmentLayout

    @SuppressLint("UseRequireInsteadOfGet")
    override fun setting() {
        super.setting()
        // shared with the parent activity
        val viewModel: HomeViewModel by mParent!!.viewModels()
        viewModels = viewModel

        breadcrumbItemList.add(BreadcrumbItem.createSimpleItem(requireActivity().resources.getString(R.string.FileExpressContact)))

        requireView().findViewById<BreadcrumbsView>(R.id.breadcrumbs_contact_view)!!.setItems(breadcrumbItemList)

        // The bar stays visible at 50 until a permission branch hides it or a load completes.
        requireView().findViewById<ProgressBar>(R.id.progressBar)!!.visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.progressBar)!!.progress = 50

        var liveDataWithoutBackSticky = LiveEventBus
            .get("fetch", Int::class.java)
        // The observer is tied to this fragment as lifecycle owner, so events are delivered only
        // while the fragment's lifecycle allows it.
        liveDataWithoutBackSticky.observe(this, Observer {
            // Any other posted value is ignored.
            if (it == 3) {
                LogUtil.e("进入到通讯录的页面")
                val permissions2 = arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_CONTACTS
                )
                val permissionList2 = ArrayList<String>()
                for (permission in permissions2) {
                    if (ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                        permissionList2.add(permission)
                    } else {
                        LogUtil.e("无权限" + permission)
                    }
                }
                // The list passes only when every requested permission was granted. For example,
                // if READ_CONTACTS is granted but storage is denied, the list holds one entry, the
                // check fails and the empty layout is shown.
                if (permissionList2.containsAll(permissions2.toList())) {
                    //获取权限
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_contact)!!.visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_contact_empty)!!.visibility = View.GONE
                    //加载适配器
                    contactItemData(viewModels)

                    // The bar is hidden only after the adapter has been built and attached.
                    requireView().findViewById<ProgressBar>(R.id.progressBar)!!.visibility = View.GONE
                } else {
                    requireView().findViewById<ProgressBar>(R.id.progressBar)!!.visibility = View.GONE
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_contact)!!.visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_contact_empty)!!.visibility = View.VISIBLE
                }
            }
        })

        val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS
        )
        val permissionList = ArrayList<String>()
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission)
            } else {
                LogUtil.e("无权限" + permission)
            }
        }
        // This check at setup only switches visibility and loads no data. In the granted case the
        // progress bar stays visible until event 3 arrives.
        if (permissionList.containsAll(permissions.toList())) {
            //获取权限
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_contact)!!.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_contact_empty)!!.visibility = View.GONE
        }else{
            requireView().findViewById<ProgressBar>(R.id.progressBar)!!.visibility = View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_contact)!!.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_contact_empty)!!.visibility = View.VISIBLE
        }

        //去设置
        requireView().findViewById<TextView>(R.id.tv_contact_setting)!!.setOnClickListener {
            viewModels.openSetting(this)
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_contact)!!.setRefreshHeader(ClassicsHeader(this.activity))

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_contact)!!.setOnRefreshListener {
            // A fresh data source is set and updateLocations runs before contactItemData, so the
            // rebuild reads records after that call returns.
            viewModels.dataSource = StorageDataSource()
            viewModels.updateLocations(this, 3)
            contactItemData(viewModels)
            // Clears the selection in the parent's transfer fragment; if either reference is null,
            // the call does nothing.
            mParent?.transferFragment?.cancelSelected(viewModels)
            // Ends the refresh animation after a 1500 ms delay.
            it.finishRefresh(1500)
        }
    }

    @SuppressLint("UseRequireInsteadOfGet", "NotifyDataSetChanged")
    private fun contactItemData(viewModel: HomeViewModel) {

        //通讯录列表
        contactAdapter = ContactAdapter { record ->
            if (!requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_contact)!!.isRefreshing) {
                /**
                 * Taps are ignored while a refresh is running, so the selection cannot change in
                 * the middle of a reload.
                 */
                viewModel.toggleState(record)
            }
        }
        contactAdapter?.showEmptyView(true, requireActivity().resources.getString(R.string.FileExpressContartEmpty), 3)

        val contactLinearLayoutManager = LinearLayoutManager(activity)
        contactLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL

        requireView().findViewById<RecyclerView>(R.id.rv_contact)!!.layoutManager = contactLinearLayoutManager

        // Only records whose isDirectory is true are added. For records [dir A, file B, dir C],
        // the adapter gets A and C.
        for (r in viewModel.records) {
            if (!r.isDirectory) {
                continue
            }
            contactAdapter?.add(r)
        }
        // The adapter is attached only after it is filled, replacing any previous adapter.
        requireView().findViewById<RecyclerView>(R.id.rv_contact)!!.adapter = contactAdapter
    }

    /**
     * Uses the same all-granted check as setting(), but when it passes it also reloads data
     * through updateLocations(this, 3) and rebuilds the list.
     */
    fun getPermissionShow() {
        val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS
        )
        val permissionList = ArrayList<String>()
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission)
            } else {
                LogUtil.e("无权限" + permission)
            }
        }
        if (permissionList.containsAll(permissions.toList())) {
            //获取权限
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_contact)!!.visibility = View.VISIBLE
            viewModels.dataSource = StorageDataSource()
            viewModels.updateLocations(this, 3)
            contactItemData(viewModels)
            requireView().findViewById<LinearLayout>(R.id.ll_contact_empty)!!.visibility = View.GONE
        } else{
            requireView().findViewById<ProgressBar>(R.id.progressBar)!!.visibility = View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_contact)!!.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_contact_empty)!!.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 200 is handled here; other codes are passed to super and nothing more.
        if (requestCode == 200) {
            getPermissionShow()
            LogUtil.e("获取到权限申请页面返回")
        }
    }

    /**
     * Only defers to super. The adapter and view model references stay held by the fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
