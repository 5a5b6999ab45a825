/*
 * Closable coroutine scope. of() combines a SupervisorJob with Dispatchers.Main.immediate, so one
 * failed child does not cancel the others and work already on the main thread runs without
 * redispatch.
 */
package com.mobile.fonetool.service

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class ServiceScope : Closeable, CoroutineScope {

    override val coroutineContext: CoroutineContext

    constructor(context: CoroutineContext) {
        this.coroutineContext = context
    }

    override fun close() {
        // This cancels the job in the context and all its children. If the context has no job, it
        // does nothing.
        coroutineContext.cancel()
    }

    companion object {
        fun of(): ServiceScope {
            val plus = SupervisorJob().plus(Dispatchers.Main.immediate)
            val scope = ServiceScope(plus)
            return scope
        }
    }
}
