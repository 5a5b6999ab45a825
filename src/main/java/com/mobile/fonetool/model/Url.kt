/*
 * Pairs a display label with a URL string; both properties are mutable.
 */
package com.mobile.fonetool.model

data class Url(
    var label:String,
    var urlString: String
)
