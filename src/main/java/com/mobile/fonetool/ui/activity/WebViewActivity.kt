/*
 * Shows a purchase page from the productUrl extra in a WebView. When the page navigates to a
 * payment confirmation address, it polls the detail API for the user record. The page client hides
 * the progress bar when each page finishes. getUserInfo retries through onFailure while the shared
 * countDown lasts, stores the returned user as JSON, and closes the activity. tip shows the
 * loading dialog that the polling later dismisses.
 */
package com.mobile.fonetool.ui.activity

import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.google.gson.Gson
import com.mobile.fonetool.R
import com.mobile.fonetool.base.BaseActivity
import com.mobile.fonetool.http.BaseObserver
import com.mobile.fonetool.http.RetrofitHandler
import com.mobile.fonetool.http.RxTransformerHelper
import com.mobile.fonetool.model.BaseResponseEntity
import com.mobile.fonetool.model.Root
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.utils.SpUtil
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import me.zhanghai.android.files.util.getActivity
import okhttp3.MediaType
import okhttp3.RequestBody

class WebViewActivity : BaseActivity() {


    private lateinit var rl_back: RelativeLayout
    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar
    var tipDialog: QMUITipDialog? = null
    /**
     * Retry budget for getUserInfo. It is decremented before the check, so 10 allows at most 9 detail
     * requests.
     */
    var countDown = 10
    override fun initLayout(): Int {
        return R.layout.activity_webview
    }

    override fun initData() {
        rl_back = findViewById(R.id.rl_back)!!
        progressBar = findViewById(R.id.progressBar)!!
        rl_back.setOnClickListener {
            finish()
        }
        webView = findViewById(R.id.webview)!!

        var mWebSettings = webView.settings
        mWebSettings.javaScriptEnabled = true
        webView.settings.useWideViewPort = true // 将图片调整到适合webView的大小
        webView.settings.loadWithOverviewMode = true // 缩放至屏幕的大小
        mWebSettings.setSupportZoom(true) // 支持缩放，默认为true。是下面那个的前提。
        mWebSettings.builtInZoomControls = true // 设置内置的缩放控件。若为false，则该WebView不可缩放
        mWebSettings.displayZoomControls = false // 隐藏原生的缩放控件
        // Caching is turned off and the existing cache is wiped, so every load fetches the page
        // again.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE) //关闭webview中缓存
        webView.clearCache(true) //清除缓存
        mWebSettings.mixedContentMode = 0;
        webView.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {

                var url = request?.url.toString()
                // The prefix match can hit on each navigation to a confirmation page. Every hit
                // starts another request chain that draws on the same countDown.
                if (url.contains("https://www.cleverbridge.com/1533/?scope=confirmation&transaction")) {
                    tip(getString(R.string.Membership_Processing), QMUITipDialog.Builder.ICON_TYPE_LOADING);
                    getUserInfo()
                }
                LogUtil.e("url" + url)

                // Returning false lets the WebView load every URL itself, including the
                // confirmation page.
                return false

            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progressBar.visibility = View.GONE
                webView.visibility = View.VISIBLE
            }
        }
        var productUrl = intent.getStringExtra("productUrl")
        // A missing productUrl extra throws here.
        webView.loadUrl(productUrl!!)

    }

    override fun initView() {

    }

    override fun onClick(v: View?) {
    }

    override fun onBackPressed() {
        // Back walks the page history before it leaves the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed()
        }
    }

    // Fetches the user details, retrying on failure until countDown runs out
    private fun getUserInfo() {
        // For example, the first call takes countDown from 10 to 9 and sends a request. The call
        // that brings it to 0 sends nothing and closes the screen.
        --countDown
        if (countDown > 0) {
            // The body is the JSON of an empty map, sent as text/plain, and the stored accessToken
            // goes as the first argument.
            var params: Map<String, Any> = mapOf()
            val gson = Gson()
            val jsonStr = gson.toJson(params)
            val body: RequestBody = RequestBody.create(MediaType.parse("text/plain"), jsonStr)
            RetrofitHandler.getInstance()
                .getAPIService()
                .detail(SpUtil.getString("accessToken"), body)
                .compose(
                    RxTransformerHelper.observableIO2Main(
                        this@WebViewActivity.getActivity()
                    )
                ).subscribe(object : BaseObserver<BaseResponseEntity<Root>>() {
                    override fun onSuccess(tBaseEntity: BaseResponseEntity<Root>) {
                        tipDialog?.dismiss()
                        var info = Gson().toJson(tBaseEntity.data)
                        // The user record is saved under UserInfo before the screen closes, so
                        // later readers of that key see the refreshed data.
                        SpUtil.setString("UserInfo", info);

                        // A user type of 0 closes without setting a result. Any other type returns
                        // the launching intent to the caller with result code 200.
                        if (tBaseEntity.data.user.type == 0) {
                            finish()
                        } else {
                            setResult(200, intent)
                            finish()
                        }
                    }

                    override fun onFailure(errorMessage: String?) {
                        // Each failure requests again at once, with no delay, until countDown
                        // reaches 0.
                        getUserInfo()

                        LogUtil.e("获取到错误的信息" + errorMessage)
                        if (errorMessage!!.contains("timeout")) {
                        } else {
                        }
                    }
                })
        }else if (countDown == 0) {
            tipDialog?.dismiss()
            finish()
        }


    }

    /**
     * Only the latest dialog is kept in tipDialog, which getUserInfo dismisses.
     */
    fun tip(tip: String, type: Int) {
        // The earlier dialog is dismissed first, so tips shown through this method don't stack.
        tipDialog?.dismiss()
        tipDialog = QMUITipDialog.Builder(context)
            .setIconType(type)
            .setTipWord(tip)
            .create();
        tipDialog?.show();

    }
}
