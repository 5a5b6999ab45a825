/*
 * Stores the checked records under the task's parent with state 2, then unmarks and empties the
 * selection and returns the task.
 */
package com.mobile.fonetool.viewmodel

import com.mobile.fonetool.db.RecordDao
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.utils.LogUtil

internal suspend fun HomeViewModel.writeTaskRecords(dao: RecordDao, task: TaskRecord?): DataWrap<TaskRecord> {
    val list = checkedRecords()
    // Throws when task or its taskParentId is null, before any insert.
    val parentId = task?.taskParentId!!
    //将所有选中的记录添加到数据库
    list.forEach {
        it.id = 0L
        it.state = 2
        it.taskId = parentId
    }
    dao.insert(list)
    selectedRecords.forEach {
        it.state = 0
    }  //将选中状态修改为未选中
    selectedRecords.clear()
    LogUtil.e("写入了record" + task.deviceName)

    return DataWrap.success(task)
}
