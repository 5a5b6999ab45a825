/*
 * Runs record-table work through Room, building a fresh database for each call and closing it
 * afterwards. A missing context or any thrown exception comes back as a DataWrap with code 1 and a
 * message instead of propagating.
 */
package com.mobile.fonetool.repository

import android.content.Context
import androidx.room.Room
import com.mobile.fonetool.db.AppDatabase
import com.mobile.fonetool.db.RecordDao
import com.mobile.fonetool.model.DataWrap

class DataBaseDataSource : DataSource {

    private val database = "fonetool"

    /**
     * The action's DataWrap is returned as is; the finally block closes the database after a
     * return or an exception alike.
     */
    suspend fun <D> recordDao(
        context: Context?,
        action: suspend RecordDao.() -> DataWrap<D>
    ): DataWrap<D> {
        if (null == context) return DataWrap(1, null, "context is null")
        var db: AppDatabase? = null
        try {
            db = Room.databaseBuilder(
                context, AppDatabase::class.java, database
            ).build()
            return action.invoke(db.recordDao())
        } catch (e: Exception) {
            return DataWrap(1, null, e.message)
        } finally {
            // db stays null when the build itself threw, so there is nothing to close then.
            db?.close()
        }
    }

    // TransferFragment: gives the checked records (state 1) the state [checked] stands for, 1 or 0
    suspend fun queryChecked(checked: Boolean, context: Context?) = recordDao(context) {
        val list = checkedRecords()
        list.forEach { it.state = if (checked) 1 else 0 }
        updates(list)
        // The result counts the records written; for example, three checked records give
        // success(3).
        DataWrap.success(list.size)
    }

}
