/*
 * Supplies a base for the app's activities: on creation it stores itself as context, requests a
 * batch of network, location, storage, contacts, settings and Bluetooth permissions through
 * PermissionX, then sets the subclass layout and calls initData and initView in that order. When
 * the permission result arrives, the host is cast to TabActivity and, if that succeeds, an Int 0
 * is posted on the "permission" LiveEventBus channel. Helpers wrap LiveData observation and
 * ViewModel lookup bound to this activity, and gotoFragment opens one chosen photo full screen in
 * PhotoViewer, with Glide loading the image.
 */
package com.mobile.fonetool.base

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ActivityUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.model.PhotoBean
import com.mobile.fonetool.ui.activity.TabActivity
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.viewmodel.AppViewModel
import com.permissionx.guolindev.PermissionX
import com.wanglu.photoviewerlibrary.PhotoViewer
import android.widget.ImageView
import com.bumptech.glide.Glide

abstract class BaseActivity : AppCompatActivity(), View.OnClickListener{
    /**
     * Uses the runtime subclass's simple name, so each subclass logs under its own name, e.g.
     * TabActivity gives "TabActivity".
     */
    protected val TAG = this::class.java.simpleName
    private val isShowTitle = true
    /**
     * Null until onCreate assigns this activity; the permission callback and onDestroy read it.
     */
    var context: Context? = null

    @SuppressLint("ImplicitSamInstance")
    @RequiresApi(Build.VERSION_CODES.S)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        // The result lambda runs whatever the outcome, since allGranted, grantedList and
        // deniedList are never read inside it.
        PermissionX.init(this)
            .permissions(
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.CHANGE_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
                Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.BLUETOOTH_CONNECT

            )
            .request { allGranted, grantedList, deniedList ->
                LogUtil.e("获取到权限更新")
                // When the host is not a TabActivity, the cast throws and control lands in the
                // catch, so only a stack trace is printed and nothing is posted.
                try {
                    Log.i("baseActivity","onDestroy: "+context+"===是否存在==="+ ActivityUtils.isActivityAlive(context))
                    // Only a TabActivity host posts the permission event
                    context as TabActivity
                    LiveEventBus.get("permission",Int::class.java).post(0)
                }catch (e:Exception){
                    e.printStackTrace()
                }

            }

        // Runs right after the permission request is issued and does not depend on its result;
        // initData runs before initView, both after the layout is set, so initData cannot rely on
        // anything initView sets up.
        setContentView(initLayout())
        initData()
        initView()
    }
    protected abstract fun initLayout(): Int

    protected abstract fun initData()

    protected abstract fun initView()

    fun requestPermission(){

    }

    protected fun onClick1(v: View): Boolean {
        return false
    }

    protected fun onClick2(v: View) {
    }

    override fun onDestroy() {
        // Logs whether the stored context still counts as alive, before the framework teardown in
        // super.onDestroy.
        try {
            Log.i("baseActivity","onDestroy: "+context+"===是否存在==="+ ActivityUtils.isActivityAlive(context))
        }catch (e:Exception){
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(Bundle())
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val configurationContext = super.createConfigurationContext(overrideConfiguration)
        return configurationContext
    }

    /**
     * 监听 [LiveData] 数据变化
     */
    fun <D> observe(liveData: LiveData<D>, action: (D) -> Unit) = liveData.observe(this, { action(it) })

    /**
     * 获取当前类的 [AppViewModel] 实现类
     */
    inline fun <reified D : AppViewModel> viewModel(): D = ViewModelProvider(this).get(D::class.java)

    /**
     * 获取 [Activity] 全局 [AppViewModel] 实现类
     */
    inline fun <reified D : AppViewModel> activityViewModel(): D = ViewModelProvider(this).get(D::class.java)

    // TransferFragment: previews the picked photos full screen, from PhotoNumber (else the first).
    fun gotoFragment(photoPreviewList: ArrayList<PhotoBean>, photoList: ArrayList<PhotoBean>, PhotoNumber: PhotoBean?, preViewType: Int) {
        // Picks the photo in this order: PhotoNumber, then the first of photoList, then the first
        // of photoPreviewList. If PhotoNumber is null and both lists are empty, nothing opens. For
        // example, null, [] and [a, b] shows a.
        val photo = PhotoNumber ?: photoList.firstOrNull() ?: photoPreviewList.firstOrNull() ?: return
        // Shows only the single chosen image, anchored to the window's decor view; the interface
        // hands each ImageView and url to Glide for loading.
        PhotoViewer.setClickSingleImg(photo.path, window.decorView)
            .setShowImageViewInterface(object : PhotoViewer.ShowImageViewInterface {
                override fun show(iv: ImageView, url: String) {
                    Glide.with(iv).load(url).into(iv)
                }
            }).start(this)
    }
}
