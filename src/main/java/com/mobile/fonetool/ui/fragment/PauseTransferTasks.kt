/*
 * Moves every task record in state 3 to state 6 through the record DAO, then posts a pause command
 * on the "controlState" channel. The ConnectFragment extension and the dao-taking class post the
 * receive-side value, while the TransferFragment extension posts the send-side value.
 */
package com.mobile.fonetool.ui.fragment

import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.db.RecordDao
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.utils.LogUtil

/**
 * Runs inside recordDao's block, where this is the DAO, and returns the block's final DataWrap.
 */
suspend fun ConnectFragment.pauseTransferTasks(): DataWrap<String> = database.recordDao(context,{
    val records = this.taskRecord()
    records.forEach {
        if (it.state == 3) {
            it.state = 6
            this.updateTask(it)
            LogUtil.e("更新了传输中的任务状态")
        }
    }
    //通知界面更新数据
    LiveEventBus.get("controlState", Int::class.java)
        .post(AMCommandType.AMCommandReceivePauseTask.value)
    DataWrap.success("")

})

internal class PauseTransferTasks {

    suspend operator fun invoke(dao: RecordDao): DataWrap<String> {
        // 暂停传输中的任务
        val taskRecordList = dao.taskRecord()
        // Only records in state 3 are written back, so a second call right after finds none to
        // update.
        for (taskRecord in taskRecordList) {
            if (taskRecord.state == 3) {
                taskRecord.state = 6
                dao.updateTask(taskRecord)
                LogUtil.e("更新了传输中的任务状态")
            }
        }
        // Posted after the loop even when no record changed, so observers are told on every call.
        LiveEventBus.get("controlState", Int::class.java)
            .post(AMCommandType.AMCommandReceivePauseTask.value)
        return DataWrap.success("")
    }
}

suspend fun TransferFragment.pauseTransferTasks(): DataWrap<String> {
    return database.recordDao(context) {
        val tasks = taskRecord()
        // Tasks in state 3 are moved to state 6, then the pause command is broadcast
        tasks.forEach {
            if (it.state != 3) return@forEach
            it.state = 6
            updateTask(it)
            LogUtil.e("更新了传输中的任务状态")
        }
        LiveEventBus.get("controlState", Int::class.java)
            .post(AMCommandType.AMCommandSendPauseTask.value)
        DataWrap.success("")
    }
}
