/*
 * Runs inside database.recordDao(context): rewrites task records, broadcasts a resume command, and
 * returns DataWrap.success from that block.
 */
package com.mobile.fonetool.ui.fragment

import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.utils.LogUtil

suspend fun TransferFragment.resumeWaitingTransfers(): DataWrap<String> {
    return database.recordDao(context) {
        val recordList = taskRecord()
        // Tasks left in state 6 are put back to state 3, then the transfer is resumed
        recordList.forEach { record ->
            if (record.state == 6) {
                record.state = 3
                /**
                 * Each changed record is written back one at a time, all before the resume command
                 * below is posted.
                 */
                updateTask(record)

                LogUtil.e("更新了传输中的任务状态")
            }
        }
        // Posted once, even when no record changed.
        LiveEventBus.get("controlState", Int::class.java).post(AMCommandType.AMCommandSendResumeTask.value)
        DataWrap.success("")
    }
}
