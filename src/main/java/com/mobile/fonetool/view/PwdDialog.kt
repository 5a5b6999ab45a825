/*
 * A popup that asks for the account password and, when confirmed with non-empty input, sends a
 * delete-account request and reports progress through the integer callback. Confirm dismisses the
 * popup right away, so the request outlives the popup and its result arrives later through the
 * observer. On success the stored user info and access token are blanked before the caller is
 * told.
 */
package com.mobile.fonetool.view

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.mobile.fonetool.R
import com.mobile.fonetool.http.BaseObserver
import com.mobile.fonetool.http.RetrofitHandler
import com.mobile.fonetool.http.RxTransformerHelper
import com.mobile.fonetool.model.BaseResponseEntity
import com.mobile.fonetool.model.Root
import com.mobile.fonetool.utils.SpUtil
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import okhttp3.MediaType
import okhttp3.MultipartBody
import razerdp.basepopup.BasePopupWindow

class PwdDialog(context: Context, val callback: (Int) -> Unit) : BasePopupWindow(context) {
    var tipDialog: QMUITipDialog? = null

    init {
        setContentView(R.layout.dialog_pwd)
        val tvCancel: TextView = findViewById(R.id.tv_cancel)
        val tvConfirm: TextView = findViewById(R.id.tv_confirm)
        val editPwd: EditText = findViewById(R.id.edit_pwd)

        tvCancel.setOnClickListener { dismiss() }
        tvConfirm.setOnClickListener {
            // Empty input skips the request entirely, so the callback never fires and the popup
            // simply closes.
            if (editPwd.text.isNotEmpty()) deleteAccount(editPwd.text.toString(), context)
            dismiss()
        }

    }

    // Callback codes: 0 = request started, 1 = account deleted, 2 = request failed
    private fun deleteAccount(pwd: String, context: Context) {
        // Fired synchronously before the request is built, so 0 always reaches the caller before 1
        // or 2.
        callback(0)
        val hashMap = mapOf(
            "password" to pwd
        )

        val gson = Gson()
        // The password is sent as a JSON object, e.g. "abc" becomes {"password":"abc"}, inside a
        // text/plain body.
        val mJson = gson.toJson(hashMap)
        val body = MultipartBody.create(MediaType.parse("text/plain"), mJson)
        RetrofitHandler.getInstance().getAPIService().delete(SpUtil.getString("accessToken"), body)
            .compose(RxTransformerHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<BaseResponseEntity<Root>>() {
                override fun onSuccess(tBaseEntity: BaseResponseEntity<Root>) {
                    // Blanking both keys logs the user out locally, and it happens before
                    // callback(1) so the caller already sees cleared storage.
                    SpUtil.setString("UserInfo", "")
                    SpUtil.setString("accessToken", "")
                    callback(1)

                }

                override fun onFailure(errorMessage: String?) {
                    callback(2)
                    if (errorMessage!!.contains("timeout")) {

                    } else {

                    }
                }
            })

        tipDialog?.dismiss()
    }

}
