/*
 * Collects a new nickname and sends it to the server. Confirm with non-empty text starts
 * editUserName and then dismisses straight away, so the result comes later through the callback.
 * Cancel dismisses without calling it. editUserName reads the cached "UserInfo" JSON from SpUtil
 * and swaps in the new nickname. It posts the whole object as plain text with the stored access
 * token, and on success writes the server's nickname back into the cache.
 */
package com.mobile.fonetool.view

import android.content.Context
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.mobile.fonetool.R
import com.mobile.fonetool.http.BaseObserver
import com.mobile.fonetool.http.RetrofitHandler
import com.mobile.fonetool.http.RxTransformerHelper
import com.mobile.fonetool.model.BaseResponseEntity
import com.mobile.fonetool.model.Root
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.utils.SpUtil
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import razerdp.basepopup.BasePopupWindow

class UserNameDialog(context: Context, val callback: (Boolean) -> Unit) :
    BasePopupWindow(context) {

    init {
        setContentView(R.layout.dialog_username)

        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        val tvConfirm = findViewById<TextView>(R.id.tv_confirm)
        val editName = findViewById<EditText>(R.id.edit_name)
        val imgDeleteUsername = findViewById<ImageView>(R.id.img_delete_username)

        tvCancel.setOnClickListener {
            dismiss()
        }

        tvConfirm.setOnClickListener {
            // Empty text sends nothing and the callback never fires, but the popup still
            // dismisses.
            if (editName.text.isNotEmpty())
                editUserName(editName.text.toString())
            dismiss()
        }

        imgDeleteUsername.setOnClickListener {
            // This only clears the field; no request is made.
            editName.setText("")
        }

    }

    // 编辑客户端用户名
    private fun editUserName(name: String) {
        val gson = Gson()
        // The cached UserInfo is the base, so all its other fields travel in the request
        // unchanged.
        val root = gson.fromJson(SpUtil.getString("UserInfo"), Root::class.java)

        root.user.nickname = name

        val json = gson.toJson(root)
        val requestBodyText: RequestBody =
            MultipartBody.create(MediaType.parse("text/plain"), json)

        val baseObservable = RetrofitHandler
            .getInstance()
            .getAPIService()
            .edit(
                SpUtil.getString("accessToken"),
                requestBodyText
            )
        baseObservable.compose(RxTransformerHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<BaseResponseEntity<Root>>() {
                override fun onSuccess(tBaseEntity: BaseResponseEntity<Root>) {
                    val gson = Gson()
                    // The cache is read again instead of reusing the request object, so only the
                    // nickname from the response is merged into whatever is stored at that moment.
                    val root = gson.fromJson(SpUtil.getString("UserInfo"), Root::class.java)
                    root.user.nickname = tBaseEntity.data.user.nickname
                    val json = gson.toJson(root)
                    SpUtil.setString("UserInfo", json)
                    LogUtil.e("tBaseEntity==修改信息成功==" + tBaseEntity.data.user.type)
                    callback(true)
                }


                // callback(false) fires for every failure; the network toast shows only when the
                // message contains "timeout".
                override fun onFailure(errorMessage: String?) {
                    callback(false)
                    if (errorMessage!!.contains("timeout")) {
                        Toast.makeText(
                            context,
                            "网络异常，请检查网络后再试",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
    }
}
