/*
 * Holds a device's id, name and last-login string; every field is var, so each can be reassigned
 * after construction.
 */
package com.mobile.fonetool.model

data class BindDeviceEntity(
var deviceId: String,
var deviceName: String,
var lastLogin: String
)
