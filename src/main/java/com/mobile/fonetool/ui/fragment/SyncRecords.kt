/*
 * Calls updateRecords with the record DAO from the fragment's database, passing on the shared Ref
 * holders for the current task, its resources and the waiting task.
 */
package com.mobile.fonetool.ui.fragment

import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.model.TaskRecord
import kotlin.jvm.internal.Ref

@Suppress("INACCESSIBLE_TYPE")
suspend fun syncRecords(
    fragment: ConnectFragment,
    taskRecordb: Ref.ObjectRef<TaskRecord?>,
    pathLists: Ref.ObjectRef<List<ReceiveResourcesEntity>>,
    waitTask: Ref.ObjectRef<TaskRecord?>
): DataWrap<String> {
    // The lambda's receiver is passed to updateRecords as its DAO.
    return fragment.database.recordDao(fragment.context) {
        updateRecords(this, taskRecordb, pathLists, waitTask, fragment)
    }
}
