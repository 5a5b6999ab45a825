/*
 * Immutable record of a version code, version name, platform, download URL and its ChangeLogs.
 */
package com.mobile.fonetool.model

data class AppVersion(
    val versionCode: Int,
    val versionName: String,
    val platform: String,
    val downloadURL: String,
    val changeLogs: ChangeLogs
)
