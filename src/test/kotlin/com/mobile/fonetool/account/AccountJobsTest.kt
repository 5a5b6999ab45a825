package com.mobile.fonetool.account

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.fonetool.R
import com.mobile.fonetool.http.RetrofitHandler
import com.mobile.fonetool.stub.server.AccountServer
import com.mobile.fonetool.ui.activity.ActivateActivity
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
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import android.provider.Settings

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

        // The Me tab shows the profile.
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

    private fun fillRegister(email: String, pwd: String): RegisterActivity {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        register.text(R.id.ed_register_account, email)
        register.text(R.id.ed_register_pwd, pwd)
        register.text(R.id.ed_register_query_pwd, pwd)
        register.tap(R.id.tv_email_vcode)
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
