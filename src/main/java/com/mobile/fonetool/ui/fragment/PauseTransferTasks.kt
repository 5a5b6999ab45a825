package com.mobile.fonetool.ui.fragment

import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.utils.LogUtil

suspend fun ConnectFragment.pauseTransferTasks(): DataWrap<String> = database.recordDao(context,{
    // The control event is posted even when no record matched.
    val records = this.taskRecord()
    records.forEach {
        // Only records in state 3 move to 6. resumeTransferTasks maps 6 back to 3.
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
