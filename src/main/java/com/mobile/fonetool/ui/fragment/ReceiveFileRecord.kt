/*
 * Passes the incoming entity and this fragment to insertReceiveTask inside the record DAO block
 * and returns its DataWrap.
 */
package com.mobile.fonetool.ui.fragment

import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.OperaReceiveEntity
import com.mobile.fonetool.model.TaskRecord

suspend fun ConnectFragment.receiveFileRecord(receiveFileData: OperaReceiveEntity): DataWrap<TaskRecord> {
    return database.recordDao(context) { insertReceiveTask(this@receiveFileRecord, receiveFileData) }
}
