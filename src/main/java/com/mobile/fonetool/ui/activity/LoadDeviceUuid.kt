/*
 * Finds the first task record in state 3, copies its deviceUuid into uuid and logs it, always
 * returning an empty success.
 */
package com.mobile.fonetool.ui.activity

import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.utils.LogUtil

suspend fun HistoryActivity.loadDeviceUuid(): DataWrap<String> =
    database.recordDao(context) {
        val task = taskRecord()
        val data =
            task.firstOrNull {
                it.state == 3
            }
        data?.apply {
            uuid = deviceUuid
            LogUtil.e("uuid$uuid")
        }
        DataWrap.success("")
    }
