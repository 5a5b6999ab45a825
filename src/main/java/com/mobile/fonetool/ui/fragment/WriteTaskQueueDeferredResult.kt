/*
 * Saves a transfer task and one resource entity per file through RecordDao, then appends those
 * entities to the fragment's resource queue. The task is inserted first so its generated id, also
 * written back through taskId, can tag every resource. Resources are then batch-inserted, given
 * their returned ids, and updated.
 */
package com.mobile.fonetool.ui.fragment

import com.mobile.fonetool.db.RecordDao
import com.mobile.fonetool.model.AMFileModelType
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.utils.MediaFile
import kotlin.jvm.internal.Ref

/** Stores the task record and one resource entry per file, then queues those resources on the fragment. */
internal suspend fun writeTaskQueueDeferredResult(
    mRecordDao: RecordDao,
    taskId: Ref.LongRef,
    taskRecord: TaskRecord,
    fileList: ArrayList<Record>,
    subList: Ref.ObjectRef<MutableList<ReceiveResourcesEntity>>,
    fragment: TransferFragment,
): DataWrap<String> {
    val result = mRecordDao.insert(taskRecord)
    taskId.element = result
    fileList.forEach {
        // Each later check overwrites the earlier one, so directory beats audio, audio beats
        // video, and video beats image. A directory whose path matches a video type ends up with
        // AMContact.
        var tpy = AMFileModelType.AMSanbox.value
        val isPhoto = MediaFile.isImageFileType(it.path)
        val isVideo = MediaFile.isVideoFileType(it.path)
        val isAudio = MediaFile.isAudioFileType(it.path)
        if (isPhoto) {
            tpy = AMFileModelType.AMAssetImage.value
        }
        if (isVideo) {
            tpy = AMFileModelType.AMMoive.value
        }
        if (isAudio) {
            tpy = AMFileModelType.AMMusic.value
        }
        if (it.isDirectory) {
            tpy = AMFileModelType.AMContact.value
        }
        val rs = ReceiveResourcesEntity(
            null,
            taskId.element,
            tpy,
            it.size,
            it.id.toString(),
            false,
            it.path,
            it.recordName,
        )
        subList.element.add(rs)
    }
    val rsIds = mRecordDao.insertResourceList(subList.element)
    // Expects at least one resource, since rsIds[0] is read.
    LogUtil.e("插入资源文件成功${rsIds[0]}")
    // Ids are paired with entities by list index.
    rsIds.indices.forEach {
        subList.element[it].resourceId = rsIds[it]
        subList.element[it].taskId = taskId.element
    }
    mRecordDao.updateResource(subList.element)
    fragment.resourcesQueueList.addAll(subList.element)
    return DataWrap.success("")
}
