/*
 * Holds one postal address as seven plain text fields, each required and non-null.
 */
package com.mobile.fonetool.model

data class AndroidAddress(
    val type: String, val street: String, val city: String, val state: String, val postalCode: String, val country: String, val countryCode: String
)
