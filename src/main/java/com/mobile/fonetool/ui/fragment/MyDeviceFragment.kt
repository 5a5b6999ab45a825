/*
 * Builds the device screen: it shows the device model, Android version, a shortened device name
 * and storage usage, and draws the account card in a logged-out, free or VIP style. The card is
 * painted in stages. setting() paints the logged-out look when the P2PManager login flag turns
 * false and no token is stored. onResume() paints from the cached "UserInfo" JSON in SpUtil, and
 * getUser() then fetches fresh details, repaints and writes them back to "UserInfo". The
 * "accessToken" and "UserInfo" preference keys are the shared state that picks the layout, and
 * most rows share one timed tap lock.
 */
package com.mobile.fonetool.ui.fragment

import android.app.usage.StorageStatsManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Handler
import android.os.storage.StorageManager
import android.text.Html
import android.view.View
import com.blankj.utilcode.util.CleanUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.TimeUtils
import com.google.gson.Gson
import com.mobile.fonetool.R
import com.mobile.fonetool.base.AppFragment
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.http.BaseObserver
import com.mobile.fonetool.http.RetrofitHandler
import com.mobile.fonetool.http.RxTransformerHelper
import com.mobile.fonetool.model.BaseResponseEntity
import com.mobile.fonetool.model.Root
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.ui.activity.AboutActivity
import com.mobile.fonetool.ui.activity.ActivateActivity
import com.mobile.fonetool.ui.activity.DesktopCodeActivity
import com.mobile.fonetool.ui.activity.DeviceInfoActivity
import com.mobile.fonetool.ui.activity.LoginActivity
import com.mobile.fonetool.ui.activity.ProblemActivity
import com.mobile.fonetool.ui.activity.PurchaseActivity
import com.mobile.fonetool.ui.activity.SendEmailActivity
import com.mobile.fonetool.ui.activity.SubscriptionActivity
import com.mobile.fonetool.ui.activity.TestActivity
import com.mobile.fonetool.ui.activity.UserInfoActivity
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.utils.SpUtil
import com.mobile.fonetool.utils.formatSizeThousand
import com.mobile.fonetool.view.CacheDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import kotlinx.android.synthetic.main.fragment_my_device.*
import okhttp3.MediaType
import okhttp3.MultipartBody

class MyDeviceFragment : AppFragment()  {

    /**
     * One flag for every guarded listener, so opening any one activity blocks taps on all guarded
     * rows, not just the one pressed, until the posted reset clears it.
     */
    private var mButtonClicked = false
    override val layout: Int = R.layout.fragment_my_device
    /**
     * Lock length in milliseconds: a guarded tap at t=0 makes all guarded rows ignore taps until
     * the reset posted through mHandler runs at about t=2000.
     */
    private val CLICK_DELAY_TIME: Long = 2000

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment; it only schedules the mButtonClicked resets.
     */
    private val mHandler: Handler = Handler()

    /**
     * Wires the login observer, every click listener and the fixed device and storage labels; it
     * touches views through the synthetic layout imports, so the fragment's view must exist when
     * it runs.
     */
    override fun setting() {
        super.setting()

        // Bound to the fragment as lifecycle owner. Only a false value with an empty stored token
        // changes the UI here; null and true leave the card alone, so the logged-in look comes
        // from onResume and getUser.
        P2PManager.isLogin.observe(this){
            if(it == null){

            }else{
                if(it == true){

                }
                else{
                    var strings = SpUtil.getString("accessToken")
                    // An empty token means no session, so the card is reset to the same logged-out
                    // look that onResume paints in its no-session branches.
                    if(strings.isEmpty()){

                        img_user.setBackgroundResource(R.mipmap.img_user_default)
                        ll_device_login.setBackgroundResource(R.drawable.shape_my_device_login)
                        val res =requireActivity().resources
                        tv_username.text =res.getString(R.string.LoginPanel_LogginLabel)

                        tv_user_type.text = "FREE"
                        tv_user_tip.visibility = View.VISIBLE
                        ll_vip_logo.visibility = View.GONE
                        tv_bind_code.visibility = View.GONE
                        rl_update_vip.visibility = View.VISIBLE
                        tv_expire_time.visibility = View.GONE
                        tv_sub_manager.visibility = View.GONE
                        rl_install_pc_code.visibility = View.GONE
                        img_login_arrow.setImageResource(R.mipmap.icon_arrow_right)
                        tv_username.setTextColor(resources.getColor(R.color.black))
                    }
                }
            }
        }

        // Guard pattern used by most rows: act only when unlocked, start the activity, set the
        // lock, then post its reset CLICK_DELAY_TIME later.
        bt_into.setOnClickListener {
            if (!mButtonClicked) {
                val intent = Intent(getActivity(), TestActivity::class.java)
                startActivity(intent)
                mButtonClicked = true
                mHandler.postDelayed({ mButtonClicked = false }, CLICK_DELAY_TIME)
            }
        }
        rl_install_pc.setOnClickListener {
            if (!mButtonClicked) {
                val intent = Intent(getActivity(), SendEmailActivity::class.java)
                // The integer "flag" extra is passed for SendEmailActivity to read; 0 is the value
                // used from this row.
                intent.putExtra("flag", 0)
                startActivity(intent)
                mButtonClicked = true
                mHandler.postDelayed({ mButtonClicked = false }, CLICK_DELAY_TIME)
            }
        }

        rl_problem.setOnClickListener {
            if (!mButtonClicked) {
                val intent = Intent(getActivity(), ProblemActivity::class.java)
                startActivity(intent)
                mButtonClicked = true
                mHandler.postDelayed({ mButtonClicked = false }, CLICK_DELAY_TIME)
            }
        }

        rl_about.setOnClickListener {
            if (!mButtonClicked) {
                val intent = Intent(getActivity(), AboutActivity::class.java)
                startActivity(intent)
                mButtonClicked = true
                mHandler.postDelayed({ mButtonClicked = false }, CLICK_DELAY_TIME)
            }
        }

        // Sits outside the tap lock. If mParent is null, res stays null and the dialog gets a null
        // message, the same as the non-transfer branch.
        rl_clean_cache.setOnClickListener {
            var res: Resources? =null
            mParent?.let {
                res =it.resources
            }
            // While GlobalConstant.isTransferClearFile is set, the dialog carries the
            // RuningDeleteMessage text. Both branches clear the internal cache through CleanUtils
            // only in the dialog's callback.
            if(GlobalConstant.isTransferClearFile){
                CacheDialog(requireContext(),res?.getString(R.string.RuningDeleteMessage),null,{
                    CleanUtils.cleanInternalCache()
                }).showPopupWindow()
            }
            else{
                CacheDialog(requireContext(),null,null,{
                    CleanUtils.cleanInternalCache()
                }).showPopupWindow()
            }
        }

        // A non-empty token opens UserInfoActivity. Otherwise LoginActivity opens with loginType 0
        // and a slide-from-bottom transition. The lock is set in both cases.
        ll_device_login.setOnClickListener {
            if (!mButtonClicked) {
                var strings = SpUtil.getString("accessToken")
                if(strings.isNotEmpty()){
                    val intent = Intent(getActivity(), UserInfoActivity::class.java)
                    startActivity(intent)
                }else{
                    val intent = Intent(getActivity(), LoginActivity::class.java)
                    intent.putExtra("loginType", 0)
                    startActivity(intent)
                    activity?.let {
                        it.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
                    }
                }
                mButtonClicked = true
                mHandler.postDelayed({ mButtonClicked = false }, CLICK_DELAY_TIME)
            }
        }

        rl_install_pc_code.setOnClickListener {
            if (!mButtonClicked) {
                val intent = Intent(getActivity(), DesktopCodeActivity::class.java)
                startActivity(intent)
                mButtonClicked = true
                mHandler.postDelayed({ mButtonClicked = false }, CLICK_DELAY_TIME)
            }
        }

        tv_vip_update.setOnClickListener {
            if (!mButtonClicked) {
                val intent = Intent(getActivity(), PurchaseActivity::class.java)
                startActivity(intent)
                mButtonClicked = true
                mHandler.postDelayed({ mButtonClicked = false }, CLICK_DELAY_TIME)
            }
        }

        rl_device_info.setOnClickListener {
            if (!mButtonClicked) {
                val intent = Intent(getActivity(), DeviceInfoActivity::class.java)
                startActivity(intent)
                mButtonClicked = true
                mHandler.postDelayed({ mButtonClicked = false }, CLICK_DELAY_TIME)
            }
        }

        // The lock is checked only after cached UserInfo is found, so a tap with no cached profile
        // neither opens anything nor locks the other rows.
        tv_sub_manager.setOnClickListener {
            val data = SpUtil.getString("UserInfo")
            if (data.isNotEmpty()){
                if (!mButtonClicked) {
                    val intent = Intent(getActivity(), SubscriptionActivity::class.java)
                    startActivity(intent)
                    mButtonClicked = true
                    mHandler.postDelayed({ mButtonClicked = false }, CLICK_DELAY_TIME)
                }
            }
        }

        // Wrapping the string in u tags and parsing it with Html.fromHtml makes the subscription
        // link show underlined.
        val underlinedText = "<u>" + getString(R.string.Subscription_Tips) + "</u>"
        tv_sub_manager.text = Html.fromHtml(underlinedText)

        // Outside the tap lock, unlike the navigation rows above.
        tv_bind_code.setOnClickListener {
            val intent = Intent(getActivity(), ActivateActivity::class.java)
            startActivity(intent)
        }

        // The cast is non-null, so a detached fragment with a null context makes this line throw
        // rather than skip the storage label.
        val storageStatsManager = context?.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager
        // UUID_DEFAULT selects the primary internal storage volume, so both byte counts describe
        // that volume only.
        val uuid: UUID = StorageManager.UUID_DEFAULT
        val totalSpace = storageStatsManager.getTotalBytes(uuid)
        val freeSpace = storageStatsManager.getFreeBytes(uuid)

        val maxLength = 20

        // Long device names keep their first 16 and last 4 characters
        var  originalString = GlobalConstant.deviceName
        var ellipsizedString = ""

        // Worked example: a 25-character name becomes its first 16 characters, "..." and its last
        // 4, 23 characters in all; a name of exactly 20 characters is shown whole.
        if(originalString.length > maxLength){
            val startString = originalString.substring(0, 16)
            val endString = originalString.substring(originalString.length - 4)
            ellipsizedString = "$startString...$endString"
        }
        else{
            ellipsizedString = originalString
        }

        tv_android_name.text = ellipsizedString
        tv_device_name.text = DeviceUtils.getModel()
        // The same SDK version name fills both this field and tv_android_version.
        tv_device_version.text = "Android " + DeviceUtils.getSDKVersionName()
        tv_android_version.text = "Android "+DeviceUtils.getSDKVersionName()
        // Free space comes before total in the label; both values are byte counts formatted by the
        // formatSizeThousand extension.
        tv_space.text = "${freeSpace.formatSizeThousand()} 空闲/${totalSpace.formatSizeThousand()} 总量"

    }

    /**
     * Three outcomes: cached UserInfo and a token paint the free or VIP card from cache; UserInfo
     * without a token clears the cache and paints logged-out; no UserInfo paints logged-out. Every
     * branch ends with getUser(), even without a token.
     */
    override fun onResume() {
        super.onResume()
        LogUtil.e("执行了  my deivce onResume")
        var data = SpUtil.getString("UserInfo")
        if(data.isNotEmpty()){
            val strings = SpUtil.getString("accessToken")
            if(strings.isNotEmpty()){
                // Reads the stored JSON again and expects a Root with a user object; malformed
                // JSON makes Gson throw here.
                val user = Gson().fromJson(SpUtil.getString("UserInfo"), Root::class.java)

                tv_username.text = user.user.nickname
                LogUtil.e("UserInfo 不为空"+user.user.type)
                // Type 0 is the free tier; any other value takes the VIP branch.
                if (user.user.type==0){
                    tv_username.setTextColor(resources.getColor(R.color.black))
                    tv_user_type.text = "FREE"
                    img_user.setBackgroundResource(R.mipmap.icon_avatar_free)
                    ll_vip_logo.setBackgroundResource(R.drawable.shape_user_free)
                    img_user_type.setImageResource(R.mipmap.icon_label_diamond_free)
                    ll_device_login.setBackgroundResource(R.drawable.shape_my_device_login)
                    rl_update_vip.visibility = View.VISIBLE
                    tv_bind_code.visibility = View.VISIBLE
                    tv_sub_manager.visibility = View.GONE
                    tv_expire_time.visibility = View.GONE
                    rl_install_pc_code.visibility = View.GONE
                    img_login_arrow.setImageResource(R.mipmap.icon_arrow_right)

                }
                else{//VIP
                    tv_username.setTextColor(resources.getColor(R.color.white))

                    ll_vip_logo.setBackgroundResource(R.drawable.shape_vip_yellow)
                    img_user.setBackgroundResource(R.mipmap.icon_avatar_vip)
                    img_user_type.setImageResource(R.mipmap.icon_label_diamond_vip)
                    ll_device_login.setBackgroundResource(R.drawable.shape_vip_black)
                    rl_update_vip.visibility = View.GONE
                    tv_user_type.text = "VIP"

                    tv_expire_time.visibility = View.VISIBLE
                    tv_bind_code.visibility = View.GONE
                    // Only activate 1 shows the subscription link; any other value hides it.
                    if(user.user.activate==1){
                        tv_sub_manager.visibility = View.VISIBLE
                    }
                    else{
                        tv_sub_manager.visibility = View.GONE
                    }
                    rl_install_pc_code.visibility = View.VISIBLE
                    img_login_arrow.setImageResource(R.mipmap.icon_user_arrow_vip)
                    LogUtil.e("time"+ TimeUtils.millis2String(user.user.expireTime ))
                    // Treated as epoch milliseconds and formatted as yyyy-MM-dd. With a value
                    // above zero, activate 0 appends the LoseVip text and any other value the
                    // AutoRenew text; e.g. activate 2 hides the link but still shows AutoRenew.
                    // Zero or negative hides the label.
                    val timestampInMillis: Long = user.user.expireTime // 毫秒级时间戳

                    val date = Date(timestampInMillis)

                    // Built without a locale or time zone, so the date follows the device
                    // defaults.
                    val sdf = SimpleDateFormat("yyyy-MM-dd")
                    val formattedDate = sdf.format(date)
                    val res =requireActivity().resources
                    if (timestampInMillis>0){
                        if (user.user.activate==0){
                            tv_expire_time.text = formattedDate+" "+res.getString(R.string.LoginPanel_ExpireLabel_LoseVip)
                        }
                        else{
                            tv_expire_time.text = formattedDate+" "+res.getString(R.string.LoginPanel_ExpireLabel_AutoRenew)
                        }
                    }
                    else{
                        tv_expire_time.visibility = View.GONE
                    }

                }
                // Shared by both tiers: the login tip is hidden and the tier badge shown whenever
                // a token and cached profile exist.
                tv_user_tip.visibility = View.GONE
                ll_vip_logo.visibility = View.VISIBLE
                getUser()
            }
            else{
                LogUtil.e("UserInfo 为空")
                // With no token, the stale profile is cleared so the next onResume goes straight
                // to the empty-UserInfo branch.
                SpUtil.setString("UserInfo","")
                img_user.setBackgroundResource(R.mipmap.img_user_default)
                ll_device_login.setBackgroundResource(R.drawable.shape_my_device_login)
                val res =requireActivity().resources
                tv_username.text =res.getString(R.string.LoginPanel_LogginLabel)

                tv_user_type.text = "FREE"
                tv_user_tip.visibility = View.VISIBLE
                ll_vip_logo.visibility = View.GONE
                tv_bind_code.visibility = View.GONE
                rl_update_vip.visibility = View.VISIBLE
                tv_expire_time.visibility = View.GONE
                tv_sub_manager.visibility = View.GONE
                rl_install_pc_code.visibility = View.GONE
                img_login_arrow.setImageResource(R.mipmap.icon_arrow_right)
                tv_username.setTextColor(resources.getColor(R.color.black))
                // Runs with the empty token read from preferences; a successful reply would
                // repaint the card and refill UserInfo.
                getUser()
            }
        }
        else{
            LogUtil.e("UserInfo 为空")
            SpUtil.setString("UserInfo","")
            img_user.setBackgroundResource(R.mipmap.img_user_default)
            ll_device_login.setBackgroundResource(R.drawable.shape_my_device_login)
            val res =requireActivity().resources
            tv_username.text =res.getString(R.string.LoginPanel_LogginLabel)

            tv_user_type.text = "FREE"
            tv_user_tip.visibility = View.VISIBLE
            ll_vip_logo.visibility = View.GONE
            tv_bind_code.visibility = View.GONE
            rl_update_vip.visibility = View.VISIBLE
            tv_expire_time.visibility = View.GONE
            tv_sub_manager.visibility = View.GONE
            rl_install_pc_code.visibility = View.GONE
            img_login_arrow.setImageResource(R.mipmap.icon_arrow_right)
            tv_username.setTextColor(resources.getColor(R.color.black))
            getUser()

        }
    }

    /**
     * Posts an empty JSON body with the stored token to detail(). onSuccess repaints the card with
     * the same rules as onResume's logged-in branch, then caches the reply so the next onResume
     * starts from it.
     */
    private fun getUser(){
        val params: Map<String, Any> = emptyMap()
        val gson = Gson()
        // Gson turns the empty map into the two-character text {}, which is the whole request
        // payload.
        val jsonStr: String = gson.toJson(params)
        // Builds a raw request body typed text/plain from the JSON string; no multipart parts are
        // added.
        val body = MultipartBody.create(MediaType.parse("text/plain"), jsonStr)
        RetrofitHandler.getInstance().getAPIService()
            .detail(SpUtil.getString("accessToken"), body)
            .compose(RxTransformerHelper.observableIO2Main(getActivity()))
            .subscribe(object : BaseObserver<BaseResponseEntity<Root>>() {
                // Writes straight to the synthetic views, so it relies on the fragment's view
                // still existing when the reply is delivered.
                override fun onSuccess(tBaseEntity: BaseResponseEntity<Root>) {
                    LogUtil.e("获取到用户名" + tBaseEntity.data.user.nickname)
                    tv_username.text = tBaseEntity.data.user.nickname
                    // Same tier rule as onResume: type 0 is free and anything else is VIP, with
                    // activate and expireTime picking the link and the expiry text.
                    if (tBaseEntity.data.user.type==0){
                        tv_username.setTextColor(resources.getColor(R.color.black))
                        tv_user_type.text = "FREE"
                        img_user.setBackgroundResource(R.mipmap.icon_avatar_free)
                        ll_vip_logo.setBackgroundResource(R.drawable.shape_user_free)
                        img_user_type.setImageResource(R.mipmap.icon_label_diamond_free)
                        ll_device_login.setBackgroundResource(R.drawable.shape_my_device_login)
                        rl_update_vip.visibility = View.VISIBLE

                        tv_bind_code.visibility = View.VISIBLE
                        tv_expire_time.visibility = View.GONE
                        tv_sub_manager.visibility = View.GONE
                        rl_install_pc_code.visibility = View.GONE
                        img_login_arrow.setImageResource(R.mipmap.icon_arrow_right)
                    }
                    else{//VIP
                        tv_username.setTextColor(resources.getColor(R.color.white))
                        tv_user_type.text = "VIP"
                        tv_username.setTextColor(resources.getColor(R.color.white))

                        ll_vip_logo.setBackgroundResource(R.drawable.shape_vip_yellow)
                        img_user.setBackgroundResource(R.mipmap.icon_avatar_vip)
                        img_user_type.setImageResource(R.mipmap.icon_label_diamond_vip)
                        ll_device_login.setBackgroundResource(R.drawable.shape_vip_black)
                        rl_update_vip.visibility = View.GONE

                        tv_bind_code.visibility = View.GONE
                        if(tBaseEntity.data.user.activate==1){
                            tv_sub_manager.visibility = View.VISIBLE
                        }
                        else{
                            tv_sub_manager.visibility = View.GONE
                        }

                        tv_expire_time.visibility = View.VISIBLE
                        rl_install_pc_code.visibility = View.VISIBLE
                        img_login_arrow.setImageResource(R.mipmap.icon_user_arrow_vip)
                        // Example: expireTime 0 hides tv_expire_time even though it was made
                        // visible a few lines above.
                        val timestampInMillis: Long = tBaseEntity.data.user.expireTime // 毫秒级时间戳

                        val date = Date(timestampInMillis)

                        val sdf = SimpleDateFormat("yyyy-MM-dd")
                        val formattedDate = sdf.format(date)
                        val res =requireActivity().resources
                        if(timestampInMillis>0){
                            if(tBaseEntity.data.user.activate==0){
                                tv_expire_time.text = formattedDate + " "+res.getString(R.string.LoginPanel_ExpireLabel_LoseVip)
                            }
                            else{
                                tv_expire_time.text = formattedDate + " "+res.getString(R.string.LoginPanel_ExpireLabel_AutoRenew)
                            }
                        }
                        else{
                            tv_expire_time.visibility = View.GONE
                        }

                    }
                    tv_user_tip.visibility = View.GONE
                    ll_vip_logo.visibility = View.VISIBLE

                    // Only the data part of the reply is cached, under the same key that onResume
                    // parses into Root, so the two must keep one shape.
                    val json=Gson().toJson(tBaseEntity.data);
                    SpUtil.setString("UserInfo",json)
                }
                // Failures are only logged; a message containing timeout takes an empty branch,
                // and the card keeps whatever onResume painted.
                override fun onFailure(errorMessage: String?) {
                    LogUtil.e("获取到错误的信息" + errorMessage)
                    if (errorMessage!!.contains("timeout")) {
                    }
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
