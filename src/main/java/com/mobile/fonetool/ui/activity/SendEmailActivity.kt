/*
 * Shows the subject and body picked by the "flag" extra and checks the typed address. It then
 * hands a mailto: SENDTO intent to whichever e-mail app resolves it. subject() and body() both
 * read flag, so initData must set flag before it calls them.
 */
package com.mobile.fonetool.ui.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.RegexUtils
import com.mobile.fonetool.R
import com.mobile.fonetool.base.BaseActivity

/**
 * Sends an e-mail through Android's e-mail apps: with "flag" 0 the address gets how to install the PC
 * app, with 1 an invitation to install the app on another phone.
 */
class SendEmailActivity : BaseActivity() {

    private var flag = 0

    override fun initLayout(): Int {
        return R.layout.activity_send_email
    }

    override fun initData() {
        // Any value other than 0 selects the invitation text, not only 1; a missing extra counts
        // as 0.
        flag = intent.getIntExtra("flag", 0)
        findViewById<TextView>(R.id.tv_email_title)!!.text = subject()
        findViewById<TextView>(R.id.tv_email_tip)!!.text = body()
    }

    override fun initView() {
        findViewById<View>(R.id.rl_back)!!.setOnClickListener { finish() }
        findViewById<View>(R.id.ly_send_email)!!.setOnClickListener {
            val address = findViewById<EditText>(R.id.edit_email)!!.text.toString().trim()
            if (!RegexUtils.isEmail(address)) {
                Toast.makeText(this, getString(R.string.MyDeviceEmailError), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // SENDTO with a bare mailto: uri limits the choice to e-mail apps. The address goes in
            // EXTRA_EMAIL as a one-element array.
            val send = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
                .putExtra(Intent.EXTRA_SUBJECT, subject())
                .putExtra(Intent.EXTRA_TEXT, body())
            // resolveActivity returns null when no app handles mailto:; the screen then stays open
            // with a toast.
            if (send.resolveActivity(packageManager) != null) {
                startActivity(send)
                finish()
            } else {
                Toast.makeText(this, "No e-mail app", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onClick(v: View?) {
    }

    private fun subject(): String {
        val app = getString(R.string.app_name)
        return if (flag == 0) "$app for PC" else "Try $app"
    }

    private fun body(): String {
        val app = getString(R.string.app_name)
        return if (flag == 0) "Install $app on your computer to move files between it and your phone."
        else "Install $app on your phone to receive files from me over Wi-Fi."
    }
}
