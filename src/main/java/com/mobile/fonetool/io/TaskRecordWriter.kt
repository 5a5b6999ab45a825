package com.mobile.fonetool.io

/**
 * Writes a single task record packet, then reports no more elements.
 */
class TaskRecordWriter(val value:String) : Writer {
    var writed = true
    override fun next(): ProtocolByte {
        // Encoded as a plain string packet, exactly as StringWriter does.
        val pb = ProtocolByte.string(value)
        writed = false
        return pb
    }

    override fun hasNext(): Boolean {
        return writed
    }
}
