/*
 * Checks the e-mail and password on the device, then posts them with this device's Android ID and
 * model. With the returned token it fetches the user detail, and only that second success saves
 * "UserInfo" and returns result 200. The token is saved as soon as the login call succeeds, before
 * the detail call runs. Local errors and failures of either request all appear in the same error
 * row.
 */
package com.mobile.fonetool.ui.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.RegexUtils
import com.google.gson.Gson
import com.mobile.fonetool.R
import com.mobile.fonetool.base.BaseActivity
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.http.BaseObserver
import com.mobile.fonetool.http.RetrofitHandler
import com.mobile.fonetool.http.RxTransformerHelper
import com.mobile.fonetool.model.BaseResponseEntity
import com.mobile.fonetool.model.Device
import com.mobile.fonetool.model.LoginEntity
import com.mobile.fonetool.model.Root
import com.mobile.fonetool.utils.SpUtil
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * E-mail and password login (usercenter/v1/login). Like RegisterActivity it stores the token under
 * "accessToken" and the user under "UserInfo", then returns result 200. Links to RegisterActivity and
 * ForgotPasswordActivity; a registration that returns 200 finishes this screen with 200 too.
 */
class LoginActivity : BaseActivity() {

    override fun initLayout(): Int {
        return R.layout.activity_login
    }

    override fun initData() {
    }

    override fun initView() {
        findViewById<View>(R.id.rl_back)!!.setOnClickListener { finish() }
        findViewById<View>(R.id.tv_login)!!.setOnClickListener { login() }
        findViewById<View>(R.id.tv_forgot_pwd)!!.setOnClickListener {
            startActivity(Intent(this, ForgotPasswordActivity::class.java))
        }
        findViewById<View>(R.id.tv_register)!!.setOnClickListener {
            // Request code 200 is passed, but onActivityResult checks only the result code.
            startActivityForResult(Intent(this, RegisterActivity::class.java), 200)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked, so any screen started for a result from here that returns
        // 200 also closes this one with 200.
        if (resultCode == 200) {
            setResult(200, intent)
            finish()
        }
    }

    override fun onClick(v: View?) {
    }

    private fun showError(text: String?) {
        // Once shown, the error row stays visible; later attempts only replace its text and never
        // hide it again.
        findViewById<View>(R.id.ll_login_error)!!.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_login_error)!!.text = text
    }

    private fun login() {
        val email = findViewById<EditText>(R.id.ed_login_account)!!.text.toString()
        val pwd = findViewById<EditText>(R.id.ed_login_pwd)!!.text.toString()
        // Checks stop at the first failure, so a bad e-mail is reported even when the password is
        // also empty. The password is not trimmed, so spaces alone count as a password.
        if (!RegexUtils.isEmail(email)) {
            showError(getString(R.string.Login_InvalidEmail))
            return
        }
        if (pwd.isEmpty()) {
            showError(getString(R.string.Login_PleaseEnterPassword))
            return
        }
        // Device carries the Android ID and model; UserInfoActivity.logout later sends the same
        // Android ID as "deviceId".
        val params = mapOf("email" to email, "password" to pwd,
            "device" to Device(DeviceUtils.getAndroidID(), DeviceUtils.getModel()))
        val body = RequestBody.create(MediaType.parse("text/plain"), Gson().toJson(params))
        RetrofitHandler.getInstance().getAPIService().login(body)
            .compose(RxTransformerHelper.observableIO2Main(this))
            .subscribe(object : BaseObserver<BaseResponseEntity<LoginEntity>>() {
                override fun onSuccess(tBaseEntity: BaseResponseEntity<LoginEntity>) {
                    // The token must be stored before getUserInfo runs, because it reads the token
                    // back from SpUtil for its first argument.
                    SpUtil.setString("accessToken", tBaseEntity.data.accessToken)
                    getUserInfo()
                }

                override fun onFailure(errorMessage: String?) {
                    showError(GlobalConstant.errorTip)
                }
            })
    }

    private fun getUserInfo() {
        val body = RequestBody.create(MediaType.parse("text/plain"), Gson().toJson(emptyMap<String, Any>()))
        RetrofitHandler.getInstance().getAPIService().detail(SpUtil.getString("accessToken"), body)
            .compose(RxTransformerHelper.observableIO2Main(this))
            .subscribe(object : BaseObserver<BaseResponseEntity<Root>>() {
                override fun onSuccess(tBaseEntity: BaseResponseEntity<Root>) {
                    // The Root from the reply is stored as JSON under the key that
                    // ActivateActivity and UserInfoActivity parse back into Root.
                    SpUtil.setString("UserInfo", Gson().toJson(tBaseEntity.data))
                    setResult(200, intent)
                    finish()
                }

                override fun onFailure(errorMessage: String?) {
                    showError(GlobalConstant.errorTip)
                }
            })
    }
}
