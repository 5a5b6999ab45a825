/*
 * Drives a password-reset screen where the user enters an email, requests an emailed verification
 * code, then types the code and a new password twice and submits. Click listeners set up in
 * initData validate the fields in a fixed order, show the first failure in the shared error row
 * (ll_forget_error with tv_forget_error), and check connectivity before calling sendEmailCode or
 * forgetPass. Both requests turn a map into JSON with Gson, send it as a text/plain body through
 * RetrofitHandler, and handle the result through RxTransformerHelper.observableIO2Main.
 * sendEmailCode starts a 60-second CountDownTimer that feeds updateSeconds, which keeps
 * isCountDown current. That flag blocks repeat code requests and decides how the email field's
 * TextWatcher restyles the send button.
 */
package com.mobile.fonetool.ui.activity

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.RegexUtils
import com.google.gson.Gson
import com.mobile.fonetool.R
import com.mobile.fonetool.base.BaseActivity
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.http.BaseObserver
import com.mobile.fonetool.http.RetrofitHandler
import com.mobile.fonetool.http.RxTransformerHelper
import com.mobile.fonetool.model.BaseResponseEntity
import com.mobile.fonetool.utils.LogUtil
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import okhttp3.MediaType
import okhttp3.MultipartBody

class ForgotPasswordActivity : BaseActivity() {

    /**
     * Set only by tip(), so it stays null until forgetPass first shows a dialog; both request
     * callbacks dismiss it through ?. for that reason.
     */
    var tipDialog: QMUITipDialog? = null
    /**
     * Written by editClick: true only when all four input fields are non-empty.
     */
    var isClick: Boolean = false
    /**
     * True while the code countdown is running; updateSeconds sets it on every tick and clears it
     * when the count reaches zero.
     */
    var isCountDown: Boolean = false
    /**
     * Whether the new-password field currently shows plain text; flipped by its eye icon.
     */
    var isInputShow: Boolean = false
    /**
     * Same as isInputShow, but for the confirm-password field.
     */
    var isConfirmShow: Boolean = false


    override fun initLayout(): Int {
        return R.layout.activity_forgotpassword
    }

    /**
     * Wires the back, send-code, reset and two show/hide-password controls; all validation
     * messages go into the one shared error row.
     */
    override fun initData() {
        findViewById<RelativeLayout>(R.id.rl_back)!!.setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_email_vcode)!!.setOnClickListener {

            // A blank email makes the send-code click do nothing at all, with no error shown; only
            // a non-empty but malformed email produces a message.
            if (findViewById<EditText>(R.id.ed_forgot_account)!!.getText().isNotEmpty()) {
                if (!RegexUtils.isEmail(findViewById<EditText>(R.id.ed_forgot_account)!!.getText())) {
                    findViewById<LinearLayout>(R.id.ll_forget_error)!!.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_forget_error)!!.text = getString(R.string.Login_InvalidEmail)
                } else {

                    // While the countdown runs, the click is ignored, so at most one code request
                    // is started per 60-second window.
                    if (isCountDown) {
                        return@setOnClickListener
                    } else {

                        if (findViewById<EditText>(R.id.ed_forgot_account)!!.getText().isNotEmpty()) {
                            // When offline, the user sees the custom toast from netWorkError
                            // rather than the inline error row.
                            if (NetworkUtils.isConnected()) //  判断是否有网络
                            {
                                sendEmailCode()
                            } else {

                                netWorkError()
                            }
                        }
                    }

                }
            }
        }

        findViewById<TextView>(R.id.tv_reset_pwd)!!.setOnClickListener {

            // Computed before any check runs, but only read at the fifth check, after the email,
            // code and password have passed the non-empty and format tests.
            var isAlphanumericCombination: Boolean = isAlphanumericCombination(findViewById<EditText>(R.id.ed_forgot_pwd)!!.text.toString());

            // Checks run in order and only the first failing one is shown. For example, an empty
            // code plus mismatched passwords shows only the verification-code message.
            if (findViewById<EditText>(R.id.ed_forgot_account)!!.getText().isEmpty()) {
                findViewById<LinearLayout>(R.id.ll_forget_error)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_forget_error)!!.text = getString(R.string.Common_EnterEmailError)
            } else if (!RegexUtils.isEmail(findViewById<EditText>(R.id.ed_forgot_account)!!.getText())) {
                findViewById<LinearLayout>(R.id.ll_forget_error)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_forget_error)!!.text = getString(R.string.Login_InvalidEmail)

            } else if (findViewById<EditText>(R.id.ed_forgot_vcode)!!.getText().isEmpty()) {
                findViewById<LinearLayout>(R.id.ll_forget_error)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_forget_error)!!.text = getString(R.string.Register_VerificationCodePlaceholder)
            } else if (findViewById<EditText>(R.id.ed_forgot_pwd)!!.getText().isEmpty()) {
                findViewById<LinearLayout>(R.id.ll_forget_error)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_forget_error)!!.text = getString(R.string.Login_PleaseEnterPassword)

            } else  if (!(isAlphanumericCombination)) {
                findViewById<LinearLayout>(R.id.ll_forget_error)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_forget_error)!!.text = getString(R.string.AMInputRemind_PassFormat)
            } else if (findViewById<EditText>(R.id.ed_forgot_query_pwd)!!.getText().isEmpty()) {
                findViewById<LinearLayout>(R.id.ll_forget_error)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_forget_error)!!.text = getString(R.string.AMForget_ConfirmPassword)
            } else if (findViewById<EditText>(R.id.ed_forgot_pwd)!!.getText().toString() != findViewById<EditText>(R.id.ed_forgot_query_pwd)!!.getText().toString()) {
                findViewById<LinearLayout>(R.id.ll_forget_error)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_forget_error)!!.text = getString(R.string.AMForget_PasswordMismatch)
            } else {
                if (NetworkUtils.isConnected()) //  判断是否有网络
                {
                    forgetPass()
                } else {
                    netWorkError()
                }
            }
        }

        //输入密码区域
        findViewById<ImageView>(R.id.img_input_forgot_pwd)!!.setOnClickListener {

            // HideReturnsTransformationMethod shows the text plainly and
            // PasswordTransformationMethod masks it; setSelection then puts the cursor back at the
            // end of the text after the transformation changes.
            if (!isInputShow) {
                findViewById<EditText>(R.id.ed_forgot_pwd)!!.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                findViewById<ImageView>(R.id.img_input_forgot_pwd)!!.setImageResource(R.mipmap.icon_box_show_normal)
                findViewById<EditText>(R.id.ed_forgot_pwd)!!.setSelection(findViewById<EditText>(R.id.ed_forgot_pwd)!!.text.length)
                this.isInputShow = true
            } else {
                findViewById<EditText>(R.id.ed_forgot_pwd)!!.transformationMethod =
                    PasswordTransformationMethod.getInstance()
                findViewById<ImageView>(R.id.img_input_forgot_pwd)!!.setImageResource(R.mipmap.icon_box_hide_normal)
                findViewById<EditText>(R.id.ed_forgot_pwd)!!.setSelection(findViewById<EditText>(R.id.ed_forgot_pwd)!!.text.length)
                this.isInputShow = false
            }

        }

        //确认密码区域
        findViewById<ImageView>(R.id.img_confirm_forgot_pwd)!!.setOnClickListener {
            // Same toggle as the new-password field, but with its own flag, so the two fields can
            // be shown or hidden independently.
            if (!isConfirmShow) {
                findViewById<EditText>(R.id.ed_forgot_query_pwd)!!.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                findViewById<ImageView>(R.id.img_confirm_forgot_pwd)!!.setImageResource(R.mipmap.icon_box_show_normal)


                findViewById<EditText>(R.id.ed_forgot_query_pwd)!!.setSelection(findViewById<EditText>(R.id.ed_forgot_query_pwd)!!.text.length)
                this.isConfirmShow = true
            } else {
                findViewById<EditText>(R.id.ed_forgot_query_pwd)!!.transformationMethod =
                    PasswordTransformationMethod.getInstance()
                findViewById<ImageView>(R.id.img_confirm_forgot_pwd)!!.setImageResource(R.mipmap.icon_box_hide_normal)
                findViewById<EditText>(R.id.ed_forgot_query_pwd)!!.setSelection(findViewById<EditText>(R.id.ed_forgot_query_pwd)!!.text.length)
                this.isConfirmShow = false
            }

        }

    }

    /**
     * Accepts 8 to 20 characters made only of ASCII letters and digits, with at least one of each.
     * "abc12345" passes; "abcdefgh" (no digit), "abc123" (too short) and "abc 1234" (space) fail.
     */
    fun isAlphanumericCombination(input: String): Boolean {
        if((input.matches("""^(?=.*[A-Za-z])(?=.*\d)[A-Za-z\d]{8,20}$""".toRegex()))){
            return true
        }
        return false
    }


    /**
     * Installs TextWatchers on the four inputs so that any edit hides the previous validation
     * message.
     */
    override fun initView() {
        findViewById<EditText>(R.id.ed_forgot_account)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Typing in the email field clears any error; the button restyling below then
                // depends on whether a countdown is running.
                findViewById<LinearLayout>(R.id.ll_forget_error)!!.visibility = View.INVISIBLE
                // With text present and no countdown, the send button gets the clickable style and
                // its default label. During a countdown the seconds label is left untouched.
                if (s.isNotEmpty()) {
                    if (!isCountDown) {
                        findViewById<TextView>(R.id.tv_email_vcode)!!.setBackgroundResource(R.drawable.shape_click_vcode)
                        findViewById<TextView>(R.id.tv_email_vcode)!!.text = getString(R.string.AMForget_SendVerificationCode)
                        return
                    }
                }
                // Clearing the field while idle switches the button to the inactive style. During
                // a countdown nothing changes, so the timer text keeps running.
                if (s.isEmpty()) {
                    if (isCountDown) {

                    } else {

                        findViewById<TextView>(R.id.tv_email_vcode)!!.setBackgroundResource(R.drawable.shape_vcode)
                        findViewById<TextView>(R.id.tv_email_vcode)!!.text = getString(R.string.AMForget_SendVerificationCode)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // The code, password and confirm watchers only hide the error row; they do not restyle any
        // button.
        findViewById<EditText>(R.id.ed_forgot_vcode)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<LinearLayout>(R.id.ll_forget_error)!!.visibility = View.INVISIBLE
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        findViewById<EditText>(R.id.ed_forgot_pwd)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<LinearLayout>(R.id.ll_forget_error)!!.visibility = View.INVISIBLE
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        findViewById<EditText>(R.id.ed_forgot_query_pwd)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<LinearLayout>(R.id.ll_forget_error)!!.visibility = View.INVISIBLE
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    override fun onClick(v: View?) {
    }


    /**
     * Gives the reset button the active background and sets isClick only when email, code,
     * password and confirmation are all non-empty; any empty field gives the grey style. The error
     * row is hidden in every case.
     */
    fun editClick() {
        if (findViewById<EditText>(R.id.ed_forgot_account)!!.text.toString().isNotEmpty()) {
            if (findViewById<EditText>(R.id.ed_forgot_vcode)!!.text.toString().isNotEmpty()) {
                if (findViewById<EditText>(R.id.ed_forgot_pwd)!!.text.toString().isNotEmpty()) {
                    if (findViewById<EditText>(R.id.ed_forgot_query_pwd)!!.text.toString().isNotEmpty()) {
                        findViewById<TextView>(R.id.tv_reset_pwd)!!.setBackgroundResource(R.drawable.shape_bt_start)
                        isClick = true
                    } else {
                        findViewById<TextView>(R.id.tv_reset_pwd)!!.setBackgroundResource(R.drawable.shape_bt_grey)
                        isClick = false
                    }
                } else {
                    findViewById<TextView>(R.id.tv_reset_pwd)!!.setBackgroundResource(R.drawable.shape_bt_grey)
                    isClick = false
                }
            } else {
                findViewById<TextView>(R.id.tv_reset_pwd)!!.setBackgroundResource(R.drawable.shape_bt_grey)
                isClick = false
            }
        } else {
            findViewById<TextView>(R.id.tv_reset_pwd)!!.setBackgroundResource(R.drawable.shape_bt_grey)
            isClick = false
        }
        findViewById<LinearLayout>(R.id.ll_forget_error)!!.visibility = View.INVISIBLE

    }

    fun updateSeconds(seconds: Long) {
        // The label becomes the seconds count followed by the localized countdown word;
        // isCountDown is set afterwards so the flag holds throughout the countdown.
        findViewById<TextView>(R.id.tv_email_vcode)!!.text = seconds.toString() + " " + getString(R.string.Register_Countdown)
        isCountDown = true
        // Zero comes from onFinish. The label and style are restored according to whether an email
        // is still entered, matching the look the TextWatcher would give.
        if (seconds == 0L) {
            isCountDown = false
            if (findViewById<EditText>(R.id.ed_forgot_account)!!.getText().isNotEmpty()) {
                findViewById<TextView>(R.id.tv_email_vcode)!!.setBackgroundResource(R.drawable.shape_click_vcode)
                findViewById<TextView>(R.id.tv_email_vcode)!!.text = getString(R.string.AMForget_SendVerificationCode)
            } else {
                findViewById<TextView>(R.id.tv_email_vcode)!!.setBackgroundResource(R.drawable.shape_vcode)
                findViewById<TextView>(R.id.tv_email_vcode)!!.text = getString(R.string.AMForget_SendVerificationCode)
            }
        }
    }

    /**
     * Runs 60000 ms in total with 1000 ms ticks. Integer division turns, for example, 45300 ms
     * remaining into 45, so the label counts down from about 60.
     */
    val countDownTimer: CountDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            val seconds = millisUntilFinished / 1000
            updateSeconds(seconds)
        }

        // onFinish passes 0 so that updateSeconds both clears isCountDown and restores the send
        // button.
        override fun onFinish() {
            updateSeconds(0)
        }
    }

    /**
     * Cancelling stops ticks from calling updateSeconds, which looks up views, after the activity
     * is destroyed.
     */
    override fun onDestroy() {
        countDownTimer.cancel()
        super.onDestroy()
    }


    private fun sendEmailCode() {

        // Sends "cn" when the system locale string contains "zh" (for example zh_CN) and "en" for
        // every other language.
        var language = "en"
        var lan = LanguageUtils.getSystemLanguage().toString()
        if (lan.contains("zh")) {
            language = "cn"
        }

        // Carries the email, the fixed type "reset", the Android SDK version name and the language
        // code.
        var map = mapOf(
            "email" to findViewById<EditText>(R.id.ed_forgot_account)!!.text.toString(),
            "type" to "reset",
            "system" to "Android ${DeviceUtils.getSDKVersionName()}",
            "language" to language
        )
        val gson = Gson()
        val jsonString = gson.toJson(map)
        val body = MultipartBody.create(MediaType.parse("text/plain"), jsonString)

        // The countdown and the inactive style start before the request is sent, so they run
        // whether the request succeeds or fails.
        countDownTimer.start()
        findViewById<TextView>(R.id.tv_email_vcode)!!.setBackgroundResource(R.drawable.shape_unclick_vcode)


        val api = RetrofitHandler.getInstance().getAPIService().emailCode(body)
        api.compose(RxTransformerHelper.observableIO2Main(this))
            .subscribe(object : BaseObserver<BaseResponseEntity<*>>() {

                // Success only dismisses any dialog; the countdown keeps running and no message is
                // shown.
                override fun onSuccess(tBaseEntity: BaseResponseEntity<*>) {
                    tipDialog?.dismiss()
                }

                // Failure is logged. Only a message containing "timeout" gives visible feedback
                // (the network toast), and the countdown is not stopped.
                override fun onFailure(errorMessage: String?) {
                    LogUtil.e("获取到邮件发送失败" + errorMessage)

                    tipDialog?.dismiss()
                    if (errorMessage!!.contains("timeout")) {
                        findViewById<LinearLayout>(R.id.ll_forget_error)!!.visibility = View.INVISIBLE
                        netWorkError()
                    }
                }
            }
            )
    }

    private fun forgetPass() {
        // Shows a type-1 tip dialog with the sending text; both callbacks dismiss it.
        tip(getString(R.string.AMForget_Sending), 1)
        var map = mapOf(
            "email" to findViewById<EditText>(R.id.ed_forgot_account)!!.text.toString(),
            "password" to findViewById<EditText>(R.id.ed_forgot_pwd)!!.text.toString(),
            "vcode" to findViewById<EditText>(R.id.ed_forgot_vcode)!!.text.toString()
        )
        val gson = Gson()
        val jsonString = gson.toJson(map)

        val body = MultipartBody.create(MediaType.parse("text/plain"), jsonString)
        val api = RetrofitHandler.getInstance().getAPIService().forget(body)
        api.compose(RxTransformerHelper.observableIO2Main(this))
            .subscribe(object : BaseObserver<BaseResponseEntity<*>>() {

                // On success the dialog closes and the activity finishes, which returns the user
                // to the previous screen.
                override fun onSuccess(tBaseEntity: BaseResponseEntity<*>) {
                    tipDialog?.dismiss()
                    finish()
                }

                override fun onFailure(errorMessage: String?) {

                    // Picks the message from GlobalConstant.code: 600005, 100008 and 100009 map to
                    // the account-not-exist, code-expired and code-error strings, and any other
                    // code shows GlobalConstant.errorTip as-is.
                    if (GlobalConstant.code == 600005) {
                        findViewById<TextView>(R.id.tv_forget_error)!!.text =
                            getString(R.string.AMAccountNotExist)
                    } else if (GlobalConstant.code == 100008) {
                        findViewById<TextView>(R.id.tv_forget_error)!!.text =
                            getString(R.string.AMVCodeExpired)
                    } else if (GlobalConstant.code == 100009) {
                        findViewById<TextView>(R.id.tv_forget_error)!!.text =
                            getString(R.string.AMVCodeError)
                    } else {
                        findViewById<TextView>(R.id.tv_forget_error)!!.text = GlobalConstant.errorTip
                    }


                    findViewById<LinearLayout>(R.id.ll_forget_error)!!.visibility = View.VISIBLE
                    tipDialog?.dismiss()

                    // A timeout hides the message just shown and shows the network toast instead.
                    if (errorMessage!!.contains("timeout")) {
                        findViewById<LinearLayout>(R.id.ll_forget_error)!!.visibility = View.INVISIBLE
                        netWorkError()
                    }
                }
            }
            )
    }

    /**
     * Builds a fresh QMUITipDialog on every call and replaces the stored reference; type goes
     * straight to setIconType.
     */
    fun tip(tip: String, type: Int) {
        tipDialog =
            QMUITipDialog.Builder(context).setIconType(type).setTipWord(tip).create()
        tipDialog?.show()
    }


    /**
     * Shows a centered, short custom toast with the network-error text, inflated from
     * custom_toast_layout and using the application context.
     */
    private fun netWorkError() {
        val inflater = this.layoutInflater
        val view: View = inflater.inflate(R.layout.custom_toast_layout, null)
        val tvToast: TextView = view.findViewById(R.id.tv_toast)!!
        tvToast.text = getString(R.string.AMNetworkError)
        val toast = Toast(this.applicationContext)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = view
        toast.show()
    }
}
