/*
 * Builds the about screen: it shows the installed version name and wires its rows to closing the
 * screen, opening PDFActivity with a flag extra, opening a web page, or checking for updates. The
 * update check stores a loading tip in tipDialog, fetches an AppVersion through Retrofit and Rx,
 * and dismisses the tip in both the success and the failure callback. It then compares the fetched
 * versionCode with the installed one to decide which dialog, if any, to show.
 */
package com.mobile.fonetool.ui.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.mobile.fonetool.R
import com.mobile.fonetool.base.BaseActivity
import com.mobile.fonetool.http.BaseObserver
import com.mobile.fonetool.http.RetrofitHandler
import com.mobile.fonetool.http.RxTransformerHelper
import com.mobile.fonetool.model.AppVersion
import com.mobile.fonetool.view.SendDialog
import com.mobile.fonetool.view.UpdateDialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

class AboutActivity : BaseActivity() {
    var tipDialog: QMUITipDialog? = null


    override fun initLayout(): Int {
        return R.layout.activity_about
    }

    override fun initData() {
        // Each !! on findViewById makes a view missing from activity_about throw here instead of
        // being skipped silently.
        findViewById<TextView>(R.id.tv_app_version)!!.text = "version ${AppUtils.getAppVersionName()}"

        findViewById<RelativeLayout>(R.id.rl_back)!!.setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.ll_user_tip)!!.setOnClickListener {
            startActivity(Intent(this, PDFActivity::class.java).apply {
                // The two document rows differ only in this extra: 0 here and 1 for the privacy
                // row.
                putExtra("flag", 0)
            })
        }

        findViewById<LinearLayout>(R.id.ll_privacy)!!.setOnClickListener {
            startActivity(Intent(this, PDFActivity::class.java).apply {
                putExtra("flag", 1)
            })
        }

        findViewById<RelativeLayout>(R.id.rl_rate_us)!!.setOnClickListener {
            val uri = Uri.parse("https://www.trustpilot.com/review/app.example")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }

        findViewById<RelativeLayout>(R.id.rl_check_update)!!.setOnClickListener {
            callBackUpdate()
        }

    }

    fun callBackUpdate() {
        val url = "https://updates.vendor.example/download/ftl/ftupgrade.json"
        // Set tipDialog before the request starts, so that either callback can dismiss it.
        tip(getString(R.string.About_Checking), 1)
        RetrofitHandler.getInstance().apiService.update(RetrofitHandler.onApiServer(url))
            .compose(RxTransformerHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<AppVersion>() {
                override fun onSuccess(tBaseEntity: AppVersion) {
                    tipDialog?.dismiss()

                    // Example: a remote versionCode of 12 against an installed 12 shows the
                    // latest-version dialog, and 13 shows UpdateDialog. A remote 11 matches
                    // neither branch, so only the tip is dismissed and nothing else is shown.
                    if (tBaseEntity.versionCode == AppUtils.getAppVersionCode()) {
                        chenkDialog = SendDialog(
                            context, getString(R.string.About_Latest_Version),
                            getString(R.string.About_OK)
                        ) {
                        }
                        chenkDialog?.setOutSideDismiss(true)
                        chenkDialog?.showPopupWindow()
                    } else if (tBaseEntity.versionCode > AppUtils.getAppVersionCode()) {
                        var updateDialog = UpdateDialog(context, tBaseEntity) {
                            // The download URL opens in a viewer only when the dialog callback
                            // passes true.
                            if (it) {
                                val uri = Uri.parse(tBaseEntity.downloadURL)
                                val intent = Intent(Intent.ACTION_VIEW, uri)
                                startActivity(intent)
                            }
                        }
                        updateDialog.setOutSideDismiss(true)
                        updateDialog.showPopupWindow()
                    }
                }

                override fun onFailure(errorMessage: String) {
                    // On failure the tip is dismissed and no error is shown to the user.
                    tipDialog?.dismiss()
                }
            })
    }

    override fun initView() {

    }

    override fun onClick(v: View?) {
    }

    var chenkDialog: SendDialog? = null

    fun tip(tip: String, type: Int) {
        // Each call overwrites tipDialog, so the callbacks can only dismiss the most recently
        // created tip.
        tipDialog = QMUITipDialog.Builder(context).setIconType(type).setTipWord(tip).create()
        tipDialog?.show()
    }
}
