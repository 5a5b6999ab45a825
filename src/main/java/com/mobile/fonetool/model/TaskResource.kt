package com.mobile.fonetool.model

import androidx.room.Entity

/*
 *任务与资源文件关联
 */
@Entity(
    tableName = "task_resources",
    primaryKeys = ["taskId", "resourceId"]
)
/**
 * Composite key (taskId, resourceId) links each resource to a task at most once; resources may
 * join many tasks.
 */
data class TaskResource(
    val resourceId: Long,
    val taskId: Long,
    val fileName: String
)
