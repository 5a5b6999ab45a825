/*
 * Builds a Boolean callback for a task row. On true, it sets the clicked task's state to 6 and
 * swaps the row icon to the play image. It then saves the task and posts the pause command in the
 * background, and refreshes the list. On false, it does nothing.
 */
package com.mobile.fonetool.adapter

import android.widget.ImageView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.R
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.TaskRecordWithReceive
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

@Suppress("FunctionName")
internal fun ConvertPauseCallback(
    clickedItem: TaskRecordWithReceive,
    imgReceivePause: ImageView,
    adapter: MessageTestAdapter
) = fun(it: Boolean) {
    if (it) {
        clickedItem.taskRecord.state = 6
        imgReceivePause.setImageResource(R.mipmap.icon_play_54px)
        // Persist the task, then broadcast the pause command.
        GlobalScope.async {
            adapter.database.recordDao(adapter.context) {
                updateTask(clickedItem.taskRecord)
                LiveEventBus.get("ioSState", Int::class.java)
                    .post(AMCommandType.AMCommandReceivePauseTask.value)
                return@recordDao DataWrap.success("")
            }
        }
        adapter.notifyDataSetChanged()
    }
}
