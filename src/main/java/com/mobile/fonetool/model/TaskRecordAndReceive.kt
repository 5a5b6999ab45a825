package com.mobile.fonetool.model

/*
 * 任务记录关联接收资源和添加的文件数目
 *  和TaskRecordWithReceive区别主要在于多了一个finishCount这个字段
 */
data class TaskRecordAndReceive(
    var taskRecord: TaskRecord,
    var resources: List<ReceiveResourcesEntity>,
    var finishCount: Int = 0
)
