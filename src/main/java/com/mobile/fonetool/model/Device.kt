/*
 * Mutable data class that pairs a device identifier with its display name.
 */
package com.mobile.fonetool.model

data class Device(var deviceId: String, var deviceName: String)
