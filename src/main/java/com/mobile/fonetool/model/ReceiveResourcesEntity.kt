package com.mobile.fonetool.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One resource of a transfer task. The columns (RecordDao_Impl) are resourceId, taskId, type,
 * size, identifier, isFinish, name, number; the peer's JSON calls them assetType, fileSize, id,
 * isValid and path, the names the ctor takes.
 */
@Entity
class ReceiveResourcesEntity @JvmOverloads constructor(
    resourceId: Long?,
    taskId: Long? = null,
    assetType: Int,
    fileSize: Long,
    id: String?,
    isValid: Boolean,
    name: String?,
    path: String?,
    assetCount: Int = 0,
) : Serializable {
    @PrimaryKey(autoGenerate = true) @JvmField var resourceId: Long? = resourceId
    @JvmField var taskId: Long? = taskId
    @SerializedName("assetType") @JvmField var type: Int = assetType
    @SerializedName("fileSize") @JvmField var size: Long = fileSize
    @SerializedName("id") @JvmField var identifier: String? = id
    @SerializedName("isValid") @JvmField var isFinish: Boolean = isValid
    @JvmField var name: String? = name
    @SerializedName("path") @JvmField var number: String? = path
    var assetCount: Int = assetCount
    // ConnectFragmentIosMessageHandler: 2 once the iOS handler has taken the resource up, 1 to skip it (not a column)
    @Transient var startStatus: Int = 0
}
