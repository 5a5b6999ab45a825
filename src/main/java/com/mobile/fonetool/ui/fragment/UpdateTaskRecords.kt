package com.mobile.fonetool.ui.fragment

import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.model.TaskRecord
import kotlin.jvm.internal.Ref

// 更新任务记录
suspend fun TransferFragment.updateTaskRecords(
    taskRecords: Ref.ObjectRef<TaskRecord?>,
    pathList: Ref.ObjectRef<MutableList<ReceiveResourcesEntity>>,
    waitTask: Ref.ObjectRef<TaskRecord?>
): DataWrap<String> =
    database.recordDao(this.context) { finishTaskUpdate(this@updateTaskRecords, taskRecords, pathList, waitTask) }
