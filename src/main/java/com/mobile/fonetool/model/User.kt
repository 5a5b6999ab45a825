/*
 * Holds one user's account fields in a mutable record; Serializable lets the whole object go
 * through Java serialization.
 */
package com.mobile.fonetool.model

import java.io.Serializable

data class User(var uid:String,var email:String,
                var nickname:String,
                var type:Int,
                var expireTime:Long,
                var platformType:Int,
                var activate:Int): Serializable
