/*
 * Every call checks the shared isLog flag first, so setIsLog(false) silences all later calls;
 * logging is on until then.
 */
package com.mobile.fonetool.utils

import android.util.Log

/** android.util.Log behind one switch (setIsLog), with a default tag. */
class LogUtil {
    companion object {
        private const val TAG = "fonetool"
        private var isLog = true

        @JvmStatic
        fun setIsLog(b: Boolean) {
            isLog = b
        }

        @JvmStatic
        fun e(msg: String?) = e(TAG, msg)

        @JvmStatic
        fun e(tag: String, msg: Any?) {
            // For a null message, toString() gives the text "null" instead of failing.
            if (isLog) Log.e(tag, msg.toString())
        }

        @JvmStatic
        fun i(msg: String?) = i(TAG, msg)

        @JvmStatic
        fun i(tag: String, msg: String?) {
            if (isLog) Log.i(tag, msg.toString())
        }

        @JvmStatic
        fun d(tag: String, msg: String?) {
            if (isLog) Log.d(tag, msg.toString())
        }
    }
}
