/*
 * Resumes a stored task for MessageTestAdapter as a suspend function on a CoroutineScope. It saves
 * the clicked task record, then announces the resume command.
 */
package com.mobile.fonetool.adapter

import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.TaskRecordWithReceive
import kotlinx.coroutines.CoroutineScope

internal class ResumeTaskAction(
    private val adapter: MessageTestAdapter,
    private val clickedItem: TaskRecordWithReceive
) : suspend CoroutineScope.() -> DataWrap<String> {
    /**
     * The result is whatever the block passed to recordDao returns, here an empty success.
     */
    override suspend fun invoke(scope: CoroutineScope): DataWrap<String> {
        return adapter.database.recordDao(adapter.context) {
            updateTask(clickedItem.taskRecord)
            // The event is posted only after updateTask, inside the same block.
            LiveEventBus.get("ioSState", Int::class.java)
                .post(AMCommandType.AMCommandSendResumeTask.value)
            DataWrap.success("")
        }

    }
}
