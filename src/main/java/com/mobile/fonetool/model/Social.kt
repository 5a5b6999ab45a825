/*
 * Mutable record of one social account, whose five fields are all non-null strings.
 */
package com.mobile.fonetool.model

data class Social(
    var service: String,
    var username: String,
    var urlString: String,
    var userIdentifier: String,
    var label: String
)
