/*
 * Only saves data on the main dispatcher: the received resources and task when a task record is
 * present, plus any waiting task, then returns success. It posts no event, resets no history
 * records and leaves isReceiveCancel unchanged.
 */
package com.mobile.fonetool.ui.fragment

import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.model.TaskRecord
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun finishTaskOnMain(fragment: TransferFragment,
                             taskRecord: Ref.ObjectRef<TaskRecord>,
                             pathList: Ref.ObjectRef<List<ReceiveResourcesEntity>>,
                             waitTask: Ref.ObjectRef<TaskRecord>)
        : DataWrap<String> {
    return withContext(Dispatchers.Main) {
        fragment.database.recordDao(fragment.context) { val recordDao = this
            // Resources are written only together with a task record; with no record, neither is
            // saved.
            taskRecord.element?.let {
                recordDao.updateResource(pathList.element)
                recordDao.updateTask(it)
            }
            waitTask.element?.let {
                recordDao.updateTask(it)
            }
            DataWrap.success("")
        }
    }
}
