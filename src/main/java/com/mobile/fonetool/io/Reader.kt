/*
 * Logs msg as an error under tag "Reader", with fixed text when msg is null.
 */
package com.mobile.fonetool.io

import android.util.Log

fun ((ProtocolByte) -> Unit).onError(msg: String?) {
    Log.e("Reader", msg ?: "未知错误")
}
