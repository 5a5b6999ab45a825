package com.mobile.fonetool.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The task offered to the peer (operand of OperaReceiveEntity): item count, total bytes, task id,
 * the resources and the sender's device id, under the JSON names the ctor takes.
 */
class ReceiveEntity(
    assetCount: Int,
    assetTotalSize: Long,
    taskId: String,
    resources: MutableList<ReceiveResourcesEntity>,
    udid: String?,
) : Serializable {
    @SerializedName("assetCount") var total: Int = assetCount
    @SerializedName("assetTotalSize") var size: Long = assetTotalSize
    @SerializedName("taskId") var identifier: String = taskId
    var resources: MutableList<ReceiveResourcesEntity> = resources
    var udid: String? = udid
}
