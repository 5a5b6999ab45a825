/*
 * Runs an email sign-up screen. It checks the form, asks the server to email a verification code,
 * registers the account, then fetches the user's profile and closes with result code 200. Input
 * checks run in a fixed order, and only the first failure appears in a shared error row that any
 * later edit hides again. A 60-second timer locks the code button, and isCountDown tells the
 * account watcher not to overwrite the countdown text. Registration chains two requests: register
 * saves the access token, then getUserInfo reads it back, saves the profile JSON and finishes,
 * while the loading dialog opened by tip stays up across both.
 */
package com.mobile.fonetool.ui.activity

import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.View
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
import com.mobile.fonetool.model.Device
import com.mobile.fonetool.model.LoginEntity
import com.mobile.fonetool.model.RegisterRequestEntity
import com.mobile.fonetool.model.Root
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.utils.SpUtil
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import kotlinx.android.synthetic.main.activity_register.*

import me.zhanghai.android.files.util.activity

import okhttp3.MediaType
import okhttp3.MultipartBody

class RegisterActivity : BaseActivity() {
    /**
     * Tracks whether the password field is shown as plain text; each tap on its eye icon flips it
     * together with the transformation method and icon.
     */
    var isInputShow = false
    /**
     * Same visibility toggle as isInputShow, kept separately for the confirm-password field.
     */
    var isConfirmShow = false

    /**
     * Holds only the most recent dialog made by tip, so every dismiss call in the request
     * callbacks acts on that one dialog, or does nothing while it is null.
     */
    var tipDialog: QMUITipDialog? = null
    /**
     * Set to true on each timer tick and back to false at zero. The account watcher and the code
     * button's click handler read it so that the countdown text is kept and no second code can be
     * requested mid-countdown.
     */
    var isCountDown = false
    /**
     * Written only by editClick, where it mirrors whether every field of the form is filled in.
     */
    var isClick = false

    override fun initLayout(): Int {
        return R.layout.activity_register
    }

    override fun onClick(v: View?) {

    }

    /**
     * Attaches a watcher to each of the five inputs, so editing any of them hides an error shown
     * by an earlier check.
     */
    override fun initView() {
        ed_register_account.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
                ll_register_error.visibility = View.INVISIBLE
                // Typing in the account field turns the code button into its clickable style, and
                // emptying the field greys it out. While the countdown runs, the button is left
                // alone so its seconds text survives.
                if (s?.length!!>0){
                    if (!isCountDown){
                        tv_email_vcode.setBackgroundResource(R.drawable.shape_click_vcode)
                        tv_email_vcode.text = getString(R.string.AMForget_SendVerificationCode)
                    }
                }else{
                    if (!isCountDown){
                        tv_email_vcode.setBackgroundResource(R.drawable.shape_vcode)
                        tv_email_vcode.text = getString(R.string.AMForget_SendVerificationCode)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
                if (s!=null){
                    if (s.contains("@")){
                        ed_register_name.setText(s.toString().substring(0,s.indexOf("@")))
                    }
                }
            }

        })
        ed_register_pwd.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                ll_register_error.visibility = View.INVISIBLE
            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })
        ed_register_query_pwd.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                ll_register_error.visibility = View.INVISIBLE
            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })
        ed_register_name.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                ll_register_error.visibility = View.INVISIBLE
            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })
        ed_register_vcode.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                ll_register_error.visibility = View.INVISIBLE
            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })
    }



    /**
     * Wires up every click handler on the screen. Sign-up runs only after all local checks pass
     * and a network connection is found.
     */
    override fun initData() {
        //用户协议
        if (LanguageUtils.getSystemLanguage().toString() != "zh_CN") {
            tv_user_agreement.text=" "+getString(R.string.Register_ProtocolLink)
        }
        if (LanguageUtils.getSystemLanguage().toString() != "zh_CN") {
            tv_push_login.text=" "+getString(R.string.Common_LoginButton)
        }

        //返回
        rl_back.setOnClickListener { finish() }
        //立即注册
        tv_register.setOnClickListener {
            // Worked out before the if chain, but only consulted after the account, nickname and
            // password checks have passed.
            val isZM: Boolean = isAlphanumericCombination(ed_register_pwd.text.toString())
            // Each branch tests one rule in order, and the first failing rule decides the message.
            // For example, a valid email and nickname with password "abcdefgh" stops at the format
            // check and never reaches the mismatch check.
            if (ed_register_account.text.length==0){
                ll_register_error.visibility = View.VISIBLE
                tv_register_error.text=getString(R.string.Common_EnterEmailError)
            }else if (!RegexUtils.isEmail(ed_register_account.text)){
                ll_register_error.visibility = View.VISIBLE
                tv_register_error.text=getString(R.string.Login_InvalidEmail)
            }else if (ed_register_name.text.length==0){
                ll_register_error.visibility = View.VISIBLE
                tv_register_error.text=getString(R.string.UserProfile_ChangeNicknameAlertPlaceholder)
            }else if (ed_register_pwd.text.length==0){
                ll_register_error.visibility = View.VISIBLE
                tv_register_error.text=getString(R.string.Login_PleaseEnterPassword)
            }
            else if (!isZM){
                ll_register_error.visibility = View.VISIBLE
                tv_register_error.text=getString(R.string.AMInputRemind_PassFormat)
            }else if (ed_register_query_pwd.text.length==0){
                ll_register_error.visibility = View.VISIBLE
                tv_register_error.text=getString(R.string.AMForget_ConfirmPassword)
            }else if (ed_register_pwd.text.toString()!=ed_register_query_pwd.text.toString()){
                ll_register_error.visibility = View.VISIBLE
                tv_register_error.text=getString(R.string.AMForget_PasswordMismatch)
            }
            else if (ed_register_vcode.text.length==0){
                ll_register_error.visibility = View.VISIBLE
                tv_register_error.text=getString(R.string.Register_VerificationCodePlaceholder)
            }else{
                //执行注册
                if (NetworkUtils.isConnected()){
                    register()
                }else{
                    netWorkError()
                }
            }
        }
        //获取邮箱验证码
        tv_email_vcode.setOnClickListener {
            // An empty account field makes the tap do nothing, with no message. An invalid email
            // shows the error row, and a valid one sends a code only while no countdown is
            // running.
            if (ed_register_account.text.isEmpty()){

            }else{
                if (!RegexUtils.isEmail(ed_register_account.text)){
                    ll_register_error.visibility = View.VISIBLE
                    tv_register_error.text= getString(R.string.Login_InvalidEmail)
                }else if (!isCountDown&&ed_register_account.text.isNotEmpty()){
                    if (NetworkUtils.isConnected()){
                        sendEmailCode()
                    }else{
                        netWorkError()
                    }
                }

            }
        }
        //推送登录
        tv_push_login.setOnClickListener { finish() }
        //设置密码可见性
        img_input_register_pwd.setOnClickListener {
            if (!isInputShow){
                //选中的时候
                ed_register_pwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                img_input_register_pwd.setImageResource(R.mipmap.icon_box_show_normal)
                ed_register_pwd.setSelection(ed_register_pwd.text.length)
                isInputShow = true
            }else{
                //不选中的时候
                ed_register_pwd.transformationMethod = PasswordTransformationMethod.getInstance()
                img_input_register_pwd.setImageResource(R.mipmap.icon_box_hide_normal)
                ed_register_pwd.setSelection(ed_register_pwd.text.length)
                isInputShow = false
            }
        }
        //设置密码可见性
        img_input_query_register_pwd.setOnClickListener {
            if (!isConfirmShow){
                //选中的时候
                ed_register_query_pwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                img_input_query_register_pwd.setImageResource(R.mipmap.icon_box_show_normal)
                ed_register_query_pwd.setSelection(ed_register_query_pwd.text.length)
                isConfirmShow = true
            }else{
                //不选中的时候
                ed_register_query_pwd.transformationMethod = PasswordTransformationMethod.getInstance()
                img_input_query_register_pwd.setImageResource(R.mipmap.icon_box_hide_normal)
                ed_register_query_pwd.setSelection(ed_register_query_pwd.text.length)
                isConfirmShow = false
            }
        }
        //跳转到用户协议
        tv_user_agreement.setOnClickListener {
            // Opens PDFActivity with the extra "flag" set to 0. The same screen is reached in
            // every locale; only the link text differs.
            startActivity(Intent(activity, PDFActivity::class.java).apply {
                putExtra("flag",0)
            })
        }
    }

    /**
     * Counts down 60 seconds in 1-second steps. The remaining milliseconds become whole seconds by
     * integer division, so 59999 ms shows as 59.
     */
    val countDownTimer: CountDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            val seconds = millisUntilFinished / 1000
            updateSeconds(seconds)
        }

        // Passing 0 lets updateSeconds clear isCountDown and restore the button, instead of
        // leaving the last tick's number on it.
        override fun onFinish() {
            updateSeconds(0)
        }
    }

    override fun onDestroy() {
        // The timer is cancelled before teardown so that no tick or finish callback writes to this
        // activity's views after it is destroyed.
        countDownTimer.cancel()
        super.onDestroy()
    }

    /**
     * 8-20 letters and digits, containing at least one of each
     */
    private fun isAlphanumericCombination(input: String): Boolean {
        // The two lookaheads demand at least one letter and one digit, and the character class
        // allows only ASCII letters and digits, 8 to 20 of them. For example, "abc12345" passes,
        // while "abc123" (too short), "abcdefgh" (no digit) and "abc_1234" (underscore) fail.
        val regex = Regex("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{8,20}$")
        return regex.matches(input)
    }

    /**
     * Every call writes "<seconds> <countdown label>" first. At 0, that text is replaced right
     * away by the send label, styled clickable or greyed according to whether the account field
     * holds text at that moment.
     */
    fun updateSeconds(seconds: Long) {
        isCountDown=true
        tv_email_vcode.text= "$seconds ${getString(R.string.Register_Countdown)}"
        if (seconds==0L){
            isCountDown=false
            if (ed_register_account.text.isNotEmpty()){
                tv_email_vcode.setBackgroundResource(R.drawable.shape_click_vcode)
                tv_email_vcode.text = getString(R.string.AMForget_SendVerificationCode)
            }else{
                tv_email_vcode.setBackgroundResource(R.drawable.shape_vcode)
                tv_email_vcode.text = getString(R.string.AMForget_SendVerificationCode)
            }
        }
    }



    /**
     * Colours the register button active only when all five fields are non-empty. Any empty field,
     * checked in order from account to code, gives the grey style and sets isClick to false.
     */
    fun editClick() {
        if (ed_register_account.text.toString().isNotEmpty()){
            if (ed_register_name.text.toString().isNotEmpty()){
                if (ed_register_pwd.text.toString().isNotEmpty()){
                    if (ed_register_query_pwd.text.toString().isNotEmpty()){
                        if (ed_register_vcode.text.toString().isNotEmpty()){
                            tv_register.setBackgroundResource(R.drawable.shape_bt_start)
                            isClick=true
                        }else{
                            tv_register.setBackgroundResource(R.drawable.shape_bt_grey)
                            isClick=false
                        }
                    }else{
                        tv_register.setBackgroundResource(R.drawable.shape_bt_grey)
                        isClick=false
                    }
                }else{
                    tv_register.setBackgroundResource(R.drawable.shape_bt_grey)
                    isClick=false
                }
            }else{
                tv_register.setBackgroundResource(R.drawable.shape_bt_grey)
                isClick=false
            }
        }else{
            tv_register.setBackgroundResource(R.drawable.shape_bt_grey)
            isClick=false
        }
    }

    /**
     * 注册事件
     */
    fun register() {
        // The loading dialog opened here is closed only by a callback further down the chain:
        // register's failure, or getUserInfo's success or failure.
        tip(getString(R.string.Register_Loading),QMUITipDialog.Builder.ICON_TYPE_LOADING)
        val gson = Gson()
        val deviceId = DeviceUtils.getAndroidID()
        val deviceName = DeviceUtils.getModel()
        val device=Device(deviceId,deviceName)
        // Uses the account text as the nickname when the nickname field is empty.
        val nickname: String?
        if (ed_register_name.text.length==0){
            nickname=ed_register_account.text.toString()
        }else{
            nickname=ed_register_name.text.toString()
        }
        // Any system language string containing "zh" sends "cn", e.g. zh_CN and zh_TW both do;
        // every other language sends "en".
        val url=if (LanguageUtils.getSystemLanguage().toString().contains("zh")){
            "cn"
        }else{
            "en"
        }
        val requestheadentity = RegisterRequestEntity(ed_register_account.text.toString(),ed_register_pwd.text.toString(),nickname,ed_register_vcode.text.toString(),device,url)
        val json = gson.toJson(requestheadentity)
        // The request object is serialized with Gson and sent as a plain-text body holding the
        // JSON.
        val body = MultipartBody.create(MediaType.parse("text/plain"), json)
        RetrofitHandler.getInstance().getAPIService().register(body)
            .compose(RxTransformerHelper.observableIO2Main(this))
            .subscribe(object : BaseObserver<BaseResponseEntity<LoginEntity>>() {
                override fun onSuccess(tBaseEntity: BaseResponseEntity<LoginEntity>) {
                    // The token is saved before getUserInfo runs, because getUserInfo reads it back from
                    // SpUtil for its request.
                    SpUtil.setString("accessToken", tBaseEntity.data.accessToken)
                    //下一步执行获取用户信息
                    getUserInfo()
                }

                // The inline message is picked from GlobalConstant.code: 600006, 100008 and 100009
                // get their own strings, and any other code shows GlobalConstant.errorTip.
                override fun onFailure(errorMessage: String?) {
                    ll_register_error.visibility = View.VISIBLE
                    if (GlobalConstant.code==600006){
                        tv_register_error.text= getString(R.string.Register_Already)
                    }else if (GlobalConstant.code==100008){
                        tv_register_error.text= getString(R.string.AMVCodeExpired)
                    }else if (GlobalConstant.code==100009){
                        tv_register_error.text= getString(R.string.AMVCodeError)
                    }
                    else{
                        tv_register_error.text= GlobalConstant.errorTip
                    }
                    tipDialog?.dismiss()
                    //判断是否是超时
                    if (errorMessage!!.contains("timeout")){
                        ll_register_error.visibility = View.INVISIBLE
                        netWorkError()
                    }
                }
            })
    }
    /**
     * Runs only after register succeeds, using the token just saved to SpUtil.
     */
    private fun getUserInfo() {
        // An empty map serializes to "{}", so the body carries no fields and only the token is
        // sent.
        val param: Map<String, @JvmSuppressWildcards Any?> = emptyMap()
        val gson = Gson()
        val json = gson.toJson(param)
        val body = MultipartBody.create(MediaType.parse("text/plain"), json)
        val token = SpUtil.getString("accessToken")
        RetrofitHandler.getInstance().getAPIService().detail(token, body)
            .compose(RxTransformerHelper.observableIO2Main(this))
            .subscribe(object : BaseObserver<BaseResponseEntity<Root>>() {
                override fun onSuccess(tBaseEntity: BaseResponseEntity<Root>) {
                    // The loading dialog opened in register is closed here, after the user
                    // details are stored, or in onFailure below.
                    tipDialog?.dismiss()
                    val userjson = Gson().toJson(tBaseEntity.data)
                    SpUtil.setString("UserInfo",userjson)
                    Toast.makeText(
                        this@RegisterActivity,
                        getString(R.string.Register_Success),
                        Toast.LENGTH_SHORT
                    ).show()
                    // Returns result code 200 with this activity's own intent to whichever screen
                    // started it, then closes sign-up.
                    setResult(200, intent)
                    finish()
                }
                // Logs the message, closes the loading dialog and shows GlobalConstant.errorTip. A
                // timeout message is shown as the network toast instead.
                override fun onFailure(errorMessage: String?) {
                    LogUtil.e("获取到错误的信息$errorMessage")
                    tipDialog?.dismiss()
                    ll_register_error.visibility = View.VISIBLE
                    tv_register_error.text= GlobalConstant.errorTip
                    //判断是否是超时
                    if (errorMessage!!.contains("timeout")){
                        ll_register_error.visibility = View.INVISIBLE
                        netWorkError()
                    }
                }
            })
    }

    /**
     * Posts the email, the "register" purpose, the Android SDK version name and the cn/en language
     * to the code endpoint.
     */
    fun sendEmailCode(){

        val url=if (LanguageUtils.getSystemLanguage().toString().contains("zh")){
            "cn"
        }else{
            "en"
        }
        val param: Map<String, Any?> = mapOf(
            "email" to ed_register_account.text.toString(),
            "type" to "register",
            "system" to "Android "+DeviceUtils.getSDKVersionName(),
            "language" to url
        )
        val gson = Gson()
        val json = gson.toJson(param)
        val body = MultipartBody.create(MediaType.parse("text/plain"), json)
        // The timer starts and the button turns unclickable before the request is made, so the
        // button stays locked for the full 60 seconds whether the request succeeds or fails.
        countDownTimer.start()
        tv_email_vcode.setBackgroundResource(R.drawable.shape_unclick_vcode)
        RetrofitHandler.getInstance().getAPIService().emailCode(body)
            .compose(RxTransformerHelper.observableIO2Main(this))
            .subscribe(object : BaseObserver<BaseResponseEntity<*>>() {
                // No dialog is opened in this method, so dismiss here closes any dialog tip left
                // open earlier, or does nothing.
                override fun onSuccess(tBaseEntity: BaseResponseEntity<*>) {
                    tipDialog?.dismiss()

                }
                override fun onFailure(errorMessage: String?) {
                    tipDialog?.dismiss()
                    //判断是否是超时
                    if (errorMessage!!.contains("timeout")){
                        ll_register_error.visibility = View.INVISIBLE
                        netWorkError()
                    }
                }
            })
    }

    /**
     * QQ风格的提示框
     */
    fun tip(tip:String,type:Int) {
        // Each call builds a new dialog and replaces the reference in tipDialog.
        tipDialog = QMUITipDialog.Builder(context)
            .setIconType(type)
            .setTipWord(tip)
            .create()
        tipDialog?.show()
    }


    /**
     * Shows a short, centred toast built from custom_toast_layout with the network error text. The
     * handlers above use it when there is no connection or a request times out.
     */
    private fun netWorkError(){
        //加载布局文件
        val inflater = layoutInflater
        val layout = inflater.inflate(R.layout.custom_toast_layout, null)

        // 设置文本
        val tvToast = layout.findViewById<TextView>(R.id.tv_toast)!!
        tvToast.text= getString(R.string.AMNetworkError)

        // 创建 Toast 并设置布局
        val toast = Toast(applicationContext)
        toast.setGravity(Gravity.CENTER, 0, 0)

        toast.setDuration(Toast.LENGTH_SHORT)
        toast.setView(layout)
        toast.show()
    }
}
