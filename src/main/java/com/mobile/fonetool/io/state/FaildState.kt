/*
 * Marks a failed operation under the FAILD code, with an optional payload.
 */
package com.mobile.fonetool.io.state

class FaildState(obj: Any? = null) : State(FAILD, obj) {
    override fun toString(): String {
        return "FaildState(obj=$obj)"
    }
}
