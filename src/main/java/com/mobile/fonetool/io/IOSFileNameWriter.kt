/*
 * Yields one ProtocolByte.nameString frame of the value, after which hasNext() is false.
 */
package com.mobile.fonetool.io

class IOSFileNameWriter(val value: String) : Writer {

    override fun next(): ProtocolByte {
        val pb = ProtocolByte.nameString(
            value
        )
        writed = false
        return pb
    }

    var writed = true
    override fun hasNext(): Boolean {
        return writed
    }
}
