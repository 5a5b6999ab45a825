/*
 * Shows the saved user's e-mail from SpUtil "UserInfo", then posts the entered code with the
 * stored "accessToken". On success it fetches the user detail again so the saved "UserInfo"
 * reflects the activation. The two requests run in sequence: refreshUser starts only from
 * activate's success callback. Only refreshUser's success returns result 200 before finishing, and
 * a failed detail call finishes without a result.
 */
package com.mobile.fonetool.ui.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.mobile.fonetool.R
import com.mobile.fonetool.base.BaseActivity
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.http.BaseObserver
import com.mobile.fonetool.http.RetrofitHandler
import com.mobile.fonetool.http.RxTransformerHelper
import com.mobile.fonetool.model.BaseResponseEntity
import com.mobile.fonetool.model.Root
import com.mobile.fonetool.model.SubscriptionBean
import com.mobile.fonetool.utils.SpUtil
import okhttp3.MediaType
import okhttp3.RequestBody

/** Sends an activation code for the logged-in user (usercenter/v1/activate), then saves the refreshed user. */
class ActivateActivity : BaseActivity() {

    override fun initLayout(): Int {
        return R.layout.acticity_activate
    }

    override fun initData() {
        val json = SpUtil.getString("UserInfo")
        if (json.isNotEmpty()) {
            // Only the e-mail of the parsed Root's user is shown; an empty saved string skips
            // parsing, so the label keeps its layout text.
            findViewById<TextView>(R.id.tv_act_username)!!.text = Gson().fromJson(json, Root::class.java).user.email
        }
    }

    override fun initView() {
        findViewById<View>(R.id.rl_back)!!.setOnClickListener { finish() }
        findViewById<View>(R.id.tv_act_code)!!.setOnClickListener {
            val code = findViewById<EditText>(R.id.ed_act_code)!!.text.toString().trim()
            // The code is trimmed before the check, so blank or all-space input sends no request.
            if (code.isNotEmpty()) activate(code)
        }
    }

    override fun onClick(v: View?) {
    }

    private fun activate(code: String) {
        // The body is JSON with one "code" field sent as text/plain; for example, code ABC becomes
        // {"code":"ABC"}.
        val body = RequestBody.create(MediaType.parse("text/plain"), Gson().toJson(mapOf("code" to code)))
        RetrofitHandler.getInstance().getAPIService().activate(SpUtil.getString("accessToken"), body)
            .compose(RxTransformerHelper.observableIO2Main(this))
            .subscribe(object : BaseObserver<BaseResponseEntity<SubscriptionBean>>() {
                override fun onSuccess(tBaseEntity: BaseResponseEntity<SubscriptionBean>) {
                    // The SubscriptionBean in the reply is not read; the new account state comes
                    // from the detail call instead.
                    refreshUser()
                }

                override fun onFailure(errorMessage: String?) {
                    Toast.makeText(this@ActivateActivity, GlobalConstant.errorTip, Toast.LENGTH_SHORT).show()
                }
            })
    }

    private fun refreshUser() {
        val body = RequestBody.create(MediaType.parse("text/plain"), Gson().toJson(emptyMap<String, Any>()))
        RetrofitHandler.getInstance().getAPIService().detail(SpUtil.getString("accessToken"), body)
            .compose(RxTransformerHelper.observableIO2Main(this))
            .subscribe(object : BaseObserver<BaseResponseEntity<Root>>() {
                override fun onSuccess(tBaseEntity: BaseResponseEntity<Root>) {
                    SpUtil.setString("UserInfo", Gson().toJson(tBaseEntity.data))
                    // 200 is the result code the calling screens test for, returned with this
                    // activity's own intent.
                    setResult(200, intent)
                    finish()
                }

                override fun onFailure(errorMessage: String?) {
                    // Activation already succeeded at this point, but the screen closes without
                    // result 200 and the saved user stays as it was.
                    finish()
                }
            })
    }
}
