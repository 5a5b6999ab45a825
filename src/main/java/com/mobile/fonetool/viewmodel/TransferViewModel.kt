/*
 * Exposes transfer history queries to the UI. Each query method passes a DAO block to
 * asyncWithWrap, running it through a lazily created DataBaseDataSource, and the block returns its
 * rows inside DataWrap.success. Task records are paired with SuccessState when their state field
 * equals 4 and with FaildState for any other value. Renaming updates storage through a separate
 * lazily created StorageDataSource before its DAO block runs.
 */
package com.mobile.fonetool.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import com.mobile.fonetool.io.state.FaildState
import com.mobile.fonetool.io.state.State
import com.mobile.fonetool.io.state.SuccessState
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.model.TaskRecordWithReceive
import com.mobile.fonetool.repository.DataBaseDataSource
import com.mobile.fonetool.repository.StorageDataSource
import com.mobile.fonetool.utils.LogUtil
import kotlin.Pair

class TransferViewModel : AppViewModel() {

    /**
     * Created on first access, then shared by every query method of this view model.
     */
    val dataSource by lazy {
        DataBaseDataSource()
    }

    fun history(context: Context?): LiveData<List<Pair<TaskRecord, State>>> = async {
    }

    val storageDataSource by lazy {
        StorageDataSource()
    }

    //获取某一类型的历史记录
    fun typeHistories(context: Context?) = asyncWithWrap {
        dataSource.recordDao(context) {
            DataWrap.success(taskRecord().map {
                // Only state 4 maps to success, so a record with state 3 or 5 both yield
                // FaildState.
                it to if (it.state == 4) SuccessState() else FaildState()
            })
        }
    }

    //获取所有记录
    fun allTask(context: Context?) = asyncWithWrap {
        dataSource.recordDao(context) {
            DataWrap.success(taskRecord())
        }
    }

    //由uuid获取一系列的任务
    fun uuidTask(context: Context?, uuid: String) = asyncWithWrap {
        dataSource.recordDao(context) {
            DataWrap.success(uuidTaskRecordWithReceive(uuid))
        }
    }

    /**
     * @param id   task表主键
     */
    fun historyItem(context: Context?, id: Long) = asyncWithWrap {
        dataSource.recordDao(context) {
            LogUtil.e("开始查询当前记录的任务")
            // Looks up by the task table primary key; the log line below asserts the result is
            // non-null, so an id with no record throws before any DataWrap is built.
            val taskRecordWithReceive = taskRecordWithReceiveFromId(id)
            // Only the first resource, if any, is read, and only for the log line below.
            val resource = taskRecordWithReceive?.resources?.getOrNull(0)
            LogUtil.e("获取到当前id 的记录 taskid${resource?.isFinish}taskid${taskRecordWithReceive!!.taskRecord.taskParentId}")
            DataWrap.success(taskRecordWithReceive to if (taskRecordWithReceive.taskRecord.state == 4) SuccessState() else FaildState())
        }
    }

    fun update(record: Record?) {
    }

    fun clear(context: Context?) {

    }

    fun rename(context: Context?, record: Record?) = asyncWithWrap {
        // Storage is updated with the record's path before the DAO block runs; with a null record
        // the path passed is null.
        storageDataSource.updateStorage(context, record?.path)
        dataSource.recordDao(context) {
            this@TransferViewModel.update(record)
            DataWrap.success(0)
        }
    }
}
