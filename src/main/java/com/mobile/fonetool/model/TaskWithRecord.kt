package com.mobile.fonetool.model

/*
 * 任务记录关联收录记录
 */
data class TaskWithRecord(
    val taskRecord: TaskRecord,
    val record: Record
)
