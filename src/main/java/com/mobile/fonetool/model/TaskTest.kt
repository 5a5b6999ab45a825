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
)
