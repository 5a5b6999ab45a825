package com.mobile.fonetool.model

/** Body of usercenter/v1/register. */
class RegisterRequestEntity(
    var email: String,
    var password: String,
    var nickname: String,
    var code: String,
    var device: Any?,
    var url: String,
)
