/*
 * Builds and reads framed messages held in a ByteBuffer: one type byte, a 4-byte big-endian
 * content length, then the content. Each factory fills a buffer sized exactly for its frame and
 * then flips it, so the buffer is ready to be read from position 0. The ios variants drop the type
 * byte (iosString, iosEmpty) or the whole header (iosWrap). The getters move the shared buffer's
 * position as they read, while bytes() and iosBytes() use the backing array directly.
 */
package com.mobile.fonetool.io

import java.nio.ByteBuffer

/**
 * The type is kept beside the buffer and is never read back from it.
 */
data class ProtocolByte(val bytes: ByteBuffer, val type: ProtocolType) {

    companion object {
        const val TYPE_LENGTH = 1
        const val CONTENT_LENGTH = 4
        /**
         * HEAD_LENGTH is 5, the offset where content starts in a framed buffer.
         */
        const val HEAD_LENGTH = TYPE_LENGTH + CONTENT_LENGTH

        // Layout: 1 type byte, 4-byte content length, then the content
        fun wrap(bytes: ByteArray, type: ProtocolType): ProtocolByte =
            ByteBuffer.allocate(size(bytes)).run {
                put(type.type)
                putInt(bytes.size)
                put(bytes)
                // flip sets the limit to the bytes written and the position to 0; without it, a
                // reader would start at the end.
                flip()
                ProtocolByte(this, type)
            }

        /**
         * Writes no header at all, unlike iosString, which still writes the 4-byte length.
         */
        fun iosWrap(bytes: ByteArray, type: ProtocolType): ProtocolByte =
            ByteBuffer.allocate(bytes.size).run {
                put(bytes)
                flip()
                ProtocolByte(this, type)
            }

        /**
         * A 5-byte frame with type byte 0 and length 0; iosEmpty is the same 4-byte length without
         * the type byte.
         */
        fun empty(): ProtocolByte = ByteBuffer.allocate(HEAD_LENGTH).run {
            put(0.toByte())
            putInt(0)
            flip()
            ProtocolByte(this, ProtocolType.L)
        }

        fun iosEmpty(): ProtocolByte = ByteBuffer.allocate(CONTENT_LENGTH).run {
            putInt(0)
            flip()
            ProtocolByte(this, ProtocolType.L)
        }

        fun bytes(bytes: ByteArray): ProtocolByte = wrap(bytes, ProtocolType.B)

        fun fileIOSBytes(bytes: ByteArray): ProtocolByte = wrap(bytes, ProtocolType.N)

        /**
         * Writes 8 as both the type byte and the length, so the frame is 13 bytes long.
         */
        fun long(value: Long): ProtocolByte = ByteBuffer.allocate(HEAD_LENGTH + 8).run {
            put(8.toByte())
            putInt(8)
            putLong(value)
            flip()
            ProtocolByte(this, ProtocolType.L)
        }

        /**
         * The length is the UTF-8 byte count, not the character count, so "é" gives 2. The type
         * byte here is 64, while nameString writes 1 with the same layout.
         */
        fun string(value: String): ProtocolByte {
            val temp = value.toByteArray(Charsets.UTF_8)
            return ByteBuffer.allocate(size(temp)).run {
                put(64.toByte())
                putInt(temp.size)
                put(temp)
                flip()
                ProtocolByte(this, ProtocolType.W)
            }
        }

        fun nameString(value: String): ProtocolByte {
            val temp = value.toByteArray(Charsets.UTF_8)
            return ByteBuffer.allocate(size(temp)).run {
                put(1.toByte())
                putInt(temp.size)
                put(temp)
                flip()
                ProtocolByte(this, ProtocolType.B)
            }
        }

        fun iosString(value: String): ProtocolByte {
            val temp = value.toByteArray(Charsets.UTF_8)
            return ByteBuffer.allocate(iosSize(temp)).run {
                putInt(temp.size)
                put(temp)
                flip()
                ProtocolByte(this, ProtocolType.W)
            }
        }

        /**
         * Masks each byte to 0..255, pads it to two digits and adds a space, so {1, -1} gives "01
         * ff ".
         */
        fun bytes2hex(bytes: ByteArray): String {
            val sb = StringBuilder()
            var tmp: String
            for (b in bytes) {
                tmp = Integer.toHexString(b.toInt() and 0xff)
                if (tmp.length == 1) {
                    tmp = "0$tmp"
                }
                sb.append("$tmp ")
            }
            return sb.toString()
        }

        fun iosSize(bytes: ByteArray): Int = bytes.size + CONTENT_LENGTH

        fun size(bytes: ByteArray): Int = bytes.size + HEAD_LENGTH

    }

    /**
     * Reads the length field at offset 1 and leaves the position at 5.
     */
    val contentSize: Int
        get() {
            bytes.position(TYPE_LENGTH)
            return bytes.int
        }

    val long: Long
        get() {
            bytes.position(HEAD_LENGTH)
            return bytes.long
        }

    // Content without the header
    fun bytes(): ByteArray = bytes.array().run {
        sliceArray(HEAD_LENGTH until size)
    }

    fun iosBytes(): ByteArray {
        return bytes.array()
    }

    val string: String
        get() = String(bytes(), Charsets.UTF_8)

}
