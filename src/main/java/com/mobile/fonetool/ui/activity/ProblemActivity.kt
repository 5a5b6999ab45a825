/*
 * Shows a two-tab screen, help and feedback, and passes picked images on to the feedback tab.
 * initData builds the tab titles from string resources and creates the two fragments. initView
 * hands those titles and fragments to the tab layout, so both must be filled before setTabData
 * runs. onActivityResult forwards the "selectItems" list from request code 200 to the feedback
 * fragment it holds.
 */
package com.mobile.fonetool.ui.activity

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.luck.picture.lib.basic.IBridgePictureBehavior
import com.luck.picture.lib.basic.PictureCommonFragment
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.immersive.ImmersiveManager
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.mobile.fonetool.R
import com.mobile.fonetool.base.BaseActivity
import com.mobile.fonetool.ui.fragment.FeedbackFragment
import com.mobile.fonetool.ui.fragment.QuestionFragment
import com.mobile.fonetool.utils.GlideEngine
import com.mobile.fonetool.utils.LogUtil
import kotlinx.android.synthetic.main.activity_problem.*
import me.zhanghai.android.files.util.activity

class ProblemActivity : BaseActivity() ,IBridgePictureBehavior{

    /**
     * Replaced in initData; index i titles fragmentList[i], so both hold two entries.
     */
    private var mTitles = arrayOf("帮助", "反馈") // 数据源，长度需要与Fragment长度一致

    /**
     * Kept apart from fragmentList so picked images can be sent to it directly.
     */
    private var feedbackFragment : FeedbackFragment?=null
    private val fragmentList = arrayListOf<Fragment>()

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun initLayout(): Int {
        return R.layout.activity_problem
    }

    override fun initData() {
        mTitles = activity!!.resources.run{
            arrayOf(
                getString(R.string.MyDeviceHelp),
                getString(R.string.MyDeviceFeedback)
            )
        }
        // Guard keeps a repeated initData from adding duplicate fragments; the add order, help
        // then feedback, matches the title order.
        if (fragmentList.size <=0){
            feedbackFragment = FeedbackFragment()
            fragmentList.add(QuestionFragment())
            fragmentList.add(feedbackFragment!!)
        }
    }

    override fun initView() {
        val themeColor = ContextCompat.getColor(this, R.color.app_color_white)
       ImmersiveManager.immersiveAboveAPI23(this, themeColor, themeColor, true)
        // Each tab switches the fragment shown inside fl_change to the fragment at the same index.
        tl_4.setTabData(mTitles,this as FragmentActivity,R.id.fl_change,fragmentList)
        rl_back.setOnClickListener {
            finish()
        }
    }
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
      super.onActivityResult(requestCode, resultCode, data)
      // Cancelled or failed results are dropped before any extras are read.
      if (resultCode != RESULT_OK) return
      when (requestCode) {
          200 -> {
              // Returns quietly when the intent carries no "selectItems" list.
              val selectList = data!!.getStringArrayListExtra("selectItems") ?: return
              // Does nothing if initData has not yet created the feedback fragment.
              feedbackFragment?.showSelectedImage(selectList) ?: return
          }
      }
  }
    override fun onClick(v: View?) {

    }

    /**
     * Opens the gallery for images only, allows one pick, hides the camera entry and loads
     * thumbnails through Glide.
     */
    fun openPic(){
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setMaxSelectNum(1)
            .isDisplayCamera(false)
            .setImageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia?>?) {
                }

                override fun onCancel() {
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.e("ProblemActivity onDestroy ")
    }

    private fun setTranslucentStatusBar() {
        ImmersiveManager.translucentStatusBar(this, true)
    }
    /**
     * Only logs the picked result.
     */
    override fun onSelectFinish(result: PictureCommonFragment.SelectorResult?) {
        LogUtil.e("获取到选中的文件======="+result )
    }
}
