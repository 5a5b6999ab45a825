package com.mobile.fonetool.io

/**
 * The type byte at the head of each Android frame (`[type][int32 length][payload]`).
 *
 * The writers put 0 (start/end marker, [ProtocolByte.empty]), 1 ([B]: file chunks and iOS file names),
 * 8 ([L]: a long, [ProtocolByte.long]) and 64 ([W]: a UTF-8 string, [ProtocolByte.string]) on the wire.
 * [N] heads the chunks sent to an iOS peer, which reads every payload as bytes whatever its type byte.
 */
enum class ProtocolType(val type: Byte) {
    /** Empty frame: the start and end marker of a file (header byte 0, no payload). */
    E(0),
    /** Raw bytes: file content chunks, and the "name/length/0" frames of the iOS file writer. */
    B(1),
    /** File content chunks sent to an iOS peer. */
    N(2),
    /** An eight-byte big-endian long: the file length. */
    L(8),
    /** A UTF-8 string: file names and JSON control messages. */
    W(64),
    /** A type byte no writer uses; readers skip such frames. */
    UNKNOWN(-1);

    companion object {
        /** The type of a frame's header byte; bytes no writer uses give [UNKNOWN]. */
        @JvmStatic
        fun wrap(b: Byte): ProtocolType = values().firstOrNull { it != UNKNOWN && it.type == b } ?: UNKNOWN
    }
}
