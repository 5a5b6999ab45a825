/*
 * Read-only social account entry of three non-null strings, compared by value.
 */
package com.mobile.fonetool.model

data class SocialProfile(
    val service: String,
    val username: String,
    val url: String
)
