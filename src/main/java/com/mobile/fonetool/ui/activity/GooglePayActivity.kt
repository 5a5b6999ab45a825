/*
 * Connects this screen to Google Play Billing and, once setup reports OK, queries details for one
 * subscription product and logs the results. initData wires the back button, builds the
 * BillingClient and starts the connection. The setup callback then starts a coroutine that calls
 * processPurchases on the main dispatcher. processPurchases relies on billingClient having been
 * built first, and reaches it through a null-safe call.
 */
package com.mobile.fonetool.ui.activity

import android.view.View
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.mobile.fonetool.R
import com.mobile.fonetool.base.BaseActivity
import com.mobile.fonetool.utils.LogUtil
import kotlinx.android.synthetic.main.activity_google_pay.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class GooglePayActivity: BaseActivity(){
    private var mBillingClient: BillingClient? = null
    private var mIsServiceConnected = false

    /**
     * Null until initData builds it; processPurchases reads it with a safe call, so the query is
     * skipped while it is null.
     */
    private var billingClient: BillingClient? = null
    private lateinit var purchasesUpdatedListener: PurchasesUpdatedListener

    override fun initLayout(): Int {
        return R.layout.activity_google_pay
    }



    override fun initData() {
        rl_back.setOnClickListener { finish() }

        val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->

        }
        billingClient = BillingClient.newBuilder(this).setListener(purchasesUpdatedListener).enablePendingPurchases().build()
        // The connection is asynchronous, so products are queried only from the setup callback
        // below, never directly after this call.
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Any non-OK code returns here, so processPurchases does not run for this
                // connection attempt.
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    //连接失败
                    return
                }
                LogUtil.e("google连接到google play"+billingResult.responseCode)
                GlobalScope.async {
                    // processPurchases is a suspend function, so it can only be called from inside
                    // this coroutine.
                    withContext(Dispatchers.Main) {
                        processPurchases()
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
                ///断开连接
            }
        })
    }

     suspend fun  processPurchases(){
        // queryProductDetailsParams 定义商品列表，并将商品类型设置为 ProductType.SUBS.
        val productList = ArrayList<QueryProductDetailsParams.Product>()
            .apply {
                // The list holds exactly one SUBS product, so the size logged below is 1.
                add(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("product_id")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                )
        }


        val params = QueryProductDetailsParams.newBuilder()
        params.setProductList(productList)
        LogUtil.e("商品列表"+productList.size)
        val productDetailsResponseListener = ProductDetailsResponseListener { billingResult, productDetailsList ->
            LogUtil.e("productDetailsList"+productDetailsList.size)
        }

        // queryProductDetailsAsync hands its results to the listener, so this result holds the
        // call's return value rather than the product details.
        val productDetailsResult = withContext(Dispatchers.Main) {
            billingClient?.queryProductDetailsAsync(
                params.build(),
                ProductDetailsResponseListener { billingResult, productDetailsList ->
                }
            )
        }

        LogUtil.e("获取到商品结果"+productDetailsResult)
    }







    override fun initView() {
        bt_purchases.setOnClickListener{

        }
    }

    override fun onClick(v: View?) {

    }


}
