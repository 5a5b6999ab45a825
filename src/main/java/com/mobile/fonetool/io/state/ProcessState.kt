/*
 * Reports progress counts, with an optional payload attached.
 */
package com.mobile.fonetool.io.state

class ProcessState(
    val process: Long,
    val total: Long,
    obj: Any? = null,
) : State(PROCESS, obj) {
    /**
     * Float division avoids truncation, so process 50 and total 200 give 25.0.
     */
    fun percentage(): Float {
        return process.toFloat() / total * 100
    }

    override fun toString(): String {
        return "ProcessState(process=$process, total=$total,obj=$obj)"
    }
}
