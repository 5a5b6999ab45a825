/*
 * Moves task records from state 3 to state 6 and saves each one, then posts the pause command on
 * controlState and returns an empty success.
 */
package com.mobile.fonetool.ui.fragment

import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.utils.LogUtil

internal suspend fun ConnectFragment.pauseTasks(): DataWrap<String> =
    database.recordDao(context) {
        val tasks = taskRecord()
        // Even when no record is in state 3, the command is still posted.
        tasks.filter { taskRecord -> taskRecord.state == 3 }.forEach { record ->
            record.state = 6
            updateTask(record)
            LogUtil.e("更新了传输中的任务状态")
        }
        LiveEventBus.get("controlState", Int::class.java).post(AMCommandType.AMCommandSendPauseTask.value)
        DataWrap.success("")
    }
