/*
 * A task whose exe() hands out its ProtocolByte frames through a receive channel.
 */
package com.mobile.fonetool.io

import kotlinx.coroutines.channels.ReceiveChannel

interface SendTask {
    fun exe(): ReceiveChannel<ProtocolByte>
}
