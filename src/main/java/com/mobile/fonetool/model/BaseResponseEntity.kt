package com.mobile.fonetool.model

/** The account server's envelope: code 0 is success, msg its message, data the payload. */
class BaseResponseEntity<T>(var code: Int = 0, var msg: String? = null, var data: T) {
    val isSuccess: Boolean get() = code == 0
}
