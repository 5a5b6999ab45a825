/*
 * A mutable data holder of eight String fields describing one address.
 */
package com.mobile.fonetool.model

data class Address(
    var label: String,
    var street: String,
    var city: String,
    var state: String,
    var postalCode: String,
    var country: String,
    var ISOCountryCode: String,
    var formatterAddress: String,
)
