/*
 * Wraps the "fonetool" preferences file, fetched through XUtil.app on each access, so
 * XUtil.initialize must run before any read or write; writes go through apply, a missing string
 * reads as "" and a missing set as null.
 */
package com.mobile.fonetool.utils

import android.content.SharedPreferences

/** The app's SharedPreferences: the saved user ("UserInfo"), its "accessToken" and the bound devices. */
object SpUtil {
    const val putGalleryProgress = "galleryProgress"

    private val sp: SharedPreferences
        get() = XUtil.app.getSharedPreferences("fonetool", 0)

    @JvmStatic
    fun getString(key: String): String = sp.getString(key, "") ?: ""

    @JvmStatic
    fun setString(key: String, value: String) = sp.edit().putString(key, value).apply()

    /**
     * A copy, so changing it leaves the stored set alone.
     */
    @JvmStatic
    fun getHashSet(key: String): HashSet<String>? = sp.getStringSet(key, null)?.let { HashSet(it) }

    @JvmStatic
    fun saveHashSet(key: String, set: Set<String>) = sp.edit().putStringSet(key, set).apply()

    @JvmStatic
    fun setMap(key: String, value: Int) = sp.edit().putInt(key, value).apply()
}
