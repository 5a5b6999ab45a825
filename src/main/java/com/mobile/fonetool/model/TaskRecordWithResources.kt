package com.mobile.fonetool.model

/*
 *待测试任务关联资源
 * */
data class TaskRecordWithResources(
    val taskTest: TaskTest,
    val resources: List<TaskResource>
)
