/*
 * Forwards each State whose obj is a String to the LiveEventBus channel "state" and logs it; any
 * other obj is ignored.
 */
package com.mobile.fonetool.ui.activity

import android.util.Log
import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.io.state.State

object StateLogger : (State) -> Unit {
    override fun invoke(it: State) {

        if (it.obj as? String != null){

            LiveEventBus.get("state", String::class.java).post(it.obj as String)

            Log.i("有消息传入", "onServiceConnected: "+it.obj as String?)

        }

    }


}
