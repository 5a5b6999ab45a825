/*
 * Shows the account's bound devices in a list and lets the user unbind one. initData calls
 * devices(), which posts the stored access token and, on success, fills the RecyclerView with a
 * BindDeviceAdapter, hides the progress bar and shows the list container. Tapping a row's remove
 * button opens a CacheDialog. Confirming calls unbind for that device and removes the row from the
 * screen at once. If the unbind request fails, devices() reloads the list from the server.
 */
package com.mobile.fonetool.ui.activity

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DeviceUtils
import com.google.gson.Gson
import com.mobile.fonetool.R
import com.mobile.fonetool.adapter.BindDeviceAdapter
import com.mobile.fonetool.base.BaseActivity
import com.mobile.fonetool.http.BaseObserver
import com.mobile.fonetool.http.RetrofitHandler
import com.mobile.fonetool.http.RxTransformerHelper
import com.mobile.fonetool.model.BaseResponseEntity
import com.mobile.fonetool.model.BindDeviceEntity
import com.mobile.fonetool.model.Root
import com.mobile.fonetool.utils.SpUtil
import com.mobile.fonetool.view.CacheDialog
import okhttp3.MediaType
import okhttp3.RequestBody

class DeviceBindActivity : BaseActivity() {
    override fun initLayout(): Int {
        return R.layout.activity_device_bind
    }

    override fun initData() {
        //获取绑定设备
        devices()

        //返回监听
        findViewById<RelativeLayout>(R.id.rl_back)!!.setOnClickListener {
            finish()
        }
    }

    override fun initView() {
    }

    override fun onClick(v: View?) {
    }

    //初始化绑定设备
    private fun devices(){
        // Gson turns the empty map into "{}", so this request sends no fields. The token passed
        // beside the body is read from SpUtil each time the request is made.
        val hashMap: Map<String, String> = mapOf()
        val gson = Gson()
        val jsonString = gson.toJson(hashMap)
        val body = RequestBody.create(MediaType.parse("text/plain"), jsonString)
        RetrofitHandler.getInstance().getAPIService().devices(SpUtil.getString("accessToken"), body)
            .compose(RxTransformerHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<BaseResponseEntity<MutableList<BindDeviceEntity>>>(){
                override fun onSuccess(tBaseEntity: BaseResponseEntity<MutableList<BindDeviceEntity>>) {
                    // The layout manager is set before the null check, so it is attached even when
                    // the response has no data.
                    findViewById<RecyclerView>(R.id.rv_bind_device)!!.layoutManager = LinearLayoutManager(context)
                    if (tBaseEntity.data != null){
                        val bindDeviceAdapter = BindDeviceAdapter(tBaseEntity.data)
                        findViewById<RecyclerView>(R.id.rv_bind_device)!!.adapter = bindDeviceAdapter
                        findViewById<ProgressBar>(R.id.progressBar)!!.visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_bind_device)!!.visibility = View.VISIBLE
                        // The position given here indexes tBaseEntity.data, the list that was
                        // passed to the adapter.
                        bindDeviceAdapter.setOnItemChildClickListener { adapter, view, position ->
                            if (view.id == R.id.bt_remove_device){
                                CacheDialog(this@DeviceBindActivity,getString(R.string.AMBindDevice_ConfirmUnbindAlert),null){
                                    // Only a true result from the dialog unbinds; any other answer
                                    // leaves the list unchanged.
                                    if (it){
                                        // The deviceId is read before removeAt. Swapping these
                                        // lines would send the id of the row that moved into this
                                        // position. The row is removed without waiting for the
                                        // server's reply, and unbind's failure path repairs the
                                        // list.
                                        this@DeviceBindActivity.unbind(tBaseEntity.data[position].deviceId)
                                        tBaseEntity.data.removeAt(position)
                                        adapter.notifyItemRemoved(position)
                                    }
                                }.showPopupWindow()
                            }
                        }
                    }

                }

                override fun onFailure(errorMessage: String?) {
                    // On failure the spinner is hidden and the container is shown, so the screen
                    // does not stay in its loading state. Only messages containing "timeout"
                    // produce a toast; other errors fail silently.
                    findViewById<LinearLayout>(R.id.ll_bind_device)!!.visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.progressBar)!!.visibility = View.GONE
                    // The !! throws if the observer reports a null message.
                    if (errorMessage!!.contains("timeout")){
                        Toast.makeText(context,getString(R.string.AMNetworkError),Toast.LENGTH_SHORT).show()
                    }
                }

            })
    }

    //退出登录
    private fun logout(){
        val hashMap: Map<String, String> = mapOf("deviceId" to DeviceUtils.getAndroidID())
        val gson = Gson()
        val jsonString = gson.toJson(hashMap)
        val body = RequestBody.create(MediaType.parse("text/plain"), jsonString)
        RetrofitHandler.getInstance().getAPIService()
            .logout(SpUtil.getString("accessToken"), body)
            .compose(RxTransformerHelper.observableIO2Main(this))
            .subscribe(object : BaseObserver<BaseResponseEntity<Root>>() {
                override fun onSuccess(tBaseEntity: BaseResponseEntity<Root>) {
                    SpUtil.setString("UserInfo","")
                    SpUtil.setString("accessToken","")
                    val inflate = layoutInflater.inflate(R.layout.custom_toast_layout, null)
                    inflate.findViewById<TextView>(R.id.tv_toast)!!.text = "解绑成功"
                    val toast = Toast(applicationContext)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.duration = Toast.LENGTH_SHORT
                    toast.view = inflate
                    toast.show()
                    setResult(200, intent)
                    finish()
                }

                override fun onFailure(errorMessage: String?) {
                    if (errorMessage!!.contains("timeout")){
                        netWorkError()
                    }
                }

            })
    }

    /**
     * Builds a centred short toast from custom_toast_layout and puts the network-error string into
     * its tv_toast text view.
     */
    private fun netWorkError() {
        val inflate = layoutInflater.inflate(R.layout.custom_toast_layout, null)
        inflate.findViewById<TextView>(R.id.tv_toast)!!.text = getString(R.string.AMNetworkError)
        val toast = Toast(applicationContext)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = inflate
        toast.show()
    }

    //解绑设备
    private fun unbind(deviceId: String){
        // The body is {"deviceId": deviceId}, sent as text/plain with the same SpUtil access token
        // as the list request.
        val hashMap: Map<String, String> = mapOf("deviceId" to deviceId)
        val gson = Gson()
        val jsonString = gson.toJson(hashMap)
        val body = RequestBody.create(MediaType.parse("text/plain"), jsonString)
        RetrofitHandler.getInstance().getAPIService()
            .unbind(SpUtil.getString("accessToken"), body)
            .compose(RxTransformerHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<BaseResponseEntity<*>>(){
                // Nothing is done on success because the row was already removed when the user
                // confirmed.
                override fun onSuccess(tBaseEntity: BaseResponseEntity<*>) {
                }

                override fun onFailure(errorMessage: String?) {
                    // The list is reloaded before the timeout check, so any failure restores rows
                    // for devices the server still holds. A non-timeout error shows no toast.
                    devices()
                    if (errorMessage!!.contains("timeout")){
                        Toast.makeText(context,getString(R.string.AMNetworkError),Toast.LENGTH_SHORT).show()
                    }
                }

            })
    }
}
