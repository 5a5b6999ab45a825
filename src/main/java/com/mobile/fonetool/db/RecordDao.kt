/*
 * Room data access for the record, task_record, receive and resources tables: inserts, updates and
 * deletes, newest-first listings by gmtCreate, and relation reads that return task rows with their
 * received items or resources attached. Those relation reads carry @Transaction so parent and
 * child rows are read in one consistent pass. Conflict handling differs per call, so a duplicate
 * key throws for some inserts and overwrites for others. getTask is the only non-suspending
 * method, so its caller decides which thread blocks on it.
 */
package com.mobile.fonetool.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.model.TaskRecordWithReceive
import com.mobile.fonetool.model.TaskRecordWithResources
import com.mobile.fonetool.model.TaskResource
import com.mobile.fonetool.model.TaskTest
import com.mobile.fonetool.model.TaskWithRecord

@Dao
interface RecordDao {

    /**
     * Newest first; an empty table gives an empty list.
     */
    @Query("select * from record order by gmtCreate desc")
    suspend fun records(): List<Record>

    /**
     * With ABORT, a Record whose primary key already exists makes the insert throw.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(record: Record)

    /**
     * Room runs the whole collection in one transaction, so a single duplicate key aborts every
     * row of the batch.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(records: Collection<Record>)

    /**
     * Matches rows by primary key; a record with no stored row changes nothing, and a constraint
     * clash is skipped instead of thrown.
     */
    @Update(onConflict = OnConflictStrategy.IGNORE)
    suspend fun update(record: Record)

    @Update(onConflict = OnConflictStrategy.IGNORE)
    suspend fun updates(records: List<Record>)

    @Query("select * from record where id == :id")
    suspend fun getRecordById(id: Long): Record

    /**
     * Deletes by each element's primary key; elements with no stored row are passed over.
     */
    @Delete
    suspend fun clearRecord(records: List<Record>)

    /**
     * Returns the SQLite row id of the new task_record row, which callers can use as its id.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(taskRecord: TaskRecord): Long

    /**
     * REPLACE removes any row with the same key before inserting, so an existing TaskTest is
     * overwritten, not rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTaskRecord(test: TaskTest): Long

    /**
     * Returns the number of rows changed: 0 when no task_record has this primary key.
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    suspend fun updateTask(taskRecord: TaskRecord): Int

    /**
     * Keeps only the newest row with state -3 and returns null when none exists.
     */
    @Query("select * from task_record where state = -3 order by gmtCreate desc limit 1")
    suspend fun waitRecord(): Record?

    @Query("select * from task_record where state = -3 order by gmtCreate desc")
    suspend fun waitRecords(): List<Record>

    @Query("select * from task_record")
    @Transaction
    fun getTask(): List<TaskWithRecord>

    /**
     * Only rows with state above 0 for this uuid, capped at the five newest.
     */
    @Query("select * from task_record where state > 0 and uuid = :uuid order by gmtCreate desc limit 5")
    suspend fun uuidTaskRecords(uuid: String): List<TaskRecord>

    /**
     * Same five-row cap, but over receive rows, each loaded with its related task data.
     */
    @Query("select * from receive where uuid = :uuid order by gmtCreate desc limit 5")
    @Transaction
    suspend fun uuidTaskRecordWithReceive(uuid: String): List<TaskRecordWithReceive>

    /**
     * Same filter and cap as uuidTaskRecords without the uuid restriction.
     */
    @Query("select * from task_record where state > 0 order by gmtCreate desc limit 5")
    suspend fun taskRecord(): List<TaskRecord>

    @Query("select * from receive order by gmtCreate desc")
    @Transaction
    suspend fun getTaskRecordsWithReceive(): List<TaskRecordWithReceive>

    /**
     * Looks up the receive row whose id equals taskId, with its relations attached.
     */
    @Query("select * from receive where id == :taskId")
    @Transaction
    suspend fun taskRecordWithReceiveFromId(taskId: Long): TaskRecordWithReceive

    /**
     * Selects the same rows as taskRecord(), each with its resources relation filled in.
     */
    @Query("select * from task_record where state > 0 order by gmtCreate desc limit 5")
    @Transaction
    suspend fun getTaskRecordsWithResources(): List<TaskRecordWithResources>

    @Query("select uuid from task_record order by gmtCreate desc limit 1")
    suspend fun getLastTaskRecordId(): Long

    /**
     * Returns null when no task_record has this id.
     */
    @Query("select * from task_record where id == :id")
    suspend fun taskRecordFromId(id: Long): TaskRecord?

    @Delete
    suspend fun clearOneTaskRecord(taskRecord: TaskRecord)

    /**
     * Batch form of clearOneTaskRecord, matching each element by primary key.
     */
    @Delete
    suspend fun clearTaskRecord(records: List<TaskRecord>)

    @Query("select name from task_record where uuid == :uuid order by gmtCreate desc limit 1")
    suspend fun deviceName(uuid: String): TaskRecord?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertReceiveResource(resource: TaskResource)

    /**
     * REPLACE lets a resource with an existing key overwrite the stored one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertList(records: Collection<TaskResource>)

    /**
     * Returns one row id per element, in the collection's iteration order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertResourceList(records: Collection<ReceiveResourcesEntity>): List<Long>

    @Query("select * from resources")
    suspend fun getTaskResource(): List<TaskResource>

    /**
     * 查询数据库 state来目标train状态
     */
    @Query("select * from task_record where state = 0 order by gmtCreate desc limit 1")
    suspend fun getFirstRecordByState(): Record

    /**
     * 获取进行中的任务列表
     */
    @Query("select * from record where state == ${TaskRecordState.processing} order by gmtCreate asc")
    suspend fun checkedRecords(): List<Record>


    /**
     * 获取完成的任务
     */
    @Query("select * from record where state == ${TaskRecordState.completed} order by gmtCreate asc")
    suspend fun completedRecords(): List<Record>

    /**
     * 获取历史记录
     */
    @Query("select * from task_record where uuid == :id order by gmtCreate asc")
    @Transaction
    suspend fun historyRecords(id: Long): List<Record>

    /**
     * Returns the count of rows updated; REPLACE makes a row that would break a unique constraint
     * displace the conflicting stored row.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateResource(resource: Collection<ReceiveResourcesEntity>): Int

    // Called by ui/activity/LoadRecordsForItem.kt (swipe-delete of one history row): the task's
    // records, whose taskId is the task's id (taskParentId).
    @Query("DELETE FROM Record WHERE taskId = :id")
    suspend fun deleteRecord(id: Long)

    // Called by ui/activity/LoadRecordsForItem.kt (swipe-delete of one history row).
    @Query("DELETE FROM TaskRecord WHERE deviceUuid = :uuid")
    suspend fun deleteUUIDRecords(uuid: String)
}
