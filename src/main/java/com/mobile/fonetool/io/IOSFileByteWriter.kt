/*
 * Yields one frame of the string's bytes wrapped by ProtocolByte.fileIOSBytes, after which
 * hasNext() is false.
 */
package com.mobile.fonetool.io

class IOSFileByteWriter(val value: String) : Writer {

    override fun next(): ProtocolByte {
        val pb = ProtocolByte.fileIOSBytes(
            temp
        )
        writed = false
        return pb
    }

    var writed = true
    val temp: ByteArray = value.toByteArray()

    override fun hasNext(): Boolean {
        return writed
    }
}
