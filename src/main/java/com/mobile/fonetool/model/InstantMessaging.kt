/*
 * Immutable data class that pairs a messaging service with a username on it.
 */
package com.mobile.fonetool.model

data class InstantMessaging(val service: String, val username: String)
