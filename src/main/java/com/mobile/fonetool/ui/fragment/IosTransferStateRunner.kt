/*
 * Advances the iOS receive flow by one resource inside a record DAO scope: it picks the first task
 * in state 3 and marks the first unfinished resource of that task's group as finished. A contact
 * resource produces an opcode 9999 JSON command, which is sent through the parent's iOS message
 * service. Any other outcome asks the iOS file service to write pending files. All paths return an
 * empty success.
 */
package com.mobile.fonetool.ui.fragment

import com.mobile.fonetool.model.AMFileModelType
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.utils.LogUtil

internal class IosTransferStateRunner(private val transferFragment: TransferFragment) {
    suspend fun run(): DataWrap<String> {
        return transferFragment.database.recordDao(transferFragment.context) {
            val recordDao = this
            // 1.获取最新的任务队列
            val tempTask =
                transferFragment.taskQueueList.find { it.state == 3 }
                    ?: return@recordDao DataWrap.success("")
            var isNeed = false
            var commandContext = ""
            val currentResourcesGroup: MutableList<ReceiveResourcesEntity> = mutableListOf()
            val resourceTasksQueue = transferFragment.resourcesQueueList
            // The !! throws a NullPointerException when the selected task has no parent id.
            currentResourcesGroup.addAll(transferFragment.getItemsWithSameId(resourceTasksQueue, tempTask.taskParentId!!))
            // Only the first unfinished resource of the group is handled per call
            for (item in currentResourcesGroup) {
                if (item.isFinish) continue
                if (item.type == AMFileModelType.AMContact.value) {
                    isNeed = true
                    item.isFinish = true
                    // Only identifier, number and name come from the item, each passed through
                    // jsonEscape; every other contact field is a fixed empty or zero value.
                    commandContext = "{\"opcode\":9999,\"operand\":{\"socials\":[],\"emails\":[],\"birthday\":{\"day\":0,\"year\":0,\"month\":0,\"era\":0},\"familyName\":\"\",\"addresses\":[],\"messages\":[],\"nickname\":\"\",\"organizationName\":\"\",\"identifer\":\"${jsonEscape(item.identifier)}\",\"departmentName\":\"\",\"isSelected\":false,\"phones\":[{\"label\":\"手机\",\"phone\":\"${jsonEscape(item.number)}\"}],\"namePrefix\":\"\",\"nameSuffix\":\"\",\"middleName\":\"\",\"contactType\":0,\"urls\":[],\"phoneticMiddleName\":\"\",\"jobTitle\":\"\",\"relations\":[],\"phoneticGivenName\":\"\",\"phoneticFamilyName\":\"\",\"givenName\":\"${jsonEscape(item.name)}\",\"fullName\":\"${jsonEscape(item.name)}\"}}"
                    // Only the first record returned here is moved to state 4; a null result skips
                    // the update, but the command is still sent.
                    val record = recordDao.getFirstRecordByState()
                    record?.let {
                        it.state = 4
                        recordDao.update(it)
                        LogUtil.e("获取到了通讯录更新")
                    }
                } else {
                    item.isFinish = true
                }
                // A non-contact resource also ends the loop with isNeed still false, so the
                // file-writing path below runs for it.
                break
            }
            if (!isNeed) {//写入等待的文件
                LogUtil.e("写入等待的文件")
                transferFragment.mParent?.also {
                    it.connectFragment?.mIOSFileService?.writeIosFile()
                }
                return@recordDao DataWrap.success("")
            }

            // Send the contact command to the iOS side, then persist the task
            transferFragment.mParent?.also {
                it.connectFragment?.mIOSMessageService?.write(commandContext)
            }
            recordDao.updateTask(tempTask)
            return@recordDao DataWrap.success("")
        }
    }
}
