/*
 * Undoes the pause by moving every task record in state 6 back to state 3 through the record DAO,
 * then posts a resume command on "controlState". Both the ConnectFragment and TransferFragment
 * extensions post the same receive-side resume value.
 */
package com.mobile.fonetool.ui.fragment

import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.utils.LogUtil

suspend fun ConnectFragment.resumeTransferTasks(): DataWrap<String> = database.recordDao(context,{
    val records = this.taskRecord()
    records.forEach {
        // Records in any other state, including 3, are skipped, so an already resumed record is
        // not rewritten.
        if (it.state == 6) {
            it.state = 3
            this.updateTask(it)
            LogUtil.e("更新了传输中的任务状态")
        }
    }
    //通知界面更新数据
    LiveEventBus.get("controlState", Int::class.java)
        .post(AMCommandType.AMCommandReceiveResumeTask.value)
    DataWrap.success("")

})

suspend fun TransferFragment.resumeTransferTasks(): DataWrap<String> {
    return database.recordDao(context) {
        val tasks = taskRecord()
        // Tasks in state 6 are moved to state 3, then the resume command is broadcast
        tasks.forEach {
            if (it.state != 6) return@forEach
            it.state = 3
            updateTask(it)
            LogUtil.e("更新了传输中的任务状态")
        }
        LiveEventBus.get("controlState", Int::class.java)
            .post(AMCommandType.AMCommandReceiveResumeTask.value)
        DataWrap.success("")
    }
}
