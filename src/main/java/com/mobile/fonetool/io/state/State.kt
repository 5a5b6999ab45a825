/*
 * A closed set of operation states, each tagged with an integer code and an optional payload.
 */
package com.mobile.fonetool.io.state

import android.os.Handler
import android.os.Message

import com.jeremyliao.liveeventbus.core.LiveEvent

sealed class State(val what: Int, val obj: Any? = null) : LiveEvent {
    fun sendMessage(h: Handler?) {
        // The message carries this state as obj, and a null Handler sends nothing.
        val msg = Message.obtain(h, what)
        msg.obj = this
        h?.sendMessage(msg)
    }
}
