package com.mobile.fonetool.io

/**
 * Writes a single string packet, then reports no more elements.
 */
class StringWriter(val value:String) : Writer {
    /**
     * Starts true and turns false on the first next call, so one packet per writer.
     */
    var writed = true
    override fun next(): ProtocolByte {
        val pb = ProtocolByte.string(value)
        writed = false
        return pb
    }

    override fun hasNext(): Boolean {
        return writed
    }
}
