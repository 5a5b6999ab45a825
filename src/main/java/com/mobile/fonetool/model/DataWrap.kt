/*
 * Holds a status code, an optional payload and an optional message; isSuccess() is true only when
 * code is 0.
 */
package com.mobile.fonetool.model

data class DataWrap<D>(var code: Int = 0, var data: D? = null, var msg: String? = null) {

    fun isSuccess(): Boolean {
        return code == SUCCESS
    }

    companion object {
        const val ERROR = 1
        const val SUCCESS = 0

        fun<D> success(data: D): DataWrap<D> {
            return DataWrap(SUCCESS, data)
        }

        /**
         * Leaves data null and keeps whatever code the caller passes.
         */
        fun<D> error(msg: String? = null, code: Int = ERROR): DataWrap<D> {
            return DataWrap(code = code, msg = msg)
        }
    }
}
