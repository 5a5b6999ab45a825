package com.mobile.fonetool.model

import com.jeremyliao.liveeventbus.core.LiveEvent

data class TaskRecord(
    var taskParentId: Long?,
    var size: Long,
    var date: Long,
    var path: String,
    var count: Int,
    var deviceName: String,
    var deviceUuid: String,
    var state: Int = 0,
    var from: Int = 0,
    var duration: Long = 0L,
) : LiveEvent {

    /**
     * Hashes only taskParentId (null gives 0); this matches equals, which also requires equal
     * taskParentId.
     */
    override fun hashCode(): Int {
        return this.taskParentId.hashCode()
    }

    /**
     * deviceName, deviceUuid and from are ignored, so records differing only there compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) { return true }
        if (javaClass != other?.javaClass) return false

        other as TaskRecord

        if (taskParentId != other.taskParentId) return false
        if (size != other.size) return false
        if (date != other.date) return false
        if (path != other.path) return false
        if (count != other.count) return false
        if (state != other.state) return false
        if (duration != other.duration) return false

        return true
    }

    override fun toString(): String {
        return path
    }
}
