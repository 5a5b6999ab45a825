package com.mobile.fonetool.model

/** A phone number of an Android contact, with its type label. */
data class PhoneNumber(
    val type: String,
    val number: String
)
