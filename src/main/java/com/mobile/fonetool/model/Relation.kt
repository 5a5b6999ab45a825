package com.mobile.fonetool.model

/** A related person of an iOS contact, with its label. */
data class Relation(var label: String, var name: String)
