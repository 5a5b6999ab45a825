/*
 * Advances a transfer by one resource record: it finds the first task with state 3, takes the
 * resource records with that task's parent id, and marks the first unfinished one finished. A
 * contact record is sent as hand-built JSON through mService; any other outcome asks mFileService
 * to write a file. It runs inside database.recordDao, so the record lookup and update share that
 * DAO.
 */
package com.mobile.fonetool.ui.fragment

import com.mobile.fonetool.model.AMFileModelType
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.utils.LogUtil

internal suspend fun TransferFragment.getAndroidTransferRecord(): DataWrap<String> =
    database.recordDao(context) {

        val mutableTaskQueueList = taskQueueList
        val firstTask = mutableTaskQueueList.firstOrNull {
            it.state == 3
        } ?: return@recordDao DataWrap.success("")

        val mutableResourcesQueueList = resourcesQueueList
        val pathLists =
            getItemsWithSameId(mutableResourcesQueueList, firstTask.taskParentId!!)

        var constant = ""

        var isContact = false
        // The break means each call handles at most one record.
        for (record in pathLists) {
            if (!record.isFinish) {
                if (record.type == AMFileModelType.AMContact.value) {
                    record.isFinish = true
                    constant =
                        "{\"opcode\":9999,\"operand\":{\"socials\":[],\"emails\":[],\"birthday\":{\"day\":0,\"year\":0,\"month\":0,\"era\":0},\"familyName\":\"\",\"addresses\":[],\"messages\":[],\"nickname\":\"\",\"organizationName\":\"\",\"identifer\":\"${jsonEscape(record.identifier)}\",\"departmentName\":\"\",\"isSelected\":false,\"phones\":[{\"label\":\"手机\",\"phone\":\"${jsonEscape(record.number)}\"}],\"namePrefix\":\"\",\"nameSuffix\":\"\",\"middleName\":\"\",\"contactType\":0,\"urls\":[],\"phoneticMiddleName\":\"\",\"jobTitle\":\"\",\"relations\":[],\"phoneticGivenName\":\"\",\"phoneticFamilyName\":\"\",\"givenName\":\"${jsonEscape(record.name)}\",\"fullName\":\"${jsonEscape(record.name)}\"}}"
                    isContact = true
                    val waitConstantRecord = getFirstRecordByState()
                    // Only one record is moved to state 4 and saved; a null lookup skips the
                    // update.
                    waitConstantRecord?.state = 4
                    if (waitConstantRecord != null) {
                        update(waitConstantRecord)
                        LogUtil.e("获取到了通讯录更新")
                    }
                } else {
                    record.isFinish = true
                }
                break
            }
        }
        // An empty or fully finished list leaves isContact false, so the file path runs.
        if (isContact) {
            mService?.write(constant)
        } else {
            mFileService?.writeAndroidFile()
        }
        return@recordDao DataWrap.success("")
    }
