package com.mobile.fonetool.model

/*
 *待测试任务关联资源
 * */
data class TaskRecordWithResources(
    val taskTest: TaskTest,
    val resources: List<TaskResource>
) {
    // RecordDao_Impl builds it empty and fills the TaskTest columns and the resource list.
    constructor() : this(TaskTest(0, ""), emptyList())

    @JvmField var taskId: Long = 0
    @JvmField var name: String? = null
    @JvmField var path: String? = null
    @JvmField var size: Long = 0
    @JvmField var count: Int = 0
    @JvmField var uuid: String? = null
    @JvmField var resourceList: List<TaskResource> = resources
}
