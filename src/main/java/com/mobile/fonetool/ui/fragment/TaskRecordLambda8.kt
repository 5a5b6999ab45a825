/*
 * Opens a record DAO scope through database.recordDao, runs taskRecordLambda8Inner with that
 * scope's RecordDao receiver as its dao argument, and returns its result.
 */
package com.mobile.fonetool.ui.fragment

import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.model.TaskRecord
import kotlin.jvm.internal.Ref

internal suspend fun TransferFragment.taskRecordLambda8(
    taskRecord: Ref.ObjectRef<TaskRecord?>,
    pathList: Ref.ObjectRef<List<ReceiveResourcesEntity>>,
    waitTask: Ref.ObjectRef<TaskRecord?>
): DataWrap<String> = database.recordDao(context) {
    taskRecordLambda8Inner(taskRecord, pathList, waitTask, this)
}
