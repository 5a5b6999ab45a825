/*
 * Mutable device record that implements Serializable; its four String fields serialize with it.
 */
package com.mobile.fonetool.model

import java.io.Serializable

class DeviceEntity(var appVersion: String, var name: String, var uid: String, var type: String) :
        Serializable
