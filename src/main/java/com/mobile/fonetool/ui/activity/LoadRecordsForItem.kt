/*
 * Confirms, then clears, the history of the device behind one list row. Records are read inside
 * recordDao, dialogs run in a main-dispatcher coroutine, and deletion runs in a further coroutine
 * launched from the confirm callback.
 */
package com.mobile.fonetool.ui.activity

import android.content.res.Resources

import com.mobile.fonetool.R
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.view.CacheDialog
import com.mobile.fonetool.view.ClearHistoryDialog

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

suspend fun HistoryActivity.loadRecordsForItem(position: Int,res:Resources): DataWrap<String> =
    database.recordDao(context) {
        val taskRecord = Ref.ObjectRef<List<TaskRecord>>()
        // This throws if position is out of range or if list[position] is not a TaskRecord.
        val uuid = (list[position] as TaskRecord).deviceUuid
        taskRecord.element = uuidTaskRecords(uuid)
        val task = this.taskRecord()
        // This is launched without waiting, so the empty success below returns before any dialog
        // appears.
        GlobalScope.launch(Dispatchers.Main){
            // Records that are still running (3) or caching (6) must not be deleted
            if (task.any { it.state==3 || it.state==6 }) {
                CacheDialog(context!!,res.getString(R.string.RuningDeleteMessage),null) {
                }.showPopupWindow()
            } else {
                ClearHistoryDialog(context!!,res.getString(R.string.FileExpressDeleteRecord)) {
                    val isDeleted = it
                    // Deletion needs confirmation and at least one record for the UUID, and the
                    // first of those records supplies the parent id.
                    if (isDeleted && taskRecord.element?.isNotEmpty() == true) {
                        val record = taskRecord.element!![0]
                        GlobalScope.launch {
                            database.recordDao(context) {
                                deleteRecord(record.taskParentId!!)
                                deleteUUIDRecords(record.deviceUuid)
                                DataWrap.success("")
                            }
                        }
                        // The row is removed right away, not after the database deletion finishes.
                        list.removeAt(position)
                        adapter.delete(position)
                        adapter.notifyItemRangeChanged(position, list.size)
                    }
                }.showPopupWindow()
            }
        }
        DataWrap.success("")
    }
