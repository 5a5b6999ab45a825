/*
 * Holds the access token, with expiry and refresh-after values kept as strings.
 */
package com.mobile.fonetool.model

import java.io.Serializable

class LoginEntity(
    var accessToken: String , // 保存token
    var accessExpire: String ,
    var refreshAfter: String
) : Serializable {

}
