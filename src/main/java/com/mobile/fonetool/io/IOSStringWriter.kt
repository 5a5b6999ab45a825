/*
 * Sends its string in a single frame: hasNext turns false after the first next call.
 */
package com.mobile.fonetool.io

class IOSStringWriter(val value: String): Writer {

    var writed = true
    override fun hasNext() = writed

    override fun next(): ProtocolByte {
        // 写过一次后变为false，不再写入
        val pb = ProtocolByte.iosString(value)
        writed = false
        return pb
    }

}
