/*
 * Shows a popup with an app version's name and change log, and reports the user's choice through
 * the callback. The init block inflates the layout and picks the Chinese or English change log. It
 * fills a RecyclerView with that list through UpdateAdapter. Both buttons call the callback and
 * then dismiss.
 */
package com.mobile.fonetool.view

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LanguageUtils
import com.mobile.fonetool.R
import com.mobile.fonetool.adapter.UpdateAdapter
import com.mobile.fonetool.model.AppVersion
import razerdp.basepopup.BasePopupWindow

class UpdateDialog(context: Context?, app: AppVersion?, val callback: (Boolean) -> Unit) :
    BasePopupWindow(context) {

    init {
        setContentView(R.layout.dialog_update)

        val tvVersionName = findViewById<TextView>(R.id.tv_version_name)
        val tvConfirm = findViewById<TextView>(R.id.tv_confirm)
        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        val rvUpdate = findViewById<RecyclerView>(R.id.rv_update)

        rvUpdate.layoutManager = LinearLayoutManager(context)
        // Any locale string containing "zh" (for example zh_CN or zh_TW) gets the zh_CN list;
        // every other language gets en.
        val tipList = if (LanguageUtils.getSystemLanguage().toString().contains("zh")) {
            app?.changeLogs?.zh_CN!!.toMutableList()
        } else {
            app?.changeLogs?.en!!.toMutableList()
        }
        val adapter = UpdateAdapter(context!!, tipList)

        tvVersionName.text = app!!.versionName
        rvUpdate.adapter = adapter

        // The callback runs before dismiss, with false for cancel and true for confirm.
        tvCancel.setOnClickListener {
            callback(false)
            dismiss()
        }

        tvConfirm.setOnClickListener {
            callback(true)
            dismiss()
        }
    }
}
