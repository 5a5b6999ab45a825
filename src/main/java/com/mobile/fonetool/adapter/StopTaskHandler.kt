/*
 * Acts as a (Boolean) -> Unit callback that stops a task when it receives true. It posts the stop
 * command on the "ioSState" event channel and sets the task's state to 7. It then starts a
 * coroutine that saves the task and re-inserts every waiting record with state 0. A false argument
 * does nothing.
 */
package com.mobile.fonetool.adapter

import android.content.Context

import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.TaskRecord

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class StopTaskHandler(
    private val taskRecord: TaskRecord,
    private val adapter: MessageAdapter,
    private val messageContext: Context
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        if (p1) {
            LiveEventBus.get("ioSState", Int::class.java)
                .post(AMCommandType.AMCommandSendStopTask.value)
            taskRecord.state = 7
            // The deferred result is never awaited, so the notifyDataSetChanged call below can run
            // before these database writes finish.
            GlobalScope.async {
                adapter.database.recordDao(messageContext) {
                    updateTask(taskRecord)
                    val list = waitRecords()
                    list.forEach {
                        it.state = 0
                        insert(it)
                    }
                    DataWrap.success("")
                }
            }
            adapter.notifyDataSetChanged()
        }
    }

}
