package com.mobile.fonetool.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.jeremyliao.liveeventbus.core.LiveEvent
import java.io.File
import java.io.Serializable

/**
 * One file (or contact) picked, sent or received. Columns and their order follow
 * RecordDao_Impl: id, size, date, path, recordName, isDirectory, taskId, state, duration, type.
 * state: 0 unselected, 1 selected, 2 waiting to send, 4 done. The ctor calls the task id parent_id.
 */
@Entity
class Record(
    @PrimaryKey(autoGenerate = true) @JvmField var id: Long,
    @JvmField var size: Long,
    @JvmField var date: Long,
    @JvmField var path: String,
    @JvmField var recordName: String,
    @JvmField var isDirectory: Boolean,
    parent_id: Long = 0L,
    @JvmField var state: Int = 0,
    @JvmField var duration: Long = 0L,
    @JvmField var type: Int = 0,
) : LiveEvent, Serializable {

    @JvmField var taskId: Long = parent_id

    val name: String get() = File(path).name

    override fun equals(other: Any?): Boolean =
        this === other || (other is Record && id == other.id && path == other.path)

    override fun hashCode(): Int = 31 * id.hashCode() + path.hashCode()
}
