/*
 * Moves task records from state 6 back to state 3 and saves each one, then posts the resume
 * command on controlState and returns an empty success.
 */
package com.mobile.fonetool.ui.fragment

import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.utils.LogUtil

internal suspend fun ConnectFragment.resumeTasks(): DataWrap<String> =
    database.recordDao(context) {
        val tasks = taskRecord()
        // Even when no record is in state 6, the command is still posted.
        tasks.filter { taskRecord -> taskRecord.state == 6 }.forEach { record ->
            record.state = 3
            updateTask(record)
            LogUtil.e("更新了传输中的任务状态")
        }
        LiveEventBus.get("controlState", Int::class.java).post(AMCommandType.AMCommandSendResumeTask.value)
        DataWrap.success("")
    }
