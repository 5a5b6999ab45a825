/*
 * Describes one file transfer task that can be posted as a LiveEvent. Equality compares most
 * fields, but hashing uses only taskParentId, so records that are equal always share a hash.
 */
package com.mobile.fonetool.model

import com.jeremyliao.liveeventbus.core.LiveEvent

data class TaskRecord(
    @JvmField var taskParentId: Long?,
    @JvmField var size: Long,
    @JvmField var date: Long,
    @JvmField var path: String,
    @JvmField var count: Int,
    @JvmField var deviceName: String,
    @JvmField var deviceUuid: String,
    @JvmField var state: Int = 0,
    @JvmField var from: Int = 0,
    @JvmField var duration: Long = 0L,
) : LiveEvent {

    /**
     * Only taskParentId is hashed, and a null id hashes to 0.
     */
    override fun hashCode(): Int {
        return this.taskParentId.hashCode()
    }

    /**
     * deviceName, deviceUuid, from and the transient counters are not compared, so records that
     * differ only in those fields count as equal.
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

    /**
     * Returns only the path, so logs and string templates show just the path.
     */
    override fun toString(): String {
        return path
    }

    companion object {
        // TransferTaskMessageHandler: the task states its pause/resume opcodes switch between
        const val TASK_SEND_START_TYPE = 3
        /**
         * Send and receive use the same values, 3 for start and 6 for pause, so a state value
         * alone cannot tell the direction.
         */
        const val TASK_SEND_PAUSE_TYPE = 6
        const val TASK_RECEIVE_START_TYPE = 3
        const val TASK_RECEIVE_PAUSE_TYPE = 6
    }

    // ConnectFragmentIosMessageHandler: files counted for the iOS task and its progress, kept in memory (not columns)
    @Transient var minCount: Int = 0
    @Transient var processSize: Long = 0L

}
