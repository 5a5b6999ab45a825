/*
 * Shows the signed-in user's current subscription: plan name, price, next renewal date and a
 * cancel-auto-renew action. The stored "UserInfo" JSON decides which server lookup runs:
 * iOSSubscription for platformType 1, subscription for platformType 2. Each lookup posts a small
 * JSON body with the stored access token, fills the same four TextViews on success and blanks
 * three of them on failure. tip() opens a loading dialog and stores it in tipDialog so the
 * callbacks can dismiss it. Cancelling goes through SubscriptionDialog and, on platform 2, through
 * cancelSubscription, which sends the subscriptionId that only subscription()'s success path
 * records.
 */
package com.mobile.fonetool.ui.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.LanguageUtils
import com.google.gson.Gson
import com.mobile.fonetool.R
import com.mobile.fonetool.base.BaseActivity
import com.mobile.fonetool.http.BaseObserver
import com.mobile.fonetool.http.RetrofitHandler
import com.mobile.fonetool.http.RxTransformerHelper
import com.mobile.fonetool.model.BaseResponseEntity
import com.mobile.fonetool.model.Root
import com.mobile.fonetool.model.SubscriptionBean
import com.mobile.fonetool.model.SubscriptionResponse
import com.mobile.fonetool.utils.SpUtil
import com.mobile.fonetool.view.IOSSubscriptionTipDialog
import com.mobile.fonetool.view.SubscriptionDialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.text.SimpleDateFormat
import java.util.Date

class SubscriptionActivity : BaseActivity() {
    /**
     * Holds the most recently built loading tip; tip() replaces it on each call, so every callback
     * dismisses whichever tip was created last.
     */
    var tipDialog: QMUITipDialog? = null
    override fun initLayout(): Int {
        return R.layout.activity_subscription
    }

    override fun initData() {

        findViewById<RelativeLayout>(R.id.rl_back)!!.setOnClickListener { finish() }
        // The confirmation dialog's callback gets a Boolean and only true proceeds; platformType 1
        // shows an informational popup without any request, 2 calls cancelSubscription, and any
        // other value does nothing.
        findViewById<TextView>(R.id.tv_cancel_sub)!!.setOnClickListener {
            var dialog = SubscriptionDialog(
                context = this@SubscriptionActivity,
                callback = {
                    if (it) {
                        // The stored user is read again at confirm time rather than reusing the
                        // value read when the screen opened; an empty stored string skips
                        // everything.
                        val exist: Boolean = SpUtil.getString("UserInfo").isNotEmpty()
                        if (exist) {
                            val userInfo =
                                Gson().fromJson(SpUtil.getString("UserInfo"), Root::class.java)
                            if (userInfo.user.platformType == 1) {
                                IOSSubscriptionTipDialog(
                                    context = this@SubscriptionActivity,
                                    callback = {}).showPopupWindow()
                            } else if (userInfo.user.platformType == 2) {
                                cancelSubscription()


                            }
                        }
                    }
                })
            dialog.showPopupWindow()
        }

        // Picks the lookup when the screen opens; with no stored user or a platformType other than
        // 1 or 2, no request is sent and the views keep their layout text.
        val exist: Boolean = SpUtil.getString("UserInfo").isNotEmpty()
        if (exist) {
            val userInfo = Gson().fromJson(SpUtil.getString("UserInfo"), Root::class.java)
            if (userInfo.user.platformType == 1) {
                iOSSubscription()

            } else if (userInfo.user.platformType == 2) {
                subscription()


            }
        }

    }

    /**
     * Looks up the platform-2 subscription; the try/catch covers building the request and
     * subscribing, and any exception there is only printed.
     */
    private fun subscription() {

        try {
            tip(getString(R.string.Subscription_GetLoading), QMUITipDialog.Builder.ICON_TYPE_LOADING)
            // Serialised by Gson to {"platform":2} and sent as a text/plain body alongside the
            // access token.
            val map = mapOf(
                "platform" to 2,
            )
            val gson = Gson()
            val jsonString = gson.toJson(map)
            val body: RequestBody =
                MultipartBody.create(MediaType.parse("text/plain"), jsonString)
            val observable =
                RetrofitHandler.getInstance().getAPIService().subscription(SpUtil.getString("accessToken"), body)
            observable.compose(RxTransformerHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<BaseResponseEntity<SubscriptionBean>>() {

                    override fun onSuccess(tBaseEntity: BaseResponseEntity<SubscriptionBean>) {
                        tipDialog?.dismiss()
                        // A null subscription leaves every view as it was, and the tip is already
                        // dismissed.
                        if (tBaseEntity.data.subscription != null) {
                            // 253165 is the quarterly plan's product id
                            if (tBaseEntity.data.subscription.subscription.items[0].productId == 253165L) {
                                findViewById<TextView>(R.id.tv_product_name)!!.text =
                                    "FoneTool VIP(${getString(R.string.Subscription_PackageQuarterly)})"
                                // Any system language string containing "zh" gets yuan prices, all
                                // others dollars; e.g. the quarterly plan shows ¥68 under a
                                // Chinese locale and $9.95 elsewhere, and every product id other
                                // than 253165 is shown as yearly.
                                if (LanguageUtils.getSystemLanguage().toString().contains("zh")) {
                                    findViewById<TextView>(R.id.tv_sub_price)!!.text = "¥68"

                                } else {
                                    findViewById<TextView>(R.id.tv_sub_price)!!.text = "$9.95"

                                }
                            } else {
                                findViewById<TextView>(R.id.tv_product_name)!!.text =
                                    "FoneTool VIP(${getString(R.string.Subscription_PackageYearly)})"
                                if (LanguageUtils.getSystemLanguage().toString().contains("zh")) {
                                    findViewById<TextView>(R.id.tv_sub_price)!!.text = "¥148"

                                } else {
                                    findViewById<TextView>(R.id.tv_sub_price)!!.text = "$19.95"

                                }

                            }

                            // The plan shown above is kept only for a user with type 1 and
                            // activate 1; otherwise the name resets to "FoneTool VIP" and the
                            // price set a moment earlier is blanked with the date and cancel text.
                            val userInfo =
                                Gson().fromJson(SpUtil.getString("UserInfo"), Root::class.java)
                            if (userInfo.user.type == 1 && userInfo.user.activate == 1) {
                                findViewById<TextView>(R.id.tv_cancel_sub)!!.text =
                                    getString(R.string.Subscription_CancelAutoRenew)
                                val dateString = tBaseEntity.data.subscription.subscription.nextBillingDate
                                // The input must start with this pattern, e.g.
                                // "2024-01-31T08:00:00.000000"; the fraction after the seconds is
                                // ignored. Both formats use the device's default time zone.
                                val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                // E.g. "2024-01-31T08:00:00.000000" is shown as "2024-01-31".
                                val outputFormat = SimpleDateFormat("yyyy-MM-dd")
                                // A string that does not start with the input pattern makes parse
                                // throw, so the date and subscriptionId below are then not set.
                                val date: Date = inputFormat.parse(dateString)
                                val formattedDate = outputFormat.format(date)
                                findViewById<TextView>(R.id.tv_sub_time)!!.text =
                                    formattedDate
                                // This is the only place subscriptionId is set; cancelSubscription
                                // sends whatever value it holds.
                                subscriptionId = tBaseEntity.data.subscription.subscription.items[0].subscriptionId.toString()


                            } else {
                                findViewById<TextView>(R.id.tv_product_name)!!.text =
                                    "FoneTool VIP"
                                findViewById<TextView>(R.id.tv_sub_price)!!.text =
                                    ""
                                findViewById<TextView>(R.id.tv_sub_time)!!.text =
                                    ""
                                findViewById<TextView>(R.id.tv_cancel_sub)!!.text =
                                    ""
                            }


                        }
                    }

                    // Failure clears price, date and cancel text but leaves the product name
                    // showing.
                    override fun onFailure(errorMessage: String?) {

                        tipDialog?.dismiss()
                        findViewById<TextView>(R.id.tv_sub_price)!!.text =
                            ""
                        findViewById<TextView>(R.id.tv_sub_time)!!.text =
                            ""
                        findViewById<TextView>(R.id.tv_cancel_sub)!!.text =
                            ""
                        if (errorMessage!!.contains("timeout")) {
                        }

                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same request flow as subscription() with {"platform":1}, but the response carries a list of
     * transactions and only the last one is read.
     */
    private fun iOSSubscription() {

        tip(getString(R.string.Subscription_GetLoading), QMUITipDialog.Builder.ICON_TYPE_LOADING)
        val map = mapOf(
            "platform" to 1,
        )
        val gson = Gson()
        val jsonString = gson.toJson(map)
        val body: RequestBody =
            MultipartBody.create(MediaType.parse("text/plain"), jsonString)
        val observable =
            RetrofitHandler.getInstance().getAPIService()
                .iosSubscription(SpUtil.getString("accessToken"), body)
        observable.compose(RxTransformerHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<BaseResponseEntity<SubscriptionResponse>>() {

                @SuppressLint("SetTextI18n")
                override fun onSuccess(tBaseEntity: BaseResponseEntity<SubscriptionResponse>) {
                    tipDialog?.dismiss()
                    if (tBaseEntity.data.subscription != null) {
                        // last() throws NoSuchElementException when lastTransactions is empty, so
                        // at least one transaction is needed.
                        val productId =
                            tBaseEntity.data.subscription.lastTransactions.last().renewalInfo.productId
                        // Here only "ft_year_001" counts as yearly and every other id is shown as
                        // quarterly, the reverse default of subscription().
                        if (productId == "ft_year_001") {
                            findViewById<TextView>(R.id.tv_product_name)!!.text =
                                "FoneTool VIP(${getString(R.string.Subscription_PackageYearly)})"
                            if (LanguageUtils.getSystemLanguage().toString().contains("zh")) {
                                findViewById<TextView>(R.id.tv_sub_price)!!.text = "¥148"

                            } else {
                                findViewById<TextView>(R.id.tv_sub_price)!!.text = "$19.95"

                            }
                        } else {
                            findViewById<TextView>(R.id.tv_product_name)!!.text =
                                "FoneTool VIP(${getString(R.string.Subscription_PackageQuarterly)})"
                            if (LanguageUtils.getSystemLanguage().toString().contains("zh")) {
                                findViewById<TextView>(R.id.tv_sub_price)!!.text = "¥68"

                            } else {
                                findViewById<TextView>(R.id.tv_sub_price)!!.text = "$9.95"

                            }
                        }
                        // With no stored user the plan and price stay visible while the cancel
                        // text and date keep their previous values.
                        val exist: Boolean = SpUtil.getString("UserInfo").isNotEmpty()
                        if (exist) {
                            val userInfo =
                                Gson().fromJson(SpUtil.getString("UserInfo"), Root::class.java)
                            // Unlike the platform-2 path, user type is not checked; the renewal
                            // date appears only when the user is activated and the last
                            // transaction reports auto-renew status 1.
                            if (userInfo.user.activate == 1 && tBaseEntity.data.subscription.lastTransactions.last().renewalInfo.autoRenewStatus == 1) {
                                findViewById<TextView>(R.id.tv_cancel_sub)!!.text =
                                    getString(R.string.Subscription_CancelAutoRenew)
                                // expiresDate is passed to Date(long) as epoch milliseconds; e.g.
                                // 1706688000000 formats as "2024-01-31" in a UTC time zone, and
                                // the default zone decides the day shown.
                                val timestamp =
                                    tBaseEntity.data.subscription.lastTransactions.last().transactionInfo.expiresDate
                                val date = Date(timestamp)
                                val outputFormat = SimpleDateFormat("yyyy-MM-dd")
                                val formattedDate: String =
                                    outputFormat.format(date)
                                findViewById<TextView>(R.id.tv_sub_time)!!.text =
                                    formattedDate

                            } else {
                                findViewById<TextView>(R.id.tv_product_name)!!.text =
                                    "FoneTool VIP"
                                findViewById<TextView>(R.id.tv_sub_price)!!.text =
                                    ""
                                findViewById<TextView>(R.id.tv_sub_time)!!.text =
                                    ""
                                findViewById<TextView>(R.id.tv_cancel_sub)!!.text =
                                    ""
                            }
                        }


                    }
                }

                override fun onFailure(errorMessage: String?) {

                    tipDialog?.dismiss()
                    findViewById<TextView>(R.id.tv_sub_price)!!.text =
                        ""
                    findViewById<TextView>(R.id.tv_sub_time)!!.text =
                        ""
                    findViewById<TextView>(R.id.tv_cancel_sub)!!.text =
                        ""
                    if (errorMessage!!.contains("timeout")) {
                    }

                }
            })
    }

    /**
     * Empty until subscription() succeeds for a type 1, activate 1 user; the iOS path never sets
     * it.
     */
    var subscriptionId: String = ""
    /**
     * Sends {"subscriptionId": subscriptionId} to the cancel endpoint; it is reached only from the
     * confirmation dialog when platformType is 2.
     */
    @SuppressLint("SetTextI18n")
    private fun cancelSubscription() {



        tip(getString(R.string.Subscription_Cancel), QMUITipDialog.Builder.ICON_TYPE_LOADING)
        val map = mapOf(
            "subscriptionId" to subscriptionId

        )
        val gson = Gson()
        val jsonString = gson.toJson(map)
        val body: RequestBody =
            MultipartBody.create(MediaType.parse("text/plain"), jsonString)
        val observable =
            RetrofitHandler.getInstance().getAPIService()
                .cancelSubscription(SpUtil.getString("accessToken"), body)
        observable.compose(RxTransformerHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<BaseResponseEntity<*>>() {

                // finish() only schedules the activity to close, so the view resets after it still
                // run on the current screen before it goes away.
                override fun onSuccess(tBaseEntity: BaseResponseEntity<*>) {
                    tipDialog?.dismiss()
                    finish()
                    findViewById<TextView>(R.id.tv_product_name)!!.text =
                        "FoneTool VIP"
                    findViewById<TextView>(R.id.tv_sub_price)!!.text =
                        ""
                    findViewById<TextView>(R.id.tv_sub_time)!!.text =
                        ""
                    findViewById<TextView>(R.id.tv_cancel_sub)!!.text =
                        ""

                }

                // On failure only the tip is dismissed; the screen stays open with the
                // subscription details unchanged.
                override fun onFailure(errorMessage: String?) {
                    tipDialog?.dismiss()
                    if (errorMessage!!.contains("timeout")) {
                    }

                }
            })
    }

    /**
     * Shows the stored user's nickname; with no stored user the layout's default text stays.
     */
    override fun initView() {

        val exist: Boolean = SpUtil.getString("UserInfo").isNotEmpty()
        if (exist) {
            val userInfo = Gson().fromJson(SpUtil.getString("UserInfo"), Root::class.java)
            findViewById<TextView>(R.id.tv_username)!!.text = userInfo.user.nickname
        }
    }

    /**
     * Left empty because every click this screen handles is registered directly in initData.
     */
    override fun onClick(v: View?) {
    }

    /**
     * Builds a new QMUITipDialog with the given text and icon type, stores it in tipDialog for the
     * callbacks to dismiss, and shows it.
     */
    fun tip(tip: String, iconType: Int) {

        tipDialog = QMUITipDialog.Builder(context).setIconType(iconType).setTipWord(tip).create()
        if (tipDialog != null) {
            tipDialog!!.show()
        }
    }

}
