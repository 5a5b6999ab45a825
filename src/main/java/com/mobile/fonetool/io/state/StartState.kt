/*
 * Marks the start of an operation, with an optional payload attached.
 */
package com.mobile.fonetool.io.state

class StartState(obj: Any? = null) : State(START, obj) {
    override fun toString(): String {
        return "StartState(obj=$obj)"
    }
}
