/*
 * Mutable data class that pairs an email address with its label.
 */
package com.mobile.fonetool.model

data class Email(var email: String, var label: String)
