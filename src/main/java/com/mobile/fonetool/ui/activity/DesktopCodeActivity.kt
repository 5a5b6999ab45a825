/*
 * Fetches a code from the server, shows it, and lets the user copy it. initData wires the back
 * button and starts generateCode, which posts an empty JSON body with the stored access token. A
 * loading tip dialog stays up until success writes the returned code into tv_desktop_code, or
 * failure shows a toast. Tapping that text copies it to the clipboard, shows a centered custom
 * toast, then ignores further taps for three seconds.
 */
package com.mobile.fonetool.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.mobile.fonetool.R
import com.mobile.fonetool.base.BaseActivity
import com.mobile.fonetool.http.BaseObserver
import com.mobile.fonetool.http.RetrofitHandler
import com.mobile.fonetool.http.RxTransformerHelper
import com.mobile.fonetool.model.BaseResponseEntity
import com.mobile.fonetool.model.generateCode
import com.mobile.fonetool.utils.SpUtil
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import okhttp3.MediaType
import okhttp3.RequestBody

class DesktopCodeActivity : BaseActivity() {

    /**
     * Blocks repeat copies: set true after a copy and reset by a delayed post, so taps within
     * CLICK_DELAY_TIME do nothing.
     */
    private var mButtonClicked = false
    private val CLICK_DELAY_TIME = 3000L // 3秒
    /**
     * Created while the activity is built, so the delayed reset runs on that thread's looper.
     */
    private val mHandler = Handler()

    override fun initLayout(): Int {
        return R.layout.activity_desktop_code
    }

    override fun initData() {
        findViewById<RelativeLayout>(R.id.rl_back)!!.setOnClickListener {
            finish()
        }
        // The request is only started here; until it succeeds the text view keeps the layout's
        // initial text.
        generateCode()
        findViewById<TextView>(R.id.tv_desktop_code)!!.setOnClickListener {
            if (!mButtonClicked) {
                // 获取剪贴板
                val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // 创建待复制的文本
                val clipData = ClipData.newPlainText("Copied Text", findViewById<TextView>(R.id.tv_desktop_code)!!.text)
                clipboardManager.setPrimaryClip(clipData)
                copySuccess()
                mButtonClicked = true
                // Example: a tap at 0 ms copies, taps up to 3000 ms are ignored, and the next tap
                // after that copies again.
                mHandler.postDelayed({
                    mButtonClicked = false
                }, CLICK_DELAY_TIME)

            }
        }
    }

    override fun initView() {
    }

    override fun onClick(v: View?) {
    }

    private fun generateCode() {
        // Stores the dialog in tipDialog so either callback can dismiss it.
        tip(this.getString(R.string.AMRegisterCode_Loading), 1)
        val bodyList: HashMap<String, Any> = hashMapOf()
        val gson = Gson()
        // bodyList is empty, so Gson produces the body {}.
        val json = gson.toJson(bodyList)
        val body = RequestBody.create(MediaType.parse("text/plain"), json)
        val data = RetrofitHandler.getInstance().apiService.generateCode(SpUtil.getString("accessToken"), body)
            .compose(RxTransformerHelper.observableIO2Main(context))
        data.subscribe(object : BaseObserver<BaseResponseEntity<generateCode>>() {
            override fun onSuccess(tBaseEntity: BaseResponseEntity<generateCode>) {
                tipDialog?.dismiss()
                findViewById<TextView>(R.id.tv_desktop_code)!!.text = tBaseEntity.data.code
            }

            override fun onFailure(errorMessage: String?) {
                tipDialog?.dismiss()
                // A null message shows an empty toast.
                Toast.makeText(this@DesktopCodeActivity, errorMessage ?: "", Toast.LENGTH_SHORT).show()
                if (errorMessage!!.contains("timeout")) {
                } else {

                }
            }
        })
    }

    var tipDialog: QMUITipDialog? = null
    /**
     * Each call builds a new dialog and overwrites tipDialog, so only the latest one can be
     * dismissed through the field.
     */
    fun tip(tip: String, type: Int) {
        tipDialog = QMUITipDialog.Builder(context)
            .setIconType(type)
            .setTipWord(tip)
            .create()
        tipDialog?.show()
    }

    private fun copySuccess() {
        // 加载自定义Toast布局
        val inflater = layoutInflater
        val layout = inflater.inflate(R.layout.custom_toast_layout, null)

        // 获取Toast中的TextView
        val tv_toast: TextView = layout.findViewById(R.id.tv_toast)!!

        // 设置文本内容
        tv_toast.text = getString(R.string.AMRegisterCode_CopySuccess)

        // 创建Toast对象
        val toast = Toast(applicationContext)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.duration = Toast.LENGTH_SHORT
        // The inflated custom layout replaces the default toast view, and the earlier gravity call
        // centers it on screen.
        toast.view = layout

        // 显示Toast
        toast.show()
    }
}
