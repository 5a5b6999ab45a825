/*
 * Pauses a task row when called with true and does nothing when called with false.
 */
package com.mobile.fonetool.adapter

import android.widget.ImageView
import com.mobile.fonetool.R
import com.mobile.fonetool.model.TaskRecordWithReceive
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

internal class ToggleStateCallback(
    private val adapter: MessageTestAdapter,
    private val clickedItem: TaskRecordWithReceive,
    private val imgPause: ImageView
) : (Boolean) -> Unit {
    override fun invoke(flag: Boolean) {
        if (flag) {
            // State 6 and the play icon are set at once. The database pause runs on GlobalScope
            // without being awaited, so the refresh can run before pauseTask finishes.
            clickedItem.taskRecord.state = 6
            imgPause.setImageResource(R.mipmap.icon_play_54px)
            GlobalScope.async {
                adapter.database.recordDao(adapter.context) { pauseTask(clickedItem) }
            }
            adapter.notifyDataSetChanged()
        }
    }
}
