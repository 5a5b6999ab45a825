package com.mobile.fonetool.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Insert with taskId 0 to have Room generate the id; a nonzero taskId is stored as given.
 */
@Entity(tableName = "task_tests")
data class TaskTest(
    @PrimaryKey(autoGenerate = true)
    val taskId: Long, //待测试任务id
    val title: String //待测试任务名称
) {
    // The columns RecordDao_Impl reads and writes: the task id and title under the names
    // taskParentId and name, and the task's path, size, item count and device uuid.
    @JvmField var taskParentId: Long? = taskId
    @JvmField var name: String? = title
    @JvmField var path: String? = null
    @JvmField var size: Long = 0
    @JvmField var count: Int = 0
    @JvmField var uuid: String? = null
}
