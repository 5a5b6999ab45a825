package com.mobile.fonetool.ui.fragment

import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.db.RecordDao
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.utils.LogUtil

internal class PauseTransferTasks {

    suspend operator fun invoke(dao: RecordDao): DataWrap<String> {
        // 暂停传输中的任务
        val taskRecordList = dao.taskRecord()
        for (taskRecord in taskRecordList) {
            // Only records in state 3 move to state 6; all others keep their state.
            if (taskRecord.state == 3) {
                taskRecord.state = 6
                dao.updateTask(taskRecord)
                LogUtil.e("更新了传输中的任务状态")
            }
        }
        // The pause event is posted even when no record changed.
        LiveEventBus.get("controlState", Int::class.java)
            .post(AMCommandType.AMCommandReceivePauseTask.value)
        return DataWrap.success("")
    }
}
