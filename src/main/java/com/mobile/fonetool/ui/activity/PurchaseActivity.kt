package com.mobile.fonetool.ui.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.LanguageUtils
import com.mobile.fonetool.R
import com.mobile.fonetool.base.BaseActivity

/**
 * Membership purchase: the quarterly plan (product 253165, the id SubscriptionActivity knows) is bought
 * in WebViewActivity's checkout page; WebViewActivity returns 200 only once the server says the user paid.
 */
class PurchaseActivity : BaseActivity() {

    companion object {
        const val QUARTERLY_PRODUCT_ID = 253165L
        const val CHECKOUT_URL = "https://www.cleverbridge.com/1533/?scope=checkout&cart="
    }

    override fun initLayout(): Int {
        return R.layout.activity_purchase
    }

    override fun initData() {
        // Same prices as SubscriptionActivity shows for the quarterly plan
        findViewById<TextView>(R.id.tv_product_price)!!.text =
            if (LanguageUtils.getSystemLanguage().toString().contains("zh")) "¥68" else "$9.95"
    }

    override fun initView() {
        findViewById<View>(R.id.rl_back)!!.setOnClickListener { finish() }
        findViewById<View>(R.id.rl_update_vip)!!.setOnClickListener {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("productUrl", CHECKOUT_URL + QUARTERLY_PRODUCT_ID)
            startActivityForResult(intent, 200)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 200) {
            setResult(200, intent)
            finish()
        }
    }

    override fun onClick(v: View?) {
    }
}
