// Stand-in for me.zhanghai.android.files.util's context helpers (published in no library): the Activity a
// Context is, or wraps, or null.
@file:JvmName("ContextExtensions")

package me.zhanghai.android.files.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

fun Context.getActivity(): Activity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

@JvmName("getActivityOf")
fun getActivity(context: Context): Activity? = context.getActivity()

val Context.activity: Activity?
    @JvmName("activityOf") get() = getActivity()
