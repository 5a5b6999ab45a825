package com.mobile.fonetool.account

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.Settings
import android.webkit.WebView
import java.io.File
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.text.InputType
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.fonetool.R
import com.mobile.fonetool.http.RetrofitHandler
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.stub.server.AccountServer
import com.mobile.fonetool.ui.activity.AboutActivity
import com.mobile.fonetool.ui.activity.ActivateActivity
import com.mobile.fonetool.ui.activity.FeedbackIntoActivity
import com.mobile.fonetool.ui.activity.PurchaseActivity
import com.mobile.fonetool.ui.activity.SendEmailActivity
import com.mobile.fonetool.ui.activity.SubscriptionActivity
import com.mobile.fonetool.ui.activity.WebViewActivity
import com.mobile.fonetool.ui.activity.DesktopCodeActivity
import com.mobile.fonetool.ui.activity.DeviceBindActivity
import com.mobile.fonetool.ui.activity.ForgotPasswordActivity
import com.mobile.fonetool.ui.activity.LoginActivity
import com.mobile.fonetool.ui.activity.RegisterActivity
import com.mobile.fonetool.ui.activity.TabActivity
import com.mobile.fonetool.ui.activity.UserInfoActivity
import com.mobile.fonetool.ui.fragment.MyDeviceFragment
import com.mobile.fonetool.utils.SpUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The account jobs from their screens, through RetrofitHandler, against the AccountServer stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    private val server = AccountServer()

    @Before
    fun start() {
        server.start(java.net.URL(System.getProperty(RetrofitHandler.BASE_URL_PROPERTY)).port)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun registerLoginMeTabLogout() {
        // A password of 6 letters and digits breaks the rule, and the hint states the rule checked.
        val short = fillRegister("ann@example.com", "abc123")
        short.text(R.id.ed_register_vcode, "123456")
        short.tap(R.id.tv_register)
        assertTrue(short.shows(R.id.tv_register_error, R.string.AMInputRemind_PassFormat))
        assertTrue(short.getString(R.string.AMInputRemind_PassFormat).contains("8 to 20"))

        // Wrong code, then the right one; a second registration of the e-mail is refused.
        val register = fillRegister("ann@example.com", "secret123")
        register.text(R.id.ed_register_vcode, "000000x")
        register.tap(R.id.tv_register)
        waitFor { register.shows(R.id.tv_register_error, R.string.AMVCodeError) }
        register.text(R.id.ed_register_vcode, server.issuedCode("register", "ann@example.com"))
        register.tap(R.id.tv_register)
        waitFor { register.isFinishing }
        assertEquals(200, shadowOf(register).resultCode)

        val again = fillRegister("ann@example.com", "secret123")
        again.text(R.id.ed_register_vcode, "123456")
        again.tap(R.id.tv_register)
        waitFor { again.shows(R.id.tv_register_error, R.string.Register_Already) }

        SpUtil.setString("accessToken", "")
        SpUtil.setString("UserInfo", "")
        login("ann@example.com", "secret123")

        // The Me tab shows the profile. P2PManager is a process-wide singleton: drop the Wi-Fi P2P
        // manager an earlier test's application left in it, as a fresh process would have none.
        P2PManager.manager = null
        val tabs = Robolectric.buildActivity(TabActivity::class.java).setup().get()
        tabs.findViewById<android.view.ViewGroup>(R.id.ly_nav)!!.getChildAt(2).performClick()
        val me = tabs.supportFragmentManager.fragments.first { it is MyDeviceFragment }.requireView()
        waitFor { me.findViewById<TextView>(R.id.tv_username)!!.text.toString() == "ann" }
        assertEquals("FREE", me.findViewById<TextView>(R.id.tv_user_type)!!.text.toString())
        assertEquals(View.GONE, me.findViewById<View>(R.id.tv_expire_time)!!.visibility)

        val info = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        info.tap(R.id.bt_logout)
        waitFor { info.isFinishing }
        assertEquals("", SpUtil.getString("accessToken"))
    }

    @Test
    fun wrongPasswordThenForgottenPasswordReset() {
        signUp("bob@example.com", "secret123")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.text(R.id.ed_login_account, "bob@example.com")
        login.text(R.id.ed_login_pwd, "wrong1234")
        login.tap(R.id.tv_login)
        waitFor { login.findViewById<TextView>(R.id.tv_login_error)!!.text.toString() == "wrong password" }

        val forgot = Robolectric.buildActivity(ForgotPasswordActivity::class.java).setup().get()
        assertTrue(forgot.hidesPassword(R.id.ed_forgot_pwd) && forgot.hidesPassword(R.id.ed_forgot_query_pwd))
        forgot.text(R.id.ed_forgot_account, "bob@example.com")
        forgot.tap(R.id.tv_email_vcode)
        waitFor { server.issuedCode("reset", "bob@example.com") != null }
        forgot.text(R.id.ed_forgot_pwd, "better456")
        forgot.text(R.id.ed_forgot_query_pwd, "better456")
        forgot.text(R.id.ed_forgot_vcode, server.issuedCode("reset", "bob@example.com"))
        forgot.tap(R.id.tv_reset_pwd)
        waitFor { forgot.isFinishing }
        login("bob@example.com", "better456")
    }

    @Test
    fun renameUnbindDeviceDeleteAccount() {
        signUp("cy@example.com", "secret123")
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "phone-2")
        login("cy@example.com", "secret123")

        val info = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        info.tap(R.id.rl_update_name)
        popup().findViewById<EditText>(R.id.edit_name)!!.setText("Cy")
        popup().findViewById<View>(R.id.tv_confirm)!!.performClick()
        waitFor { info.findViewById<TextView>(R.id.tv_username)!!.text.toString() == "Cy" }

        // Two phones are bound; the first (the one registered from) is unbound.
        var devices = boundDevices(2)
        val row = devices.findViewById<RecyclerView>(R.id.rv_bind_device)!!.getChildAt(0)
        row.findViewById<View>(R.id.bt_remove_device)!!.performClick()
        popup().findViewById<View>(R.id.tv_confirm)!!.performClick()
        waitFor { devices.findViewById<RecyclerView>(R.id.rv_bind_device)!!.adapter!!.itemCount == 1 }
        devices = boundDevices(1)

        // A wrong password deletes nothing and says so.
        info.tap(R.id.tv_delete_account)
        popup().findViewById<EditText>(R.id.edit_pwd)!!.setText("wrong1234")
        popup().findViewById<View>(R.id.tv_confirm)!!.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == info.getString(R.string.FileExpressToastDeleteFail) }
        assertTrue(!info.isFinishing)
        info.tap(R.id.tv_delete_account)
        popup().findViewById<EditText>(R.id.edit_pwd)!!.setText("secret123")
        popup().findViewById<View>(R.id.tv_confirm)!!.performClick()
        waitFor { info.isFinishing }
        assertEquals("", SpUtil.getString("accessToken"))
    }

    @Test
    fun desktopCodeActivationPurchaseSubscription() {
        signUp("dee@example.com", "secret123")
        val desktop = Robolectric.buildActivity(DesktopCodeActivity::class.java).setup().get()
        val code = desktop.findViewById<TextView>(R.id.tv_desktop_code)!!
        waitFor { code.text.matches(Regex("\\d{8}")) }
        code.performClick()
        val clipboard = desktop.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(code.text.toString(), clipboard.primaryClip!!.getItemAt(0).text.toString())

        val activate = Robolectric.buildActivity(ActivateActivity::class.java).setup().get()
        activate.text(R.id.ed_act_code, "VIP-1234")
        activate.tap(R.id.tv_act_code)
        waitFor { ShadowToast.getTextOfLatestToast() == "activation code invalid" }
        assertTrue(!activate.isFinishing)

        val purchase = Robolectric.buildActivity(PurchaseActivity::class.java).setup().get()
        purchase.tap(R.id.rl_update_vip)
        val checkout = shadowOf(purchase).nextStartedActivity
        val web = Robolectric.buildActivity(WebViewActivity::class.java, checkout).setup().get()
        assertEquals(checkout.getStringExtra("productUrl"),
            shadowOf(web.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        assertTrue(!purchase.isFinishing)

        // A free user has no subscription to show; the cancel path opens its dialog and cancels nothing.
        val sub = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        assertEquals("dee", sub.findViewById<TextView>(R.id.tv_username)!!.text.toString())
        sub.tap(R.id.tv_cancel_sub)
        popup().findViewById<View>(R.id.tv_vip_update)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(!sub.isFinishing)
    }

    @Test
    fun updateCheckFeedbackShareAndTimeout() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        about.tap(R.id.rl_check_update)
        waitFor { about.chenkDialog?.isShowing == true }
        server.setLatestVersion(2, "2.4.0")
        about.tap(R.id.rl_check_update)
        waitFor { popup().findViewById<TextView>(R.id.tv_version_name) != null }

        // A wrong e-mail is caught on the screen; then text, e-mail and image reach the server.
        val feedback = Robolectric.buildActivity(FeedbackIntoActivity::class.java).setup().get()
        feedback.text(R.id.edit_content_into, "Transfer stops at 50%")
        feedback.text(R.id.edit_email_into, "eve@")
        feedback.tap(R.id.tv_update_feedback_into)
        feedback.text(R.id.edit_email_into, "eve@example.com")
        feedback.filePath = File.createTempFile("shot", ".png").apply { writeBytes(ByteArray(64)) }.path
        feedback.tap(R.id.tv_update_feedback_into)
        waitFor { server.feedback().isNotEmpty() }
        val sent = server.feedback().single()
        assertEquals("Transfer stops at 50%", sent["content"])
        assertEquals("eve@example.com", sent["email"])
        assertEquals(File(feedback.filePath).name, sent["image"])
        waitFor { feedback.findViewById<View>(R.id.ll_feedback_finish)!!.visibility == View.VISIBLE }
        assertEquals(feedback.getString(R.string.MyDeviceFeedbackSubmitSuccess), ShadowToast.getTextOfLatestToast())

        val mail = Robolectric.buildActivity(SendEmailActivity::class.java, Intent().putExtra("flag", 0)).setup().get()
        mail.text(R.id.edit_email, "friend@example.com")
        shadowOf(mail.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail"; name = "Compose" } })
        mail.tap(R.id.ly_send_email)
        val send = shadowOf(mail).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, send.action)
        assertEquals("friend@example.com", send.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())

        // With the server gone, the screen shows its network message.
        server.stop()
        val register = fillRegister("fay@example.com", "secret123")
        waitFor { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast)?.text == register.getString(R.string.AMNetworkError) }
    }

    private fun boundDevices(count: Int): DeviceBindActivity {
        val devices = Robolectric.buildActivity(DeviceBindActivity::class.java).setup().get()
        val list = devices.findViewById<RecyclerView>(R.id.rv_bind_device)!!
        waitFor { list.adapter?.itemCount == count }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return devices
    }

    private fun popup(): View {
        ShadowLooper.idleMainLooper()
        return shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
    }

    private fun fillRegister(email: String, pwd: String): RegisterActivity {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        register.text(R.id.ed_register_account, email)
        register.text(R.id.ed_register_pwd, pwd)
        register.text(R.id.ed_register_query_pwd, pwd)
        register.tap(R.id.tv_email_vcode)
        assertTrue(register.hidesPassword(R.id.ed_register_pwd) && register.hidesPassword(R.id.ed_register_query_pwd))
        return register
    }

    private fun signUp(email: String, pwd: String) {
        val register = fillRegister(email, pwd)
        waitFor { server.issuedCode("register", email) != null }
        register.text(R.id.ed_register_vcode, server.issuedCode("register", email))
        register.tap(R.id.tv_register)
        waitFor { register.isFinishing }
    }

    private fun login(email: String, pwd: String) {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.text(R.id.ed_login_account, email)
        login.text(R.id.ed_login_pwd, pwd)
        login.tap(R.id.tv_login)
        waitFor { login.isFinishing }
        assertNotEquals("", SpUtil.getString("accessToken"))
    }

    private fun Activity.hidesPassword(id: Int) =
        findViewById<EditText>(id)!!.inputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)

    private fun Activity.text(id: Int, value: String?) = findViewById<EditText>(id)!!.setText(value)

    private fun Activity.tap(id: Int) {
        findViewById<View>(id)!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun Activity.shows(id: Int, text: Int) = findViewById<TextView>(id)!!.text.toString() == getString(text)

    /** Runs the main looper until the IO thread's answer has been handed to the screen. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
    }
}
