/*
 * Builds an ask-for-send request that describes the view model's selected records. Each record
 * becomes a resource entry, tagged with an asset type derived from its path. The record sizes are
 * summed, and a task id and a device id are attached. The result is written into the shared
 * reference and also returned wrapped as a success, so invoke must finish before the caller reads
 * the reference.
 */
package com.mobile.fonetool.viewmodel

import com.blankj.utilcode.util.DeviceUtils
import com.google.gson.Gson
import com.mobile.fonetool.db.RecordDao
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.AMFileModelType
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.OperaReceiveEntity
import com.mobile.fonetool.model.ReceiveEntity
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.utils.MediaFile
import kotlin.jvm.internal.Ref

class HomeViewModelSelectedTaskJsonResult(
    private val viewModel: HomeViewModel,
    private val operaReceiveEntity: Ref.ObjectRef<OperaReceiveEntity>
) {
    public suspend operator fun invoke(dao: RecordDao): DataWrap<OperaReceiveEntity> {
        LogUtil.e("进入selectedTaskJson database")
        var resources= ArrayList<ReceiveResourcesEntity>()
        // The type checks run in sequence, so a later match overrides an earlier one. A directory
        // always maps to AMContact, and audio wins over video, which wins over image. Anything
        // that matches none of them stays AMSanbox.
        viewModel.selectedRecords.forEachIndexed { i, record ->
            var assetType=AMFileModelType.AMSanbox.value
            var isPhoto=MediaFile.isImageFileType(record.path)
            var isVideo=MediaFile.isVideoFileType(record.path)
            var isAudio=MediaFile.isAudioFileType(record.path)
            if (isPhoto)
                assetType=AMFileModelType.AMAssetImage.value
            if (isVideo)
                assetType= AMFileModelType.AMMoive.value
            if (isAudio)
                assetType=AMFileModelType.AMMusic.value

            if (record.isDirectory)
                assetType=AMFileModelType.AMContact.value
            // Every entry starts as invalid with an asset count of zero. Its path is taken from
            // recordName rather than from the record's path.
            resources.add(
                ReceiveResourcesEntity(
                    null,
                    assetCount = 0,
                    assetType = assetType,
                    fileSize = record.size,
                    id = record.id.toString(),
                    isValid = false,
                    name = record.name,
                    path = record.recordName
                )
            )
        }

        LogUtil.e("resources 添加完成")
        // The sum is kept as a Long. An empty selection gives a total of 0 and an empty resource
        // list.
        var size=0L
        viewModel.selectedRecords.forEach { record->
            size+=record.size
        }
        LogUtil.e("resources size 添加完成")

        // If UUID generation fails, the error is printed and a fallback id is used instead of
        // aborting the request.
        var uuid= try {
            viewModel.generateUUID()
        }catch (e:Exception) {
            e.printStackTrace()
            ""
        }
        operaReceiveEntity.element= OperaReceiveEntity(
            operand = ReceiveEntity(
                assetCount = viewModel.selectedRecords.size,
                assetTotalSize = size,
                taskId = uuid.toString(),
                resources = resources,
                udid = DeviceUtils.getUniqueDeviceId()),
            opcode = AMCommandType.AMCommandAskForSend.value
        )
        LogUtil.e("resources receiveEntity添加完成")


        val gson = Gson()
        gson.toJson(operaReceiveEntity.element)
        return DataWrap.success(operaReceiveEntity.element)
    }
}
