/*
 * Data holder for three mutable strings: a service, a user name and a label.
 */
package com.mobile.fonetool.model

data class ContactMessage(
    var service: String,
    var userName: String,
    var label: String
)
