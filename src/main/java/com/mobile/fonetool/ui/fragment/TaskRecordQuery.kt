package com.mobile.fonetool.ui.fragment

import kotlinx.coroutines.coroutineScope
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.model.TaskRecord
import kotlin.jvm.internal.Ref

/**
当前任务记录
 **/
internal val TransferFragment.queryTaskRecord: suspend (taskRecordb: Ref.ObjectRef<TaskRecord>, pathLists: Ref.ObjectRef<List<ReceiveResourcesEntity>>, waitTask: Ref.ObjectRef<TaskRecord>) -> DataWrap<String>
    get() = { taskRecordb, pathLists, waitTask ->
        coroutineScope { FinishTaskWork(this@queryTaskRecord, taskRecordb, pathLists, waitTask)(this) }
    }
