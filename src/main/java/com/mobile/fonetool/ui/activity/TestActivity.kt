/*
 * Shows a test screen whose bars are tinted white, and whose button opens an image picker that
 * lets the user choose a single image. The picker's result comes back to the activity under
 * request code 200. As an IBridgePictureBehavior, the activity also gets selector results in
 * onSelectFinish, which logs them and makes the status bar translucent.
 */
package com.mobile.fonetool.ui.activity

import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import com.luck.picture.lib.basic.IBridgePictureBehavior
import com.luck.picture.lib.basic.PictureCommonFragment
import com.luck.picture.lib.immersive.ImmersiveManager
import com.mobile.fonetool.R
import com.mobile.fonetool.base.BaseActivity
import com.mobile.fonetool.repository.DataBaseDataSource
import com.mobile.fonetool.utils.LogUtil
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import kotlinx.android.synthetic.main.activity_test.bt_dialog

class TestActivity : BaseActivity(), IBridgePictureBehavior {

    private var rfaLayout: RapidFloatingActionLayout? = null
    private var rfaButton: RapidFloatingActionButton? = null
    private var rfabHelper: RapidFloatingActionHelper? = null
    private var mNormalPopup: QMUIPopup? = null
    var runnable: Runnable? = null
    var list: ArrayList<String> = ArrayList()
    /**
     * The data source is only created the first time database is read.
     */
    val database by lazy { DataBaseDataSource() }
    /**
     * Bound to the main looper, so any runnable posted here runs on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())

    override fun initLayout(): Int {
        return R.layout.activity_test
    }

    override fun onClick(v: View?) {
    }

    override fun initData() {
        val whiteColor: Int = ContextCompat.getColor(this, R.color.app_color_white)
        // Both bar colors are set to the same white; this runs once in initData, before any click
        // can happen.
        ImmersiveManager.immersiveAboveAPI23(
            this,
            whiteColor,
            whiteColor,
            true
        )

        // Only images are offered, with no selection numbering, thumbnails at 0.85 scale, Glide
        // loading and no preview.
        bt_dialog.setOnClickListener {
            Matisse.from(this)
                .choose(MimeType.ofImage())//图片类型
                .countable(false)
                .maxSelectable(1)//可选择的图片数量
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(GlideEngine())//选择哪个图片加载引擎
                .showPreview(false)
                .forResult(200) // request code
        }
    }

    /**
     * isSuccess is passed straight through as the QMUI icon type constant, not as a boolean; the
     * dialog is shown at once and no reference is kept.
     */
    private fun txTipDialog(msg: String, isSuccess: Int) {
        LogUtil.i("点击到了 弹出弹窗")
        QMUITipDialog.Builder(context)
            .setIconType(isSuccess)
            .setTipWord(msg)
            .create()
            .show()
    }


    override fun initView() {
    }


    /**
     * The result may be null; string concatenation then logs it as "null" and the status bar
     * change still runs.
     */
    override fun onSelectFinish(result: PictureCommonFragment.SelectorResult?) {
        LogUtil.e("获取到了选择结果"+result)
        setTranslucentStatusBar()
    }
    private fun setTranslucentStatusBar() {
        ImmersiveManager.translucentStatusBar(this, true)
    }
}
