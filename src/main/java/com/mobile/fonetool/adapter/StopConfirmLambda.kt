/*
 * On a confirmed stop prompt, sets the clicked task's state to 7, saves the task and posts a stop
 * command in the background, then refreshes the list.
 */
package com.mobile.fonetool.adapter

import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.TaskRecordWithReceive
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class StopConfirmLambda(private val clickedItem:TaskRecordWithReceive,private val adapter:MessageTestAdapter) :
    Function1<Boolean, Unit> {
    override fun invoke(isConfirm:Boolean) {
        if (isConfirm) {
            clickedItem.taskRecord.state =7
            // The Deferred is never awaited, so invoke returns before the save and post finish.
            GlobalScope.async {
                adapter.database.recordDao(adapter.context) {
                    updateTask(clickedItem.taskRecord)
                    // As in pauseTask, the command goes out only after updateTask returns.
                    LiveEventBus.get(
                        "ioSState",
                        Int::class.java
                    ).post(AMCommandType.AMCommandSendStopTask.value)
                    // This success wrapper is the block's result, the same value pauseTask
                    // returns.
                    DataWrap.success("")
                }
            }
            adapter.notifyDataSetChanged()
        }
    }

}
