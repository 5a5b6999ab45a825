/*
 * Marks completion, with a duration that defaults to 0 and an optional payload.
 */
package com.mobile.fonetool.io.state

class SuccessState(
    val duration: Long=0,
    obj: Any? = null,
) : State(SUCCESS, obj) {
    override fun toString(): String {
        return "SuccessState(duration=$duration,obj=$obj)"
    }
}
