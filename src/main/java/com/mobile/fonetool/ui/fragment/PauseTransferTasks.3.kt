package com.mobile.fonetool.ui.fragment

import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.utils.LogUtil

suspend fun TransferFragment.pauseTransferTasks(): DataWrap<String> {
    return database.recordDao(context) {
        val tasks = taskRecord()
        // Tasks in state 3 are moved to state 6, then the pause command is broadcast
        tasks.forEach {
            // Acts as continue: other tasks are still checked after this one is skipped.
            if (it.state != 3) return@forEach
            it.state = 6
            updateTask(it)
            LogUtil.e("更新了传输中的任务状态")
        }
        // Broadcast happens however many tasks were updated, including none.
        LiveEventBus.get("controlState", Int::class.java)
            .post(AMCommandType.AMCommandSendPauseTask.value)
        DataWrap.success("")
    }
}
