package com.mobile.fonetool.model

/*
 *任务记录关联接收资源
 * */
data class TaskRecordWithReceive(
    val taskRecord: TaskRecord,
    val resources: List<ReceiveResourcesEntity>
)
