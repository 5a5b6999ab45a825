package com.mobile.fonetool.ui.fragment

import android.content.ServiceConnection
import android.graphics.Color
import android.os.Handler
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.cyrara.widget.badgeview.BadgeView
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.tabs.TabLayoutMediator
import com.mobile.fonetool.R
import com.mobile.fonetool.base.AppFragment
import com.mobile.fonetool.model.OperaEntity
import com.mobile.fonetool.model.OperaReceiveEntity
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.repository.DataBaseDataSource
import com.mobile.fonetool.service.FileService
import com.mobile.fonetool.service.TaskRecordService
import com.mobile.fonetool.view.CustomDeviceAttachView
import com.mobile.fonetool.view.ReceiveDialog
import com.mobile.fonetool.view.SelectedPopupWindow
import com.mobile.fonetool.view.SendDialog
import com.mobile.fonetool.viewmodel.HomeViewModel
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.zyyoona7.popup.EasyPopup

class TransferFragment : AppFragment(), OnTabSelectListener,
    View.OnCreateContextMenuListener {
    override val layout: Int = R.layout.fragment_transfer

    /**
     * Built on first access rather than with the fragment; the default lazy is synchronized, so
     * only one instance is ever created.
     */
    val database: DataBaseDataSource by lazy {
        DataBaseDataSource()
    }

    private var mButtonClicked = false

    var mFileServiceConnect: ServiceConnection? = null
    private var mNormalPopup: QMUIPopup? = null
    var deviceName: String? = null
    var badgeView: BadgeView? = null
    private var changeCallback: ViewPager.OnPageChangeListener? = null
    private var customAttachView: CustomDeviceAttachView? = null
    var dialog: SendDialog? = null
    private var mediator: TabLayoutMediator? = null


    var mConnect: ServiceConnection? = null
    var mService: TaskRecordService? = null
    var mFileService: FileService? = null


    var mCirclePop: EasyPopup? = null
    var operaContactEntity: OperaReceiveEntity? = null
    var receiveData: OperaEntity? = null
    var receiveDialog: ReceiveDialog? = null
    var selectedPopupWindow: SelectedPopupWindow? = null
    var transferFragment: TransferFragment? = null
    var onPageSelected = 0
    var state = 0
    var fileTotal = 0
    var currentFilePosition = 0
    var isFirstFile = true
    var isStartFile = true
    var isAnalysis = false
    var isFinish = false


    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: HomeViewModel


    val mFragments: ArrayList<Fragment> = ArrayList()
    /**
     * Parsed once per fragment instance; "#RRGGBB" yields a fully opaque color, and a malformed
     * string would throw IllegalArgumentException here.
     */
    private val activeColor = Color.parseColor("#126FED")
    private val normalColor = Color.parseColor("#999999")
    private val activeSize = 15
    private val normalSize = 14
    private val CLICK_DELAY_TIME: Long = 2000
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this fragment, and
     * throws if that thread has none.
     */
    private val mHandler = Handler()
    var finishData: String = ""
    var isFinishAnalysis = true
    /**
     * Typed as read-only List, so updating it means assigning a new list.
     */
    var resources: List<ReceiveResourcesEntity> = ArrayList()
    var pathName: ArrayList<String> = ArrayList()
    var taskQueueList: ArrayList<TaskRecord?> = ArrayList()
    var resourcesQueueList: List<ReceiveResourcesEntity> = ArrayList()


    var isReceiveCancel = true
}
