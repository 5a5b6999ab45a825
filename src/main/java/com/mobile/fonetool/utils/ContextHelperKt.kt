/*
 * Toast and dialog helpers on Context. The error and success variants resolve string resources and
 * pick a background, then share one routine that shows white text.
 */
@file:JvmName("ContextHelperKt")

package com.mobile.fonetool.utils

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.Toast

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

import com.mobile.fonetool.R

fun Context.toast(message: String?, @DrawableRes bg: Int) {
    // A null message shows no toast.
    if (message == null) return
    val real = SpannableString(message).apply {
        setSpan(ForegroundColorSpan(android.graphics.Color.WHITE), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    val toast = Toast.makeText(this, real, Toast.LENGTH_SHORT)
    // toast.view can be null, so the background is only set when a view exists.
    with(toast.view) {
        this?.setBackgroundResource(bg)
    }
    toast.show()
}

fun Context.errorToast(@StringRes message: Int) {
    errorToast(getString(message))
}

fun Context.errorToast(message: String?) {
    toast(message, R.drawable.bg_toast_failed)
}

fun Context.successToast(@StringRes message: Int) {
    successToast(getString(message))
}

fun Context.successToast(message: String) {
    toast(message, R.drawable.bg_toast_success)
}

/**
 * The exit title is set first and the caller's block runs afterwards, so the block can add buttons
 * or replace the title before show.
 */
fun Context.dialog(wrap: AlertDialog.Builder.() -> Unit) {
    val builder = AlertDialog.Builder(this)
        .setTitle(R.string.exit)
    builder.wrap()
    builder.show()
}
