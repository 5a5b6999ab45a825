/*
 * Room entity storing one link between a task and a resource file, keyed by the taskId and
 * resourceId pair.
 */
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
 * A resource may belong to several tasks, but each pair appears at most once.
 */
data class TaskResource(
    @JvmField val resourceId: Long,
    @JvmField val taskId: Long,
    @JvmField val fileName: String
)
