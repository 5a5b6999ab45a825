/*
 * Shows the saved "UserInfo" and offers actions that either refresh that view or end the session.
 * Rename and delete run in dialogs that report back through callbacks, and device binding reports
 * back through onActivityResult. Logout posts this device's Android ID with the stored token, and
 * after the server accepts it clears both SpUtil keys before finishing with 200.
 */
package com.mobile.fonetool.ui.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.DeviceUtils
import com.google.gson.Gson
import com.mobile.fonetool.R
import com.mobile.fonetool.base.BaseActivity
import com.mobile.fonetool.http.BaseObserver
import com.mobile.fonetool.http.RetrofitHandler
import com.mobile.fonetool.http.RxTransformerHelper
import com.mobile.fonetool.model.BaseResponseEntity
import com.mobile.fonetool.model.Root
import com.mobile.fonetool.utils.SpUtil
import com.mobile.fonetool.view.PwdDialog
import com.mobile.fonetool.view.UserNameDialog
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * The logged-in user (the "UserInfo" saved at login): rename (UserNameDialog), bound devices
 * (DeviceBindActivity), delete account (PwdDialog) and log out. Leaving the account returns result 200.
 */
class UserInfoActivity : BaseActivity() {

    override fun initLayout(): Int {
        return R.layout.activity_userinfo
    }

    override fun initData() {
        showUser()
    }

    override fun initView() {
        findViewById<View>(R.id.rl_back)!!.setOnClickListener { finish() }
        findViewById<View>(R.id.rl_update_name)!!.setOnClickListener {
            // The callback's true triggers showUser, which re-reads SpUtil rather than taking the
            // name from the dialog.
            UserNameDialog(this) { if (it) showUser() }.showPopupWindow()
        }
        findViewById<View>(R.id.rl_device_bind)!!.setOnClickListener {
            startActivityForResult(Intent(this, DeviceBindActivity::class.java), 200)
        }
        findViewById<View>(R.id.tv_delete_account)!!.setOnClickListener {
            PwdDialog(this) {
                // A 1 closes the screen with 200, and a 2 shows the delete-failed toast; any other
                // value does nothing. This path does not clear the saved token or user here.
                if (it == 1) loggedOut()
                if (it == 2) Toast.makeText(this, R.string.FileExpressToastDeleteFail, Toast.LENGTH_SHORT).show()
            }.showPopupWindow()
        }
        findViewById<View>(R.id.bt_logout)!!.setOnClickListener { logout() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // DeviceBindActivity returns 200 once it has logged out
        if (resultCode == 200) loggedOut()
    }

    override fun onClick(v: View?) {
    }

    private fun showUser() {
        val json = SpUtil.getString("UserInfo")
        // An empty string means nobody is saved; the fields then keep their layout text.
        if (json.isEmpty()) return
        val user = Gson().fromJson(json, Root::class.java).user
        findViewById<TextView>(R.id.tv_uid)!!.text = user.uid
        findViewById<TextView>(R.id.tv_email)!!.text = user.email
        findViewById<TextView>(R.id.tv_username)!!.text = user.nickname
        // Any non-zero type shows as VIP, so 2 does as well as 1.
        findViewById<TextView>(R.id.tv_user_type)!!.text = if (user.type != 0) "VIP" else "Free"
    }

    private fun loggedOut() {
        // Callers treat 200 as the account having been left; this method does not clear SpUtil
        // itself.
        setResult(200, intent)
        finish()
    }

    private fun logout() {
        val json = Gson().toJson(mapOf("deviceId" to DeviceUtils.getAndroidID()))
        val body = RequestBody.create(MediaType.parse("text/plain"), json)
        RetrofitHandler.getInstance().getAPIService()
            .logout(SpUtil.getString("accessToken"), body)
            .compose(RxTransformerHelper.observableIO2Main(this))
            .subscribe(object : BaseObserver<BaseResponseEntity<Root>>() {
                override fun onSuccess(tBaseEntity: BaseResponseEntity<Root>) {
                    // Both keys are set to the empty string that the other screens test with
                    // isEmpty or isNotEmpty, and only after the server has accepted the logout.
                    SpUtil.setString("UserInfo", "")
                    SpUtil.setString("accessToken", "")
                    loggedOut()
                }

                override fun onFailure(errorMessage: String?) {
                    // On failure the saved token and user remain and the screen stays open. The
                    // server's message is shown, or a fixed text when it is null.
                    Toast.makeText(this@UserInfoActivity, errorMessage ?: "Logout failed", Toast.LENGTH_SHORT).show()
                }
            })
    }
}
