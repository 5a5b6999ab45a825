/*
 * Supplies the activity's ViewModelStore through a no-argument function object.
 */
package com.mobile.fonetool.ui.fragment

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
