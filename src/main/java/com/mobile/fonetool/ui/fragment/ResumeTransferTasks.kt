package com.mobile.fonetool.ui.fragment

import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.utils.LogUtil

suspend fun ConnectFragment.resumeTransferTasks(): DataWrap<String> = database.recordDao(context,{
    // The control event is posted even when nothing changed.
    val records = this.taskRecord()
    records.forEach {
        // This reverses the pause: only state 6 returns to 3, and other states stay as they are.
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
