/*
 * Advances the iOS transfer by one step. It finds the task in state 3, shows its badge and picks
 * that task's first unfinished resource. A contact resource is sent as a JSON message and the task
 * is saved. Any other case, including no unfinished resource, asks the file service to write the
 * next file.
 */
package com.mobile.fonetool.ui.fragment

import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.db.RecordDao
import com.mobile.fonetool.model.AMFileModelType
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.utils.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

// Escapes a value for use inside a JSON string literal (without the surrounding quotes).
internal fun jsonEscape(value: Any?): String {
    val quoted = JSONObject.quote(value.toString())
    // JSONObject.quote wraps the escaped text in double quotes, and the substring drops those two,
    // so a"b becomes a\"b.
    return quoted.substring(1, quoted.length - 1)
}

internal suspend fun TransferFragment.iosTransferStateAction(dao: RecordDao): DataWrap<String> {
    var isConstant = false
    var operations = ""
    // Only a task in state 3 is handled; with none, nothing is sent and an empty success is
    // returned.
    val firstTask = this.taskQueueList.firstOrNull { it.state == 3 } ?: return DataWrap.success("")
    GlobalConstant.currentSize = firstTask.size
    GlobalConstant.processSize = firstTask.size

    // Badge changes touch views, so they run on the main dispatcher.
    withContext(Dispatchers.Main) {
        this@iosTransferStateAction.showBadgeAction(firstTask)
    }

    // Throws if the task has no parent id.
    val pathLists = this.getItemsWithSameId(this.resourcesQueueList, firstTask.taskParentId!!)
    var r: ReceiveResourcesEntity? = null
    for (resource in pathLists) {
        LogUtil.i("获取  r.type${resource.type}")
        if (!resource.isFinish) {
            r = resource
            break
        }
    }

    if (r != null) {
        // The resource is marked finished before sending, so the next call moves on to the
        // following resource.
        r.isFinish = true
        // Contacts are sent as a message; everything else goes through the file service
        if (r.type == AMFileModelType.AMContact.value) {
            operations = "{\"opcode\":9999,\"operand\":{\"socials\":[],\"emails\":[],\"birthday\":{\"day\":0,\"year\":0,\"month\":0,\"era\":0},\"familyName\":\"\",\"addresses\":[],\"messages\":[],\"nickname\":\"\",\"organizationName\":\"\",\"identifer\":\"${jsonEscape(r.identifier)}\",\"departmentName\":\"\",\"isSelected\":false,\"phones\":[{\"label\":\"手机\",\"phone\":\"${jsonEscape(r.number)}\"}],\"namePrefix\":\"\",\"nameSuffix\":\"\",\"middleName\":\"\",\"contactType\":0,\"urls\":[],\"phoneticMiddleName\":\"\",\"jobTitle\":\"\",\"relations\":[],\"phoneticGivenName\":\"\",\"phoneticFamilyName\":\"\",\"givenName\":\"${jsonEscape(r.name)}\",\"fullName\":\"${jsonEscape(r.name)}\"}}"
            isConstant = true
            // The record returned by getFirstRecordByState is moved to state 4.
            val first = dao.getFirstRecordByState()
            if (first != null) {
                first.state = 4
                dao.update(first)
                LogUtil.e("更改了通讯录的状态")
            }
        }
    }

    // This branch is also reached when no unfinished resource was found, since isConstant stays
    // false.
    if (!isConstant) {
        LogUtil.e("写入等待的文件")
        mParent?.connectFragment?.mIOSFileService?.writeIosFile()
    } else {
        mParent?.connectFragment?.mIOSMessageService?.write(operations)
        dao.updateTask(firstTask)
    }
    return DataWrap.success("")
}
