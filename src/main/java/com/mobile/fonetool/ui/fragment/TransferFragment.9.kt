package com.mobile.fonetool.ui.fragment

import android.content.ServiceConnection
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ServiceUtils
import com.flyco.tablayout.listener.OnTabSelectListener
import com.mobile.fonetool.R
import com.mobile.fonetool.base.AppFragment
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.service.BinderImpl
import com.mobile.fonetool.service.MessageService
import com.mobile.fonetool.service.TaskRecordService
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.view.CustomDeviceAttachView
import com.mobile.fonetool.view.SelectedPopupWindow
import com.mobile.fonetool.viewmodel.HomeViewModel
import com.wang.avi.AVLoadingIndicatorView

class TransferFragment : AppFragment(), OnTabSelectListener,
    View.OnCreateContextMenuListener {
    private val mFragments = ArrayList<Fragment>()
    private var customAttachView: CustomDeviceAttachView? = null
    private var onPageSelected = 0
    fun cancelSelected(viewModel: HomeViewModel) {
        LogUtil.e("cancelSelected" + onPageSelected)
        // Page 0 also resets every photo type entry's state to 0 before clearing the selection;
        // other pages only select all types and clear.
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
        // Assumes mFragments holds five pages in this order: photo, music, video, contact, file; a
        // shorter list or different order throws here.
        val photoFragment = mFragments[0] as PhotoFragment
        val musicFragment = mFragments[1] as MusicFragment
        val videoFragment = mFragments[2] as VideoFragment
        val connectFragment = mFragments[3] as ContactFragment
        val fileFragment = mFragments[4] as FileFragment
        // The two photo adapter refreshes have their own try blocks so a failure in one still lets
        // the other run.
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
        // These four refreshes share one try block, so an exception in one skips the ones after
        // it.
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

    private var selectedPopupWindow: SelectedPopupWindow? = null
    var mService: TaskRecordService? = null
    private var mConnect: ServiceConnection? = null
    fun taskRecordService() {
        LogUtil.e("taskRecordService  android 消息服务启动")
        val intent = Intent(context, TaskRecordService::class.java)
        val bundle = arguments
        if (bundle != null) {
            // Fragment arguments are passed to the service as intent extras.
            intent.putExtras(bundle)
        }
        mConnect = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                if (service != null) {
                    LogUtil.e("taskRecordService onServiceConnected  消息服务启动")
                    // Expects the binder returned by TaskRecordService to be a BinderImpl, so the
                    // service must run in this process.
                    val binderImpl = service as BinderImpl
                    mService = binderImpl.mService as TaskRecordService
                    if (mService != null) {
                        mService!!.setMTaskRecordListener(TaskRecordCallback(this@TransferFragment))
                    }
                }
            }

            override fun onServiceDisconnected(name: ComponentName?) {}
        }
        // Starting before binding keeps the service alive after unbinding until onDestroy stops
        // it.
        context?.startService(intent)
        context?.bindService(intent, mConnect!!, Context.BIND_AUTO_CREATE)
    }

    /**
     * Returns a new list in input order; it is empty when no item has taskId equal to targetId.
     */
    fun getItemsWithSameId(list: List<ReceiveResourcesEntity>, targetId: Long): List<ReceiveResourcesEntity> {
        val resultList = ArrayList<ReceiveResourcesEntity>()
        for (item: ReceiveResourcesEntity in list) {
            if (item.taskId == targetId) {
                resultList.add(item)
            }
        }
        return resultList
    }

    override fun onResume() {
        super.onResume()
        // Connected state leaves the header untouched; otherwise the header goes back to the
        // unconnected look and the attach view is dismissed.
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

    override fun onDestroy() {
        super.onDestroy()
        if (mParent != null) {
            mParent!!.stopService(Intent(context, TaskRecordService::class.java))
        }
        // mConnect stays null until taskRecordService() runs, so unbinding happens only after a
        // bind attempt.
        if (mConnect != null) {
            context?.unbindService(mConnect!!)
        }
        ServiceUtils.stopService(MessageService::class.java)
    }

    override fun onTabSelect(position: Int) {}
    override fun onTabReselect(position: Int) {
        LogUtil.e("onTabReselect$position")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
