/*
 * Backs a file-browsing and transfer screen: it loads media, contacts or directory listings into
 * shared lists, groups photos into albums, sorts them and tracks which records the user has
 * selected. Loads are driven by a category index kept in position, which updateLocation or
 * updateLocations set before calling fetchPhotosType or fetch once the needed permission is
 * granted. The records list is reused by every loader, so sorting, deleting and selection act on
 * whichever listing was loaded last. Selection lives in selectedRecords and in each record's state
 * flag (1 selected, 0 not), and hasSelectedLiveData mirrors whether anything is selected. The
 * lower half reads and writes transfer history through the database source and turns clipboard
 * text into path entries.
 */
package com.mobile.fonetool.viewmodel

import android.Manifest
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jeremyliao.liveeventbus.LiveEventBus
import androidx.fragment.app.Fragment
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.OperaEntity
import com.mobile.fonetool.model.OperaReceiveEntity
import com.mobile.fonetool.model.PhotoType
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.repository.DataBaseDataSource
import com.mobile.fonetool.repository.SharedPreferenceDataSource
import com.mobile.fonetool.repository.StorageDataSource
import com.mobile.fonetool.utils.LogUtil
import java.io.File
import java.util.UUID
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlin.jvm.internal.Ref

class HomeViewModel : AppViewModel() {

    /**
     * Receives records one at a time from the async blocks that pass it to async, rather than a
     * whole list.
     */
    val recordLiveData = MutableLiveData<Record>()
    val recordPhotoTypeLiveData = MutableLiveData<PhotoType>()
    val hasSelectedLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    /**
     * Category index passed to the storage source; -1 until a location is chosen, and 3 selects
     * the contacts branch in updateLocations.
     */
    var position = -1
    /**
     * Shared by fetch, getRecordPaths, fetchPhotosType and every sort, so each load clears it and
     * replaces the previous listing.
     */
    val records = arrayListOf<Record>()

    val recordsPhotoType = arrayListOf<PhotoType>()

    /**
     * Lets fetchPhotosType reset the album selection only after its first completed load.
     */
    var isFirstLoad = true

    /**
     * Sort direction: true sorts descending; reverse flips it so later sorts keep the new
     * direction.
     */
    var isDes = true

    //选中的文件
    val selectedRecords = arrayListOf<Record>()
    /**
     * Channel of the load in progress, kept so a new load can cancel it before streaming its own
     * records.
     */
    var currentChannel: Channel<Record>? = null

//功能模块
    //设置当前的文件位置
    var currentPositionLiveData = MutableLiveData<Int?>()

    //当前存储的路径
    var currentPath: File? = null

    //浏览文件路径的列表
    var pathLiveData = MutableLiveData<List<File>>()
    //浏览文件路径的记录列表
    var pathRecordLiveData = MutableLiveData<List<Record>>()

    /**
     * Created on first use through createDatasource, so reading it has no cost until a caller
     * needs preferences.
     */
    val datasource: SharedPreferenceDataSource by lazy { createDatasource() }
    /**
     * Declared as var, so the storage source can be replaced after construction.
     */
    var dataSource: StorageDataSource = StorageDataSource()
    val database: DataBaseDataSource by lazy {
        createDatabase()
    }

    /**
     * 更新位置
     */
    fun updateLocation(fragment: Fragment, location: Int) {
        // Set before the permission request so the load started from the callback uses this
        // category.
        position = location
        withPermission(fragment, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) { _, hasPermission ->
            if (hasPermission) {
                fetchPhotosType(fragment.context)
            }
        }
    }

    /**
     * 更新位置
     */
    fun updateLocations(fragment: Fragment, location: Int) {
        LogUtil.e("查询分类的数据+" + location)
        position = location
        // Category 3 asks for READ_CONTACTS instead of READ_EXTERNAL_STORAGE, and either branch
        // loads only once the permission is granted.
        if (position == 3) {
            withPermission(fragment, arrayOf(Manifest.permission.READ_CONTACTS)) { _, hasPermission ->
                if (hasPermission) {
                    fetch(fragment.context)
                }
            }
        } else {
            withPermission(fragment, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) { _, hasPermission ->
                LogUtil.e("hasPermission" + hasPermission)
                if (hasPermission) {
                    fetch(fragment.context)
                }
            }
        }
    }

    /**
     * 获取数据
     */
    fun fetch(context: Context?) = async(recordLiveData) {
        // Cancelling the old channel stops an earlier load from adding records to the list after
        // it has been cleared.
        currentChannel?.cancel()
        records.clear()
        val channel = dataSource.fetch(context, position)
        currentChannel = channel
        // Each record is handed to next as soon as it arrives and stored afterwards, so the view
        // can fill in before the channel is done.
        for (record in channel) {
            next(record)
            records.add(record)
        }
        // The category is registered as fetched and announced on the "fetch" event only after the
        // channel has been drained.
        GlobalConstant.fetchType.add(position)
        LogUtil.e("GlobalConstant.fetchType" + GlobalConstant.fetchType.size)
        Log.i("查询到数据数量", "fetch:" + position + " " + records.size)
        LiveEventBus.get("fetch", Int::class.java).post(position)
    }

    /**
     * 更新路径
     *
     * @param path 路径
     */
    fun updatePath(context: Context?, path: String? = null, pos: Int? = null) {
        if (context == null)
            return
        // A null path means either the first visit, which starts at the external storage root, or
        // a jump back up the breadcrumb to level pos.
        val file: File? = if (path == null) {
            if (currentPath == null) {
                LogUtil.e("获取到当前的文件路径")
                Environment.getExternalStorageDirectory()
            } else {
                var temp: File? = currentPath
                var a: Int = currentPositionLiveData.value ?: 0
                var b: Int = pos ?: 0
                // Example: the current level is 3 and pos is 1, so count is 2 and the loop walks
                // up two parent directories.
                var count = a - b
                // 按层级差向上回退到对应的父目录
                while (count > 0) {
                    temp = temp?.parentFile
                    count--
                }
                temp
            }
        } else {
            File(path)
        }
        currentPath = file
        LogUtil.e("获取到当前的文件路径currentPath" + currentPath)
        // Example: opening a subfolder by path while the level is 2 sets it to 3; an explicit pos
        // always wins, and a first visit with no level starts at 0.
        currentPositionLiveData.value = when {
            pos != null -> pos
            path != null && currentPositionLiveData.value != null -> currentPositionLiveData.value!! + 1
            path != null -> currentPositionLiveData.value
            currentPositionLiveData.value == null -> 0
            else -> currentPositionLiveData.value
        }
        getRecordPaths()
    }

    fun getRecordPaths() = async(pathRecordLiveData) {
        records.clear()
        // When the external storage state is not MEDIA_MOUNTED, nothing is listed or emitted.
        val sdCardExist = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED   //判断sd卡是否存在
        if (sdCardExist) {
            // The filter drops hidden entries, and a null result from listFiles becomes an empty
            // array.
            val files: Array<File>? = currentPath?.listFiles { dir: File, name: String ->
                LogUtil.e("=======获取到了文件路径========"+dir.path)
                val file = File(dir, name)
                !file.isHidden
            } ?: arrayOf()
            // The sorts are stable, so the passes stack. Example: d0 (oldest), f1, d2, f3 (newest)
            // becomes f3, d2, f1, d0 by date, then f3, f1, d2, d0 with files first, then d0, d2,
            // f1, f3 after the last reverse, giving directories first and each group oldest first.
            files?.apply {
                if (size > 1) {
                    sortBy { it.lastModified() }
                }
            }

            files?.reverse()
            files?.apply {
                if (size > 1) {
                    sortBy { it.isDirectory }
                }
            }

            files?.reverse()
            for (i in files!!.indices) {
                // The first field is stamped with the current time, while the date field is the
                // file's lastModified.
                val record = Record(System.currentTimeMillis(), files[i].length(), files[i].lastModified(), files[i].path, files[i].path, files[i].isDirectory)
                records.add(record)
            }
            LogUtil.e("获取到files" + files.isEmpty())
            next(records)
        }
    }

    private fun fetchPhotosType(context: Context?) = async(recordPhotoTypeLiveData) {
        currentChannel?.cancel()
        recordsPhotoType.clear()
        val channel = dataSource.fetch(context, position)
        currentChannel = channel
        records.clear()
        LogUtil.e("获取到开始record的大小" + records.size)
        // Duplicates from the channel are dropped by Record equality before grouping.
        val recordsSet = HashSet<Record>()
        recordsSet.clear()
        for (record in channel) {
            if (!recordsSet.contains(record)) {
                recordsSet.add(record)
            }
        }
        records.addAll(recordsSet.toList())
        LogUtil.e("获取结束record的大小" + records.size)
        val map = HashMap<String, ArrayList<Record>>()
        // Records are grouped by their parent folder's name, so photos in two directories with the
        // same folder name end up in one album.
        for (i in 0 until records.size) {
            val albumName = getAlbumName(records[i].path)
            if (map.containsKey(albumName)) {
                val recordList = map[albumName]
                recordList?.add(records[i])
                map[albumName] = recordList!!
            } else {
                val list = ArrayList<Record>()
                list.add(records[i])
                map[albumName] = list
            }
        }
        val iterator = map.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            // The album counts as fully checked only if every record in it has a nonzero state;
            // the first record with state 0 ends the scan as false.
            var isCheckAll = false
            for (record in entry.value) {
                if (record.state == 0) {
                    isCheckAll = false
                    break
                } else {
                    isCheckAll = true
                }
            }
            val sortedWith = entry.value.sortedByDescending { it.date }
            val listRecord = ArrayList<Record>(sortedWith)
            // The cover is the first record of the ungrouped order, while the album's list is a
            // copy sorted newest first by date.
            next(PhotoType(entry.key, entry.value.first(), entry.value.size, if (isCheckAll) 1 else 0, listRecord))
            recordsPhotoType.add(PhotoType(entry.key, entry.value.first(), entry.value.size, if (isCheckAll) 1 else 0, listRecord))
        }
        // Announces the album load on the "fetch" event under 0, whatever position holds.
        GlobalConstant.fetchType.add(0)
        LiveEventBus.get("fetch", Int::class.java).post(0)
        if (isFirstLoad) {
            selectPhotoTypeAll()
            isFirstLoad = false
        }
    }

    private fun getAlbumName(path: String): String {
        val parentPath = File(path).parentFile?.absolutePath
        // Example: "/sdcard/DCIM/Camera/a.jpg" has parent "/sdcard/DCIM/Camera", so the album name
        // is "Camera".
        return parentPath!!.substring(parentPath.lastIndexOf("/") + 1)
    }

    /**
     * 排序
     *
     * @param selector 选择器
     */
    fun <D : Comparable<D>> sortBy(selector: (Record) -> D?) = async(recordLiveData) {
        if (isDes) {
            records.sortByDescending(selector)
        } else {
            records.sortBy(selector)
        }
        records.forEach {
            next(it)
        }
    }

    /**
     * 反转
     */
    fun reverse() = async(recordLiveData) {
        // Flipping isDes together with the list keeps the flag in step with the order now shown.
        isDes = !isDes
        records.reverse()
        records.forEach {
            next(it)
        }
    }

    /**
     * 删除
     */
    fun delete(context: Context?) = async(recordLiveData) {
        // Only records the source reports as deleted leave the list, so the ones that fail stay
        // visible after update re-emits the list.
        checkedRecords().forEach {
            val state = dataSource.delete(context, it)
            if (state) {
                records.remove(it)
            }
        }
        update()
    }

    /**
     * 更新
     */
    fun update() = async(recordLiveData) {
        records.forEach {
            next(it)
        }
    }

    /**
     * 全选
     */
    fun selectAll() = async(recordLiveData) {
        // Acts as a toggle: if anything is selected, every listed record is deselected; otherwise
        // every listed record is selected.
        val hasChecked = checkedRecords().isNotEmpty()
        //设置全选按钮的状态
        hasSelectedLiveData.value = !hasChecked
        Log.i("records 当前的", "selectAll: " + records.size)
        records.forEach {
            if (hasChecked) {
                Log.i("records", "remove: " + records.size)
                selectedRecords.remove(it)
                it.state = 0
            } else {
                selectedRecords.add(it)
                it.state = 1
            }
            next(it)
        }
    }

    /**
     * 清除全选
     */
    fun selectClearAll() = async(recordLiveData) {
        val hasChecked = checkedRecords().isNotEmpty()
        //设置全选按钮的状态
        hasSelectedLiveData.value = false
        Log.i("===hasSelectedLiveData==", "selectClearAll: $hasChecked" + "=============selectedRecords size==========" + selectedRecords.size)

        // Only records that were selected get their state reset; the list is emptied after all
        // records are re-emitted, so the view sees the reset states.
        selectedRecords.forEach {
            if (hasChecked) {
                it.state = 0
            }
        }
        records.forEach {
            next(it)
        }
        selectedRecords.clear()
    }

    /**
     * 清除全选
     */
    fun unSelectAll() = async(recordPhotoTypeLiveData) {
        val hasChecked = checkedRecords().isNotEmpty()
        //设置全选按钮的状态
        hasSelectedLiveData.value = false
        // Each album's cover record is taken out of the selection when anything was selected, and
        // its state is reset either way.
        recordsPhotoType.forEach {
            if (hasChecked) {
                selectedRecords.remove(it.photos)
            }
            it.photos.state = 0
            next(it)
        }
    }

    /**
     * 清除分类的选中状态
     */
    fun selectPhotoTypeAll() = async(recordPhotoTypeLiveData) {
        val hasChecked = checkedRecords().isNotEmpty()
        //设置全选按钮的状态
        hasSelectedLiveData.value = false
        // Besides clearing record selection, every album's own state goes back to 0 and each album
        // is emitted again.
        selectedRecords.forEach {
            if (hasChecked) {
                it.state = 0
            }
        }
        recordsPhotoType.forEach {
            it.state = 0
            next(it)
        }

        selectedRecords.clear()
    }

    /**
     * 改变选中状态
     */
    fun toggleState(record: Record) {

        if (record.state == 1) {
            selectedRecords.remove(record)
            record.state = 0
        } else {
            selectedRecords.add(record)
            record.state = 1
        }
        //设置全选按钮的状态
        hasSelectedLiveData.value = selectedRecords.isNotEmpty()
        Log.i("-------------", "toggleState: " + record.name)
    }

    fun togglePosState(record: Record, photoType: PhotoType) {

        // Unchecking a record also clears its album's state, since the album can no longer be
        // fully checked; checking a record leaves the album state unchanged.
        if (record.state == 1) {
            selectedRecords.remove(record)
            photoType.state = 0
            record.state = 0
        } else {
            selectedRecords.add(record)
            record.state = 1
        }
        //设置全选按钮的状态
        hasSelectedLiveData.value = selectedRecords.isNotEmpty()
        Log.i("-------------", "toggleState: " + record.name)
    }

    fun toggleStates(photoType: PhotoType) {

        // The album's new state decides what happens to records that were already selected.
        photoType.state = if (1 == photoType.state) 0 else 1

        // Example: an album going from 1 to 0 deselects its selected records, while its unselected
        // records are still added and set to 1.
        photoType.recordList.forEach {
            if (it.state == 1) {
                if (photoType.state == 0) {
                    selectedRecords.remove(it)
                    it.state = 0
                } else {
                    it.state = 1
                }
            } else {
                selectedRecords.add(it)
                it.state = 1
            }
        }

        hasSelectedLiveData.value = selectedRecords.isNotEmpty()
    }

    /**
     * 选中的文件
     */
    fun checkedRecords(): ArrayList<Record> {
        // Returns the live selection list itself, so changes a caller makes to it alter the
        // selection.
        return selectedRecords
    }

    fun countCheckedRecords(): Int = selectedRecords.size

    /**
     * 排序
     */
    fun sortByName() {
        async(recordLiveData) {
            if (isDes) {
                // Lists with fewer than two records are left as they are and only re-emitted.
                if (records.size > 1) {
                    records.sortByDescending { it.name }
                }
            } else {
                if (records.size > 1) {
                    records.sortBy { it.name }
                }
            }
            records.forEach {
                next(it)
            }
        }
    }

    fun sortBySize() {
        async(recordLiveData) {
            if (isDes) {
                if (records.size > 1) {
                    records.sortByDescending { it.size }
                }
            } else {
                if (records.size > 1) {
                    records.sortBy { it.size }
                }
            }
            records.forEach {
                next(it)
            }
        }
    }

    fun sortByDate() {
        async(recordLiveData) {
            if (isDes) {
                if (records.size > 1) {
                    records.sortByDescending { it.date }
                }
            } else {
                if (records.size > 1) {
                    records.sortBy { it.date }
                }
            }
            records.forEach {
                next(it)
            }
        }
    }

//#############以下是历史传输逻辑############

    /**
     * 历史记录
     *
     */
    fun write(context: Context?, operaEntity: OperaEntity?, task: TaskRecord?) = asyncWithWrap {
        // The task is written inside the record DAO callback.
        database.recordDao(context, {
            writeTaskRecords(this, task)
        })
    }

    /**
     * 接收
     */
    fun receiveTaskRecord(context: Context?, taskRecord: TaskRecord) {
        // The deferred result is never awaited, so the caller gets no completion signal and no
        // result back.
        GlobalScope.async {
            database.recordDao(context, {
                TaskRecordInsertAction(taskRecord)(this)
            })
        }
    }

    /**  返回json
     *
     */
    suspend fun selectedTaskJson(context: Context?): OperaReceiveEntity {
        LogUtil.e("进入selectedTaskJson")
        val result = GlobalScope.async {
            // The action run inside the DAO callback fills this reference, and it is read only
            // after recordDao returns.
            val operaReceiveEntity = Ref.ObjectRef<OperaReceiveEntity>()
            database.recordDao(context, {
                HomeViewModelSelectedTaskJsonResult(this@HomeViewModel, operaReceiveEntity)(this)
            })
            return@async operaReceiveEntity.element
        }.await()
        return result as OperaReceiveEntity
    }

    /**
     * Yields a random type-4 UUID string on each call.
     */
    internal fun generateUUID(): String = UUID.randomUUID().toString()

    suspend fun records(context: Context?):List<Record>{
        val result = GlobalScope.async{
            // Same pattern as selectedTaskJson: the DAO action fills the reference, and the
            // awaited value is cast back to a list.
            val catalogs = Ref.ObjectRef<List<Record>>()
            database.recordDao(context, {
                HomeViewModelRecordsResult(catalogs)(this)
            })
            return@async catalogs.element
        }.await()
        return result as List<Record>
    }

    fun parseClipData(context: Context?,clipData: ClipData) = asyncWithWrap {
        DataWrap.success(ArrayList<String>().apply {
            var str = ""
            clipData?.let {
                for (i in 0 until it.itemCount) {
                    val item = it.getItemAt(i)
                    if (item.coerceToText(context).toString().contains("content://")) {
                        val pathList = item.coerceToText(context).split("content://")
                        // One checksum of the whole item text is shared by every path taken from
                        // that item.
                        val checksum = checksum(item.coerceToText(context).toString())
                        for (j in 0 until pathList.size) {
                            // Example: the fragment "media/ext/1/+x" yields "/ext/1", the text
                            // from the first "/" up to "/+". Fragments without "/+" are skipped.
                            if (!TextUtils.isEmpty(pathList[j]) && pathList[j].contains("/+")) {
                                val path = pathList[j].substring(pathList[j].indexOf("/"), pathList[j].indexOf("/+"))
                                str = "$path,${checksum.toString().toUpperCase()}"
                                add(str)
                                LogUtil.e("str 转换list" + str)
                                str = ""
                                LogUtil.e("=========" + pathList[j].substring(pathList[j].indexOf("/"), pathList[j].indexOf("/+")))
                                LogUtil.e("==checksum======" + checksum.toString().toUpperCase())
                            }
                        }
                    } else {
                        add(item.coerceToText(context).toString())
                    }
                }
            }
        })
    }

    // Photo/Music/Video/Contact/FileFragment: app settings page, result 200 back to the fragment
    fun openSetting(fragment: Fragment) {
        // Opens this app's details page in system settings and returns its result under request
        // code 200.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", fragment.requireContext().packageName, null)
        fragment.startActivityForResult(intent, 200)
    }

    // TransferFragment rl_delete: the photo albums' records, one list per album, for the preview
    val photos: LiveData<List<List<Record>>>
        get() = MutableLiveData(recordsPhotoType.map { it.recordList })

    // TransferFragment rl_delete: the media of the listing loaded last, shown after the albums
    val allTypeMedia: List<Record>
        get() = records

}
