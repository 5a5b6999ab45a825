/*
 * Declares the Room database: the eight listed entity classes become its tables, and
 * RecordTypeConvert converts column types Room cannot store directly. All data access goes through
 * the single RecordDao it exposes.
 */
package com.mobile.fonetool.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.model.ReceiveWithReceiveResources
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.model.TaskRecordWithReceive
import com.mobile.fonetool.model.TaskTest
import com.mobile.fonetool.model.TaskTestRecordAndResource
import com.mobile.fonetool.model.TaskTestResult

/**
 * Any change to these entities' columns must come with a higher version, otherwise Room's schema
 * identity check fails when an existing database file is opened.
 */
@Database(
    entities = [Record::class, TaskRecord::class,
        TaskTest::class, TaskTestResult::class,
        ReceiveResourcesEntity::class, ReceiveWithReceiveResources::class,
        TaskTestRecordAndResource::class, TaskRecordWithReceive::class],
    version = 5, exportSchema = false
)
@TypeConverters(RecordTypeConvert::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun recordDao(): RecordDao
}
