/*
 * Runs DataBaseDataSource.recordDao with blocks against the record DAO and checks the DataWrap
 * each call returns. The cases are received-file records, a task record read back by its id along
 * with its resource rows, and failures turned into DataWrap.ERROR. Each block runs inside
 * runBlocking with the Robolectric application as the context.
 */
package com.mobile.fonetool.repository

import android.app.Application
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.model.TaskRecord
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataBaseDataSourceTest {
    private val context get() = RuntimeEnvironment.getApplication()
    private val database = DataBaseDataSource()

    @Test
    fun twoReceivedFilesGiveTwoRecords() = runBlocking {
        // As FileService stores each received file: id 0, state 4.
        for (name in listOf("a.jpg", "b.mp3")) {
            // Both inserts pass id 0, yet the test expects two distinct ids back, so id 0 leaves
            // the choice of id to the database.
            database.recordDao(context) { DataWrap.success(insert(Record(0L, 10, 1, "/s/$name", "/s/$name", false, 0L, 4, 5))) }
        }
        val records = database.recordDao(context) { DataWrap.success(completedRecords()) }
        // The names are compared as sets, so the order completedRecords returns is not part of the
        // rule.
        assertEquals(listOf("b.mp3", "a.jpg").toSet(), records.data!!.map { it.name }.toSet())
        assertEquals(2, records.data!!.map { it.id }.toSet().size)
    }

    @Test
    fun taskRecordReadsBackWithItsResources() = runBlocking {
        val read = database.recordDao(context) {
            // insert returns the new task's id, and both resource rows below use it to attach to
            // this task.
            val taskId = insert(TaskRecord(null, 30, 2, "/s", 2, "Pixel", "uuid-1", 4, 1))
            insertResourceList(listOf(
                ReceiveResourcesEntity(null, taskId, 1, 10, "7", false, "a.jpg", ""),
                ReceiveResourcesEntity(null, taskId, 4, 0, "8", false, "Ann", "555")))
            DataWrap.success(taskRecordWithReceiveFromId(taskId))
        }.data!!
        assertEquals("uuid-1", read.taskRecord.deviceUuid)
        assertEquals(listOf("a.jpg", "Ann"), read.resources.map { it.name })
        // The second resource, "Ann", keeps "555" in its number field.
        assertEquals("555", read.resources[1].number)
    }

    @Test
    fun failuresComeBackAsCodeOne() = runBlocking {
        // TaskRecord inserts abort on a taken id.
        val task = TaskRecord(5, 30, 2, "/s", 2, "Pixel", "uuid-1")
        // The second insert reuses id 5 and throws inside the block; the test expects recordDao to
        // report that as ERROR rather than rethrow it.
        val wrap = database.recordDao(context) { insert(task); DataWrap.success(insert(task)) }
        assertEquals(DataWrap.ERROR, wrap.code)
        // With a null context, recordDao also returns ERROR without running into the block.
        assertEquals(DataWrap.ERROR, database.recordDao<Unit>(null) { DataWrap.success(Unit) }.code)
    }
}
