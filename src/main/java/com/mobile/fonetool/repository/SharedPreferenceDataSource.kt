/*
 * Opens a named private SharedPreferences file and hands it, or its editor, to a caller's lambda.
 * A null context or null preferences skips the lambda silently.
 */
package com.mobile.fonetool.repository

import android.content.Context
import android.content.SharedPreferences

class SharedPreferenceDataSource : DataSource {

    fun readPreference(
        context: Context?,
        name: String,
        action: SharedPreferences.() -> Unit
    ) {
        context?.getSharedPreferences(name, Context.MODE_PRIVATE)?.apply {
            action.invoke(this)
        }
    }

    fun writePreference(
        context: Context?,
        name: String,
        action: SharedPreferences.Editor.() -> Unit
    ) {
        // Delegates to the overload below, so both entry points save the same way.
        writePreference(context?.getSharedPreferences(name, Context.MODE_PRIVATE), action)
    }

    fun writePreference(
        shared: SharedPreferences?,
        action: SharedPreferences.Editor.() -> Unit
    ) {
        shared?.edit()?.apply {
            action.invoke(this)
            // Runs after the lambda, so all its edits are saved in one synchronous write; commit's
            // success flag is discarded.
            commit()
        }
    }

}
