/*
 * Runs the account flows end to end under Robolectric: each test builds real screens, types into
 * their fields and taps, then lets waitFor turn the main looper until the server's answer has
 * reached the screen. An AccountServer is started before each test on the port of the base URL in
 * the system property RetrofitHandler.BASE_URL_PROPERTY, and stopped after it. Verification codes
 * are read back from the server with issuedCode. The private helpers build on one another: signUp
 * uses fillRegister, popup returns the newest popup window's content, and meTab opens the Me tab
 * from a fresh TabActivity.
 */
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
import android.view.ViewGroup
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.ImageView
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import java.awt.image.BufferedImage
import javax.imageio.ImageIO
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.fonetool.R
import com.mobile.fonetool.open
import com.mobile.fonetool.tapCentre
import com.mobile.fonetool.http.RetrofitHandler
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.stub.server.AccountServer
import com.mobile.fonetool.ui.activity.AboutActivity
import com.mobile.fonetool.ui.activity.ActivateActivity
import com.mobile.fonetool.ui.activity.FeedbackIntoActivity
import com.mobile.fonetool.ui.activity.ProblemActivity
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowToast

/** The account jobs from their screens, through RetrofitHandler, against the AccountServer stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own AccountServer
     * object.
     */
    private val server = AccountServer()

    @Before
    fun start() {
        // The property must be set: a null string makes the URL constructor throw before the
        // server starts.
        server.start(java.net.URL(System.getProperty(RetrofitHandler.BASE_URL_PROPERTY)).port)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun registerLoginMeTabLogout() {
        // Signed out, the Me tab's card opens the login screen.
        val tabs = meTab()
        // The login screen stays open and is handed to login near the end, so this same screen
        // completes the login after registration.
        val loginScreen = tabs.get().open(R.id.ll_device_login, LoginActivity::class.java)

        // A password of 6 letters and digits breaks the rule, and the hint states the rule checked;
        // the error goes with its row when the password is edited.
        val short = fillRegister("ann@example.com", "abc123")
        short.text(R.id.ed_register_vcode, "123456")
        short.tap(R.id.tv_register)
        assertTrue(short.shows(R.id.tv_register_error, R.string.AMInputRemind_PassFormat))
        assertTrue(short.getString(R.string.AMInputRemind_PassFormat).contains("8 to 20"))
        assertTrue(short.findViewById<View>(R.id.tv_register_error)!!.isShown)
        short.text(R.id.ed_register_pwd, "abc1234")
        assertTrue(!short.findViewById<View>(R.id.tv_register_error)!!.isShown)
        // The eye shows the password, and a second tap hides it again.
        val pwd = short.findViewById<EditText>(R.id.ed_register_pwd)!!
        // tapCentre goes through the window's touch handling, so the eye icon must be on screen
        // and on top at its centre.
        short.findViewById<View>(R.id.img_input_register_pwd)!!.tapCentre()
        assertTrue(pwd.transformationMethod !is PasswordTransformationMethod)
        short.findViewById<View>(R.id.img_input_register_pwd)!!.tapCentre()
        assertTrue(pwd.transformationMethod is PasswordTransformationMethod)

        // Wrong code, then the right one; a second registration of the e-mail is refused.
        val register = fillRegister("ann@example.com", "secret123")
        register.text(R.id.ed_register_vcode, "000000x")
        register.tap(R.id.tv_register)
        waitFor { register.shows(R.id.tv_register_error, R.string.AMVCodeError) }
        // fillRegister's tap on the code button had the server issue this code, read back under
        // "register" and the e-mail.
        register.text(R.id.ed_register_vcode, server.issuedCode("register", "ann@example.com"))
        register.tap(R.id.tv_register)
        waitFor { register.isFinishing }
        // A finished registration returns result code 200 to its caller.
        assertEquals(200, shadowOf(register).resultCode)

        val again = fillRegister("ann@example.com", "secret123")
        again.text(R.id.ed_register_vcode, "123456")
        again.tap(R.id.tv_register)
        waitFor { again.shows(R.id.tv_register_error, R.string.Register_Already) }

        // With the saved token and user cleared first, the non-empty token check inside login can
        // only pass through this login.
        SpUtil.setString("accessToken", "")
        SpUtil.setString("UserInfo", "")
        login("ann@example.com", "secret123", loginScreen)

        // Back on the Me tab, the card shows the profile and opens it (once the card's 2 s guard
        // against a double tap is over).
        val me = tabs.pause().resume().get()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        waitFor { me.findViewById<TextView>(R.id.tv_username)!!.text.toString() == "ann" }
        // A new account shows as FREE, with its expiry line hidden.
        assertEquals("FREE", me.findViewById<TextView>(R.id.tv_user_type)!!.text.toString())
        assertEquals(View.GONE, me.findViewById<View>(R.id.tv_expire_time)!!.visibility)
        val info = me.open(R.id.ll_device_login, UserInfoActivity::class.java)
        info.tap(R.id.bt_logout)
        waitFor { info.isFinishing }
        // Logout both finishes the profile screen and clears the saved token.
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
        // Both new-password fields must be masked before anything is typed.
        assertTrue(forgot.hidesPassword(R.id.ed_forgot_pwd) && forgot.hidesPassword(R.id.ed_forgot_query_pwd))
        forgot.text(R.id.ed_forgot_account, "bob@example.com")
        forgot.tap(R.id.tv_email_vcode)
        // Waiting for the server to record a reset code shows the request arrived before the code
        // is typed.
        waitFor { server.issuedCode("reset", "bob@example.com") != null }
        forgot.text(R.id.ed_forgot_pwd, "better456")
        forgot.text(R.id.ed_forgot_query_pwd, "better456")
        forgot.text(R.id.ed_forgot_vcode, server.issuedCode("reset", "bob@example.com"))
        forgot.tap(R.id.tv_reset_pwd)
        waitFor { forgot.isFinishing }
        // Logging in with the new password, where login checks for a saved token, shows the reset
        // took effect.
        login("bob@example.com", "better456")
    }

    @Test
    fun renameUnbindDeviceDeleteAccount() {
        signUp("cy@example.com", "secret123")
        // ANDROID_ID changes between sign-up and login, so the login comes from a second device
        // id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "phone-2")
        login("cy@example.com", "secret123")

        val info = meTab().get().open(R.id.ll_device_login, UserInfoActivity::class.java)
        // Each popup() idles the looper and returns the newest popup's content, so both calls
        // reach the rename dialog.
        info.tap(R.id.rl_update_name)
        popup().findViewById<EditText>(R.id.edit_name)!!.setText("Cy")
        popup().findViewById<View>(R.id.tv_confirm)!!.performClick()
        waitFor { info.findViewById<TextView>(R.id.tv_username)!!.text.toString() == "Cy" }

        // Two phones are bound; this one is marked, and the first (the one registered from) is unbound.
        var devices = boundDevices(info, 2)
        val rows = devices.findViewById<RecyclerView>(R.id.rv_bind_device)!!
        // Rows are read with getChildAt, which works because boundDevices waited for the laid-out
        // rows, not only the adapter.
        assertEquals(listOf(false, true), (0..1).map { rows.getChildAt(it).findViewById<View>(R.id.tv_current_device)!!.isShown })
        val unbind = rows.getChildAt(0).findViewById<TextView>(R.id.bt_remove_device)!!
        assertEquals("Unbind", unbind.text.toString())
        unbind.tapCentre()
        popup().findViewById<View>(R.id.tv_confirm)!!.performClick()
        // The open list shrinks once the unbind answer arrives; the list is then reopened from the
        // profile to check one row from scratch.
        waitFor { devices.findViewById<RecyclerView>(R.id.rv_bind_device)!!.adapter!!.itemCount == 1 }
        devices = boundDevices(info, 1)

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
        // The code comes from the server, so the wait lasts until the field holds exactly eight
        // digits.
        waitFor { code.text.matches(Regex("\\d{8}")) }
        // Clicking the code copies it; the first clip item must equal the shown text.
        code.performClick()
        val clipboard = desktop.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(code.text.toString(), clipboard.primaryClip!!.getItemAt(0).text.toString())

        val me = meTab().get()
        // open taps the entry at its centre, so it must be shown first.
        waitFor { me.findViewById<View>(R.id.tv_bind_code)!!.isShown }
        val activate = me.open(R.id.tv_bind_code, ActivateActivity::class.java)
        activate.text(R.id.ed_act_code, "VIP-1234")
        activate.tap(R.id.tv_act_code)
        // An unknown activation code ends in the server's message as a toast, with the screen left
        // open.
        waitFor { ShadowToast.getTextOfLatestToast() == "activation code invalid" }
        assertTrue(!activate.isFinishing)

        val purchase = Robolectric.buildActivity(PurchaseActivity::class.java).setup().get()
        purchase.tap(R.id.rl_update_vip)
        // The upgrade tap starts an intent that is then given to WebViewActivity, whose web view
        // must load the intent's productUrl extra.
        val checkout = shadowOf(purchase).nextStartedActivity
        val web = Robolectric.buildActivity(WebViewActivity::class.java, checkout).setup().get()
        assertEquals(checkout.getStringExtra("productUrl"),
            shadowOf(web.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        assertTrue(!purchase.isFinishing)

        // A free user has no subscription to show; the cancel path opens its dialog and cancels nothing.
        val sub = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        assertEquals("dee", sub.findViewById<TextView>(R.id.tv_username)!!.text.toString())
        sub.tap(R.id.tv_cancel_sub)
        assertEquals(sub.getString(R.string.Subscription_Cancel), popup().findViewById<TextView>(R.id.bt_delete_confirm)!!.text.toString())
        assertEquals("Keep subscription", popup().findViewById<TextView>(R.id.tv_vip_update)!!.text.toString())
        popup().findViewById<View>(R.id.tv_vip_update)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(!sub.isFinishing)
    }

    @Test
    fun updateCheckFeedbackShareAndTimeout() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        about.tap(R.id.rl_check_update)
        // With no newer version set on the server, the check ends in the screen's chenkDialog.
        waitFor { about.chenkDialog?.isShowing == true }
        server.setLatestVersion(2, "2.4.0")
        // After setLatestVersion, the same tap shows a popup that has a version-name field.
        about.tap(R.id.rl_check_update)
        waitFor { popup().findViewById<TextView>(R.id.tv_version_name) != null }

        // A wrong e-mail is caught on the screen; then text, e-mail and image reach the server.
        val feedback = Robolectric.buildActivity(FeedbackIntoActivity::class.java).setup().get()
        feedback.text(R.id.edit_content_into, "Transfer stops at 50%")
        feedback.text(R.id.edit_email_into, "eve@")
        // The submit with "eve@" is not checked here; single() below proves it never reached the
        // server.
        feedback.tap(R.id.tv_update_feedback_into)
        feedback.text(R.id.edit_email_into, "eve@example.com")
        // The image button opens the gallery, whose pick the screen shows in the button, as large as the button.
        val image = feedback.findViewById<ImageView>(R.id.img_feedback_add)!!
        attach(feedback, image)
        // The button, and so the picture shown in it, must be at least 48 dp tall.
        assertTrue(image.height >= 48 * feedback.resources.displayMetrics.density)
        feedback.tap(R.id.tv_update_feedback_into)
        waitFor { server.feedback().isNotEmpty() }
        val sent = server.feedback().single()
        assertEquals("Transfer stops at 50%", sent["content"])
        assertEquals("eve@example.com", sent["email"])
        // The server records the uploaded file's name, which must match the screen's filePath.
        assertEquals(File(feedback.filePath).name, sent["image"])
        waitFor { feedback.findViewById<View>(R.id.ll_feedback_finish)!!.visibility == View.VISIBLE }
        assertEquals(feedback.getString(R.string.MyDeviceFeedbackSubmitSuccess), ShadowToast.getTextOfLatestToast())
        // After success the send button is hidden, and the close button ends the screen.
        assertTrue(!feedback.findViewById<View>(R.id.tv_update_feedback_into)!!.isShown)
        feedback.findViewById<View>(R.id.tv_feedback_close)!!.tapCentre()
        assertTrue(feedback.isFinishing)
        // On a new feedback screen and on the help screen's feedback page, the delete button takes the
        // picture off again, and the next feedback goes without one.
        val again = Robolectric.buildActivity(FeedbackIntoActivity::class.java).setup().get()
        again.text(R.id.edit_content_into, "No picture this time")
        // attach returns the button so detach can run on it; the picture is removed before
        // sending, so the second entry has no image.
        detach(attach(again, again.findViewById(R.id.img_feedback_add)!!), again.findViewById(R.id.img_feedback_delete)!!)
        again.tap(R.id.tv_update_feedback_into)
        waitFor { server.feedback().size == 2 }
        assertEquals("No picture this time" to null, server.feedback()[1].let { it["content"] to it["image"] })
        // The help screen's feedback page is opened from tab layout tl_4, and the same image and
        // delete buttons are then found on that page.
        val help = Robolectric.buildActivity(ProblemActivity::class.java).setup().get()
        (help.findViewById<ViewGroup>(R.id.tl_4)!!.getChildAt(0) as ViewGroup).getChildAt(1).tapCentre()
        detach(attach(help, help.findViewById(R.id.img_feedback_add)!!), help.findViewById(R.id.img_feedback_delete)!!)

        val mail = Robolectric.buildActivity(SendEmailActivity::class.java, Intent().putExtra("flag", 0)).setup().get()
        mail.text(R.id.edit_email, "friend@example.com")
        // Registers a mail app for mailto SENDTO, so the screen's send intent resolves under
        // Robolectric.
        shadowOf(mail.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail"; name = "Compose" } })
        mail.tap(R.id.ly_send_email)
        val send = shadowOf(mail).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, send.action)
        // The recipient goes into EXTRA_EMAIL as a one-element array.
        assertEquals("friend@example.com", send.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())

        // With the server gone, the screen shows its network message.
        server.stop()
        val register = fillRegister("fay@example.com", "secret123")
        // The network message is in a custom toast view, so its tv_toast text is read rather than
        // the toast's own text.
        waitFor { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast)?.text == register.getString(R.string.AMNetworkError) }
        // A server that fails the upload: the form stays, with the network message.
        val failing = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("127.0.0.1",
            java.net.URL(System.getProperty(RetrofitHandler.BASE_URL_PROPERTY)).port), 0)
        // A bare JDK HTTP server on the same port answers every request with 500 and no body, as
        // length -1 means no response body.
        failing.createContext("/") { it.sendResponseHeaders(500, -1); it.close() }
        failing.start()
        try {
            val refused = Robolectric.buildActivity(FeedbackIntoActivity::class.java).setup().get()
            refused.text(R.id.edit_content_into, "Sent while the server fails")
            // Counting toasts before the tap makes the wait end on a new toast, not one left from
            // earlier.
            val shown = ShadowToast.shownToastCount()
            refused.tap(R.id.tv_update_feedback_into)
            waitFor { ShadowToast.shownToastCount() > shown }
            assertEquals(refused.getString(R.string.AMNetworkError), ShadowToast.getTextOfLatestToast())
            assertEquals(View.GONE, refused.findViewById<View>(R.id.ll_feedback_finish)!!.visibility)
        } finally {
            // Stopped in finally, so the port is freed even when an assert fails.
            failing.stop(0)
        }
    }

    /** Taps the feedback screen's image button, hands the gallery's pick back and waits until the button shows it. */
    private fun attach(screen: Activity, image: ImageView): ImageView {
        // A real 200 by 150 PNG in a temp file serves as the gallery's pick.
        val shot = File.createTempFile("shot", ".png").also { ImageIO.write(BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB), "png", it) }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the picker ignores a tap within 600 ms of the last
        image.tapCentre()
        // The tap must start the picture selector; its result is then delivered by calling the
        // selector's result listener directly, as no picker screen runs.
        assertEquals(PictureSelectorSupporterActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { realPath = shot.path }))
        // The wait ends when the drawable's intrinsic size equals the button's size exactly.
        waitFor { image.drawable?.let { it.intrinsicWidth == image.width && it.intrinsicHeight == image.height } == true }
        return image
    }

    /** Taps the shown delete button, a finger's size, at its centre: the image button shows its placeholder again. */
    private fun detach(image: ImageView, delete: View) {
        val dp = image.resources.displayMetrics.density
        // The message carries the real size, so a failing run shows how small the button was.
        assertTrue("delete ${delete.width}x${delete.height}", delete.isShown && delete.width >= 48 * dp && delete.height >= 48 * dp)
        delete.tapCentre()
        // The placeholder is recognised by its intrinsic width, and the delete button is gone
        // again.
        assertEquals(image.context.getDrawable(R.mipmap.icon_feedback_add)!!.intrinsicWidth, image.drawable.intrinsicWidth)
        assertEquals(View.GONE, delete.visibility)
    }

    private fun boundDevices(info: UserInfoActivity, count: Int): DeviceBindActivity {
        val devices = info.open(R.id.rl_device_bind, DeviceBindActivity::class.java)
        val list = devices.findViewById<RecyclerView>(R.id.rv_bind_device)!!
        // Both the adapter's count and the laid-out rows must match, since callers read rows with
        // getChildAt.
        waitFor { list.adapter?.itemCount == count && list.childCount == count }
        return devices
    }

    /** The Me tab, opened from the bottom bar. P2PManager is a process-wide singleton: the Wi-Fi P2P
     *  manager an earlier test's application left in it is dropped, as a fresh process has none. */
    private fun meTab(): ActivityController<TabActivity> {
        P2PManager.manager = null
        val tabs = Robolectric.buildActivity(TabActivity::class.java).setup()
        // Child 2 of the bottom bar is the Me tab; the looper then idles one second before the tab
        // is used.
        tabs.get().findViewById<android.view.ViewGroup>(R.id.ly_nav)!!.getChildAt(2).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return tabs
    }

    private fun popup(): View {
        ShadowLooper.idleMainLooper()
        // Popups are tracked on the application's shadow; only the newest one is returned.
        return shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
    }

    private fun fillRegister(email: String, pwd: String): RegisterActivity {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        register.text(R.id.ed_register_account, email)
        register.text(R.id.ed_register_pwd, pwd)
        register.text(R.id.ed_register_query_pwd, pwd)
        // Every form asks for a code here; callers that need it read it from the server, and with
        // the server stopped this tap is what brings the network message.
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

    /**
     * A fresh login screen is built unless the caller passes one that is already open.
     */
    private fun login(email: String, pwd: String,
                      login: LoginActivity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()) {
        login.text(R.id.ed_login_account, email)
        login.text(R.id.ed_login_pwd, pwd)
        login.tap(R.id.tv_login)
        waitFor { login.isFinishing }
        // Success is judged by the saved token no longer being empty.
        assertNotEquals("", SpUtil.getString("accessToken"))
    }

    /**
     * Masked means exactly the text class plus the password variation; any extra flag makes it
     * false.
     */
    private fun Activity.hidesPassword(id: Int) =
        findViewById<EditText>(id)!!.inputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)

    private fun Activity.text(id: Int, value: String?) = findViewById<EditText>(id)!!.setText(value)

    private fun Activity.tap(id: Int) {
        findViewById<View>(id)!!.performClick()
        // Idling runs posted work so the click's immediate effects show; network answers need
        // waitFor.
        ShadowLooper.idleMainLooper()
    }

    private fun Activity.shows(id: Int, text: Int) = findViewById<TextView>(id)!!.text.toString() == getString(text)

    /** Runs the main looper until the IO thread's answer has been handed to the screen. */
    private fun waitFor(done: () -> Boolean) {
        // A wall-clock limit of 10 s, since the answer comes from another thread and looper time
        // alone cannot bring it.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Sleeping lets the IO thread run; idling then runs whatever it posted to the main
            // thread.
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
    }
}
