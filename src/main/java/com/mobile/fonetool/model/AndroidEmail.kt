/*
 * Immutable value pairing an email address with its type; data-class equality compares both
 * strings.
 */
package com.mobile.fonetool.model

data class AndroidEmail(
    val type: String,
    val address: String
)
