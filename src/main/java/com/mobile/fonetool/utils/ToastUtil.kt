/*
 * Shows msg as a short toast in the given context.
 */
package com.mobile.fonetool.utils

import android.content.Context
import android.widget.Toast

object ToastUtil {
    @JvmStatic
    fun showToast(msg: String, context: Context) = Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
}
