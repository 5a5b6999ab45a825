/*
 * Loads pending records from the database into `waitRecords`, lets the screen flip each record's
 * state between 2 and 0 with `toggle`, then `submit` passes the non-2 records to `clearRecord` and
 * reports how many had state 2. `waitRecords(context)` must run before `toggle` or `submit`, since
 * both work on the cached set. `getDeviceName` builds one `TaskRecord` per distinct `deviceUuid`
 * into `deviceRecord`.
 */
package com.mobile.fonetool.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.repository.DataBaseDataSource
import com.mobile.fonetool.utils.LogUtil

class BeforeViewModel : AppViewModel() {
    val database: DataBaseDataSource by lazy {
        DataBaseDataSource()
    }

    val waitRecords = HashSet<Record>()
    val deviceRecord = arrayListOf<TaskRecord>()
    val deviceRecordLiveData = MutableLiveData<TaskRecord>()
    var deviceIdSet = HashSet<String>()


    fun waitRecords(context: Context): LiveData<DataWrap<List<Record>>> = asyncWithWrap {
        database.recordDao(context) {
            val records = waitRecords()
            this@BeforeViewModel.waitRecords.clear()
            this@BeforeViewModel.waitRecords.addAll(records)
            DataWrap.success(records)
        }
    }

    /**
     * 切换状态
     */
    fun toggle(record: Record?) {
        record?.let {
            val select = 2 == it.state
            /**
             * A state of 2 becomes 0; any other value, such as 1, becomes 2.
             */
            it.state = if (select) {
                0
            } else {
                2
            }
        }
    }

    fun submit(context: Context): LiveData<DataWrap<Int>> = asyncWithWrap {
        database.recordDao(context) {
            // This count is taken before the set is cleared, so a second `submit` without
            // reloading returns 0.
            clearRecord(waitRecords.filter { 2 != it.state })
            val size = waitRecords.filter { 2 == it.state }.size
            waitRecords.clear()
            DataWrap.success(size)
        }
    }

    fun getDeviceName(context: Context): LiveData<DataWrap<ArrayList<TaskRecord>>> = asyncWithWrap {
        database.recordDao(context) {
            val allTask = taskRecord()
            deviceIdSet.clear()
            deviceRecord.clear()
            LogUtil.i("allTask" + allTask.size)
            LogUtil.i("deviceIdSet" + deviceIdSet.size)
            LogUtil.i("deviceRecord" + deviceRecord.size)
            allTask.forEach {
                deviceIdSet.add(it.deviceUuid)
            }
            // The set holds each uuid only once, so three tasks on two devices give two entries.
            // The `!!` throws if `deviceName` returns null.
            deviceIdSet.forEach { uuid ->
                deviceRecord.add(deviceName(uuid)!!)
            }
            DataWrap.success(deviceRecord)
        }
    }

    /**
     * `pos` must lie within `deviceRecord`, or `removeAt` throws `IndexOutOfBoundsException`.
     */
    fun deleteDeviceRecord(pos: Int) {
        deviceRecord.removeAt(pos)
    }

    fun allTask(context: Context): LiveData<DataWrap<List<TaskRecord>>> = asyncWithWrap {
        database.recordDao(context) {
            DataWrap.success(taskRecord())
        }
    }

}
