/*
 * Shows a browsable list of the files and folders on external storage, driven by a HomeViewModel
 * taken from the parent activity. It adds a breadcrumb trail, swipe-to-delete, pull-to-refresh,
 * per-file selection checkboxes and a floating button whose popup creates a new folder. Every
 * navigation or change goes through viewModels.updatePath, with either a breadcrumb position or a
 * folder path. Two observers then react: currentPositionLiveData grows or trims the breadcrumbs,
 * and pathRecordLiveData refills the adapter and the mirror list used by the swipe menu. setting()
 * reads the view through requireView(), so it must run after the view exists.
 */
package com.mobile.fonetool.ui.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.os.Environment
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.FileUtils
import com.bumptech.glide.Glide
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.mobile.fonetool.R
import com.mobile.fonetool.adapter.AppListAdapter
import com.mobile.fonetool.adapter.AppViewHolder
import com.mobile.fonetool.base.AppFragment
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.model.formatDate
import com.mobile.fonetool.repository.StorageDataSource
import com.mobile.fonetool.ui.activity.MusicPlayActivity
import com.mobile.fonetool.ui.activity.VideoPlayActivity
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.utils.MediaFile
import com.mobile.fonetool.utils.errorToast
import com.mobile.fonetool.view.ClearHistoryDialog
import com.mobile.fonetool.view.RenameDialog
import com.mobile.fonetool.view.SmoothCheckBox
import com.mobile.fonetool.view.breadcrumbs.BreadcrumbsView
import com.mobile.fonetool.view.breadcrumbs.DefaultBreadcrumbsCallback
import com.mobile.fonetool.view.breadcrumbs.model.BreadcrumbItem
import com.mobile.fonetool.viewmodel.HomeViewModel
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList
import com.wangjie.rapidfloatingactionbutton.util.RFABTextUtil
import com.wanglu.photoviewerlibrary.PhotoViewer
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import java.io.File
import java.io.Serializable

/**
 * desc   : 文件分类
 */
class FileFragment : AppFragment() {
    override val layout: Int = R.layout.fragment_file
    /**
     * Assigned in setting(); reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var viewModels: HomeViewModel

    /**
     * Last breadcrumb depth reported by currentPositionLiveData. Refresh, folder creation and the
     * permission result all reload at this depth.
     */
    var currentPos: Int = 0

    /**
     * Created in setting(). Its action lambda toggles a record's selection.
     */
    var adapter: PathAdapter? = null

    /**
     * Kept in a field so the popup's own item listener can dismiss it after opening the rename
     * dialog.
     */
    private var mNormalPopup: QMUIPopup? = null
    /**
     * True while the add button is rotated to -45 degrees. It is flipped once when the popup opens
     * and once when it is dismissed.
     */
    private var isClicked = false
    /**
     * Debounce flag for opening files from the list. It is set on a tap and cleared
     * CLICK_DELAY_TIME later.
     */
    private var mButtonClicked = false
    /**
     * Debounce window in milliseconds.
     */
    private val CLICK_DELAY_TIME: Long = 1000
    /**
     * Bound to the looper of the thread that constructs the fragment, so the delayed reset of
     * mButtonClicked runs on that thread.
     */
    private val mHandler = Handler()

    private var rotate: RotateAnimation? = null

    /**
     * Copy of the last non-null record set from pathRecordLiveData. The swipe menu indexes it by
     * adapter position to find the file to delete, so it must stay in step with the adapter's
     * contents.
     */
    val list = ArrayList<Record>()

    /**
     * Wires up the whole screen. Every view lookup uses requireView(), so this throws if it is
     * called before the view is created.
     */
    override fun setting() {
        setHasOptionsMenu(true)

        // The activity-scoped delegate shares one HomeViewModel with the parent activity. mParent
        // must be non-null here, or this throws. Assigning it to viewModels forces the lazy
        // lookup.
        val viewModel: HomeViewModel by mParent!!.viewModels()
        viewModels = viewModel

        // The checkbox action toggles a record's selection state, but only while no
        // pull-to-refresh is running, so the selection can't change while the list is being
        // reloaded.
        adapter = PathAdapter(viewModels) {
            if (!requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_file)!!.isRefreshing) {
                viewModels.toggleState(it)
            }
        }

        //权限申请
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        // Without the storage permission, only the empty placeholder is shown. The list, the swipe
        // menu and the first load are skipped, and onActivityResult with request code 200 performs
        // the load later.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                permission
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requireView().findViewById<LinearLayout>(R.id.ll_file_empty)!!.setVisibility(View.VISIBLE)
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_file_empty)!!.setVisibility(View.GONE)
            val res: Resources = requireActivity().resources

            // Gives every row the same single right-side delete item with a fixed width of 230 and
            // full row height. The position argument is not used.
            val mSwipeMenuCreator = SwipeMenuCreator { leftMenu, rightMenu, position ->
                val deleteItem = SwipeMenuItem(context)
                    .setBackground(R.color.app_color_red)
                    .setText(res.getString(R.string.RecordNodePageClear))
                    .setTextColor(Color.WHITE)
                    .setWidth(230)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                rightMenu.addMenuItem(deleteItem)
            }

            // The list is set up only when external storage is mounted. Otherwise the user sees an
            // error toast and the activity goes back.
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                requireView().findViewById<SwipeRecyclerView>(R.id.pathPickContent)!!
                    .setLayoutManager(LinearLayoutManager(context))
                requireView().findViewById<SwipeRecyclerView>(R.id.pathPickContent)!!
                    .setOnItemMenuClickListener(OnItemMenuClickListener { menuBridge: SwipeMenuBridge?, position: Int ->
                        menuBridge!!.closeMenu()
                        // The position from the swipe callback indexes the mirror list, not the
                        // adapter.
                        val path = list[position].path
                        val file = File(path)
                        // Folders and files take the same path. They differ only in the
                        // confirmation message: both ask first, then call FileUtils.delete and
                        // report the outcome with a toast.
                        if (file.isDirectory) {
                            val clearHistoryDialog = ClearHistoryDialog(
                                context!!,
                                res.getString(R.string.FileExpressDialogDeleteFolder)
                            ) {
                                // The dialog callback flag. Only true leads to deletion; false
                                // does nothing.
                                if (it) {
                                    if (FileUtils.delete(file)) {
                                        Toast.makeText(
                                            context,
                                            res.getString(R.string.FileExpressToastDeleteSuccess),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        // After a successful delete, the list reloads with
                                        // breadcrumb position 0 rather than currentPos.
                                        viewModels.updatePath(mParent, pos = 0)
                                        LogUtil.e(" 文件删除成功" + path)
                                    } else {
                                        Toast.makeText(
                                            context,
                                            res.getString(R.string.FileExpressToastDeleteFail),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        LogUtil.e(" 文件删除失败" + list[position].path)
                                    }
                                }
                            }
                            // The dialog is shown after its callback is built. Deletion happens
                            // only inside that callback.
                            clearHistoryDialog.showPopupWindow()
                        } else {
                            val clearHistoryDialog = ClearHistoryDialog(
                                context!!,
                                res.getString(R.string.FileExpressDialogDeleteFile)
                            ) {
                                if (it) {
                                    if (FileUtils.delete(file)) {
                                        Toast.makeText(
                                            context,
                                            res.getString(R.string.FileExpressToastDeleteSuccess),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        viewModels.updatePath(mParent, pos = 0)
                                        LogUtil.e(" 文件删除成功" + path)
                                    } else {
                                        Toast.makeText(
                                            context,
                                            res.getString(R.string.FileExpressToastDeleteFail),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        LogUtil.e(" 文件删除失败" + list[position].path)
                                    }
                                }
                            }
                            clearHistoryDialog.showPopupWindow()
                        }
                    })
                requireView().findViewById<SwipeRecyclerView>(R.id.pathPickContent)!!
                    .setSwipeMenuCreator(mSwipeMenuCreator)
                requireView().findViewById<SwipeRecyclerView>(R.id.pathPickContent)!!
                    .setAdapter(adapter)

                // First load at position 0. The position observer then adds the root breadcrumb,
                // because the trail is empty (size 0 equals position 0).
                viewModels.updatePath(mParent, pos = 0)
            } else {
                mParent?.errorToast(R.string.exit)
                mParent?.onBackPressed()
            }
        }

        requireView().findViewById<BreadcrumbsView>(R.id.breadcrumbs_view)!!
            .setCallback(object : DefaultBreadcrumbsCallback<BreadcrumbItem>() {
                // Back and new-location callbacks are deliberately empty. Only onItemClick
                // triggers a reload.
                override fun onNavigateBack(item: BreadcrumbItem?, position: Int) {
                }

                override fun onNavigateNewLocation(newItem: BreadcrumbItem?, changedPosition: Int) {
                }

                override fun onItemClick(view: BreadcrumbsView, position: Int) {
                    super.onItemClick(view, position)
                    // Tapping the crumb at index position reloads that depth. The position
                    // observer then trims the crumbs after it.
                    viewModels.updatePath(mParent, pos = position)
                }
            })

        // ClassicsHeader needs a context. It is built from the fragment's current activity.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_file)!!
            .setRefreshHeader(
                ClassicsHeader(
                    activity
                )
            )
        // A refresh reloads the current depth and asks the parent's transferFragment to cancel its
        // selections. The header is closed after 1500 ms whether or not the load has finished.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_file)!!
            .setOnRefreshListener {
                viewModels.updatePath(mParent, pos = currentPos)
                mParent?.transferFragment?.cancelSelected(viewModels)
                it.finishRefresh(1500)
            }
        requireView().findViewById<TextView>(R.id.tv_file_setting)!!.setOnClickListener {
            // The settings text hands this fragment to the view model's openSetting.
            viewModels.openSetting(this)
        }

        // Keeps the breadcrumb trail in step with the depth. Example: crumbs [root, A] (size 2)
        // and new position 2 gives a third crumb. Position 0 with size 3 calls removeItemAfter(2),
        // then removeItemAfter(1). A position greater than the size makes the loop range empty, so
        // the trail is left as is.
        viewModels.currentPositionLiveData.observe(this) {
            // A null emission leaves both currentPos and the breadcrumbs untouched.
            if (it == null) return@observe

            currentPos = it
            val size = requireView().findViewById<BreadcrumbsView>(R.id.breadcrumbs_view)!!.items.size
            if (it == size) {
                // The new crumb's label comes from currentPath read at this moment. It is assumed
                // to already point at the folder for this position.
                val path = viewModels.currentPath
                requireView().findViewById<BreadcrumbsView>(R.id.breadcrumbs_view)!!
                    .addItem(
                        BreadcrumbItem.createSimpleItem(
                            if (it == 0) getString(R.string.FileExpressFile) else path?.name ?: getString(
                                R.string.FileExpressFile
                            )
                        )
                    )
            } else {
                // Counts down from the last index to it+1. Each step calls removeItemAfter on the
                // index before it.
                for (i in requireView().findViewById<BreadcrumbsView>(R.id.breadcrumbs_view)!!.items.size - 1 downTo it + 1) {
                    requireView().findViewById<BreadcrumbsView>(R.id.breadcrumbs_view)!!
                        .removeItemAfter(i)
                }
            }
        }

        // Each new record set replaces the adapter's contents. The mirror list is refreshed only
        // for non-null data, and the layout manager and adapter are reattached on every emission.
        observe(viewModels.pathRecordLiveData) {
            adapter?.clear()
            adapter?.add(it)
            it?.let {
                list.clear()
                list.addAll(it.toList())
            }
            requireView().findViewById<SwipeRecyclerView>(R.id.pathPickContent)!!
                .setLayoutManager(LinearLayoutManager(requireContext()))
            requireView().findViewById<SwipeRecyclerView>(R.id.pathPickContent)!!.setAdapter(adapter)
        }
        // The rapid floating action content gets one item with an empty label and blue icon
        // colours. Its shadow radius and vertical offset are both 5 dp, converted with dip2px.
        val rfaContent = RapidFloatingActionContentLabelList(requireContext())
        val items: MutableList<RFACLabelItem<Any>> =
            java.util.ArrayList<RFACLabelItem<Any>>()
        items.add(
            RFACLabelItem<Any>()
                .setLabel("")
                .setIconNormalColor(R.color.app_color_blue)
                .setIconPressedColor(R.color.app_color_blue)
                .setWrapper(0)
        )
        rfaContent
            .setItems(items).setIconShadowRadius(RFABTextUtil.dip2px(requireContext(), 5f))
            .setIconShadowColor(R.color.app_color_blue).setIconShadowDy(
                RFABTextUtil.dip2px(requireContext(), 5f)
            )
        val rfaButton: RapidFloatingActionButton =
            requireView().findViewById<RapidFloatingActionButton>(R.id.card_list_sample_rfab)!!
        // build() links the layout, the button and the label-list content.
        val rfabHelper = RapidFloatingActionHelper(
            requireContext(),
            requireView().findViewById<RapidFloatingActionLayout>(R.id.card_list_sample_rfal)!!,
            rfaButton,
            rfaContent
        ).build()

        // Each tap rotates the add button and builds a fresh popup. The current isClicked value
        // picks the direction: from 0 to -45 degrees when it is false, and back when it is true.
        requireView().findViewById<FloatingActionButton>(R.id.fab)!!.setOnClickListener {
            val rotation = if (isClicked) {
                LogUtil.e("回到了0度")
                createRotateAnimation(-45F, 0F)
            } else {
                LogUtil.e("旋转了45度")
                createRotateAnimation(0F, -45F)
            }
            requireView().findViewById<FloatingActionButton>(R.id.fab)!!.startAnimation(rotation)

            val res: Resources = requireActivity().resources
            //按钮生成关联的PopupWindow
            val items = arrayOf(res.getString(R.string.FileExpressNewFolder))
            val data = ArrayList<String>()
            data.addAll(listOf<String>(*items))
            val adapter =
                ArrayAdapter(requireContext(), R.layout.simple_list_item, data)
            // Any item position opens the rename dialog for the current directory. currentPath!!
            // throws if no path has been loaded yet.
            val onItemClickListener =
                AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
                    if (mNormalPopup != null) {
                        // RenameDialog gets the current directory's path and reports success or
                        // failure through its boolean callback.
                        val renameDialog = RenameDialog(requireContext(), viewModels.currentPath!!.path) {
                            if (it) {
                                Toast.makeText(
                                    context,
                                    res.getString(R.string.FileExpressToastCreateSuccess),
                                    Toast.LENGTH_SHORT
                                ).show()
                                // On success, reloads the current depth so the new folder appears
                                // in the list.
                                viewModels.updatePath(mParent, pos = currentPos)
                            } else {
                                Toast.makeText(
                                    context,
                                    res.getString(R.string.FileExpressToastCreateFail),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                        renameDialog.showPopupWindow()
                        // The popup is dismissed once the dialog is showing, which triggers
                        // onDismiss below.
                        mNormalPopup?.dismiss()
                    }
                }
            // A 250 by 300 dp list popup anchored on img_add. It prefers to open above the anchor
            // with a 5 dp offset.
            mNormalPopup = QMUIPopups.listPopup(
                context,
                QMUIDisplayHelper.dp2px(context, 250),
                QMUIDisplayHelper.dp2px(context, 300),
                adapter,
                onItemClickListener
            )
                .animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER)
                .preferredDirection(QMUIPopup.DIRECTION_TOP)
                .shadow(true)
                .offsetYIfTop(QMUIDisplayHelper.dp2px(context, 5))
                .skinManager(QMUISkinManager.defaultInstance(context))
                .radius(0)
                .onDismiss {
                    // Dismissal always animates from -45 back to 0, whatever the current angle is,
                    // and then flips isClicked.
                    val rotation = createRotateAnimation(-45F, 0F)
                    requireView().findViewById<FloatingActionButton>(R.id.fab)!!
                        .startAnimation(rotation)
                    isClicked = !isClicked
                }
                .show(requireView().findViewById<ImageView>(R.id.img_add)!!)

            // This flip runs right after show(). Example: isClicked false, tap, so it becomes
            // true; dismiss flips it back to false, ready for the next tap.
            isClicked = !isClicked
        }

        // img_add only logs its own clicks. It serves as the popup's anchor.
        requireView().findViewById<ImageView>(R.id.img_add)!!.setOnClickListener {
            LogUtil.e("点击到了=========fl_add_file=")
        }
    }

    /**
     * 创建旋转动画
     */
    private fun createRotateAnimation(from: Float, to: Float): RotateAnimation {
        // Pivots at the centre of the view, since both pivots are RELATIVE_TO_SELF 0.5.
        val rotate = RotateAnimation(
            from,
            to,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        rotate.setDuration(300)
        // Keeps the end angle after the 300 ms animation ends, so the button stays rotated until
        // the next animation.
        rotate.setFillAfter(true)
        return rotate
    }

    /**
     * 接收权限申请页面返回的结果。
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        // Only request code 200 is handled. Other results reach only the superclass.
        if (requestCode == 200) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Permission still denied: the empty placeholder stays visible and nothing is
                // loaded.
                requireView().findViewById<LinearLayout>(R.id.ll_file_empty)!!.setVisibility(View.VISIBLE)
            } else {
                LogUtil.e("通过了权限获取数据")
                requireView().findViewById<LinearLayout>(R.id.ll_file_empty)!!.setVisibility(View.GONE)

                // Granted: installs a new StorageDataSource, updates the locations with argument
                // 1, and reloads at currentPos.
                viewModels.dataSource = StorageDataSource()
                viewModels.updateLocations(this, 1)
                viewModels.updatePath(
                    mParent,
                    pos = currentPos
                )
            }
            LogUtil.e("获取到权限申请页面返回")
        }
    }

    /**
     * Inner so it can reach requireView(), mParent and the mButtonClicked debounce of the
     * enclosing fragment. action is called when a row's checkbox is tapped.
     */
    inner class PathAdapter(val viewModel: HomeViewModel, val action: (Record) -> Unit) :
        AppListAdapter<Record>(R.layout.item_path) {

        /**
         * Picks the icon, fills in the name and formatted date, and wires the checkbox and row
         * taps. Each rebind replaces the listeners.
         */
        override fun onBindViewHolder(holder: AppViewHolder, position: Int, data: Record) {
            val itemImg: ImageView = holder.view(R.id.item_path_icon) as ImageView

            val isImage = MediaFile.isImageFileType(data.path)
            val isVideo = MediaFile.isVideoFileType(data.path)
            val isAudio = MediaFile.isAudioFileType(data.path)
            val isPDF = MediaFile.isPDFFileType(data.path)
            val isWord = MediaFile.isWordFileType(data.path)
            val isExcel = MediaFile.isExcelFileType(data.path)
            val isTxt = MediaFile.isTxtFileType(data.path)
            val isPPT = MediaFile.isPPTFileType(data.path)

            // Directories always get the folder icon. For files the first matching type wins:
            // images and videos load a preview from their own path, and a PPT match uses the same
            // img_pdf icon as PDF. Unmatched files get the generic document icon.
            when (data.isDirectory) {
                false -> {
                    when {
                        isImage || isVideo -> {
                            Glide.with(itemImg).load(data.path)
                                .into(itemImg)
                        }
                        isAudio -> {
                            Glide.with(itemImg).load(R.mipmap.img_music_default).into(itemImg)
                        }
                        isPPT -> {
                            Glide.with(itemImg).load(R.mipmap.img_pdf).into(itemImg)
                        }
                        isWord -> {
                            Glide.with(itemImg).load(R.mipmap.img_word).into(itemImg)
                        }
                        isTxt -> {
                            Glide.with(itemImg).load(R.mipmap.img_txt).into(itemImg)
                        }
                        isPDF -> {
                            Glide.with(itemImg).load(R.mipmap.img_pdf).into(itemImg)
                        }
                        isExcel -> {
                            Glide.with(itemImg).load(R.mipmap.img_excel).into(itemImg)
                        }
                        else -> {
                            Glide.with(itemImg).load(R.mipmap.img_other_documents).into(itemImg)
                        }
                    }
                }
                else -> {
                    Glide.with(itemImg).load(R.mipmap.img_file_default).into(itemImg)
                }
            }

            // The extra line shows the record's date through formatDate.
            holder.text(R.id.item_path_name, data.name)
            holder.text(R.id.item_path_extra, data.date.formatDate())

            //选择按钮
            var mCheckBox = holder.view(R.id.item_file_selector) as SmoothCheckBox
            // Folders hide the checkbox, so only files can be selected.
            if (data.isDirectory)
                mCheckBox.visibility = View.GONE
            else
                mCheckBox.visibility = View.VISIBLE
            // After toggling, every row is rebound so each checkbox redraws from its record's
            // state.
            mCheckBox.setOnClickListener {
                action(data)
                notifyDataSetChanged()
            }

            //item点击事件
            holder.itemView.setOnClickListener {
                // A folder tap opens the folder by its path unless a refresh is running. A folder
                // tapped during a refresh falls through, but the refresh check below stops it too,
                // so nothing happens.
                if (data.isDirectory) {
                    if(!requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_file)!!.isRefreshing) {
                        viewModel.updatePath(mParent, data.path)
                        return@setOnClickListener
                    }
                }

                // Files open only when no refresh is running and the debounce is clear. Types
                // other than video, audio and image open nothing, but they still start the
                // debounce.
                if (!mButtonClicked&&!requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_file)!!.isRefreshing) {
                    //视频播放
                    if (isVideo) {
                        var intent =
                            Intent(holder.itemView.context, VideoPlayActivity::class.java)
                        intent.putExtra("videoPath", data.path)
                        intent.putExtra("videoName", data.name)
                        holder.itemView.context.startActivity(intent)
                    }
                    //音频播放
                    else if (isAudio) {
                        // The player gets a one-item list starting at index 0, so only the tapped
                        // track is queued.
                        val musicAllRecordList = ArrayList<Record>()
                        musicAllRecordList.add(data)
                        val intent = Intent(holder.itemView.context, MusicPlayActivity::class.java)
                        intent.putExtra("records", musicAllRecordList as Serializable)
                        intent.putExtra("position", 0)
                        holder.itemView.context.startActivity(intent)
                    }
                    //图片查看
                    else if (isImage) {
                        // Opens the single image, using the tapped row as the view it opens from.
                        // Glide loads the full image into the viewer's ImageView.
                        var imgPath = data.path
                        PhotoViewer
                            .setClickSingleImg(imgPath, it)
                            .setShowImageViewInterface(object :
                                PhotoViewer.ShowImageViewInterface {
                                override fun show(iv: ImageView, url: String) {
                                    Glide.with(iv.context)
                                        .load(url)
                                        .into(iv)
                                }

                            }).start(mParent!!)
                    }
                    // Example: a second tap within 1000 ms of the first is ignored. After the
                    // delayed reset, taps work again.
                    mButtonClicked = true
                    // CLICK_DELAY_TIME 内按钮不可再次点击
                    mHandler.postDelayed({ mButtonClicked = false }, CLICK_DELAY_TIME)
                }

            }

            // The checkbox is checked whenever the record's state is non-zero.
            holder.check(R.id.item_file_selector, data.state != 0)
        }
    }

    /**
     * Adds nothing beyond the superclass teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
