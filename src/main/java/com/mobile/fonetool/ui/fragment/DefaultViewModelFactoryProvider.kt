/*
 * Supplies the activity's default ViewModel factory through a no-argument function object, where a
 * factory producer is expected.
 */
package com.mobile.fonetool.ui.fragment

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class DefaultViewModelFactoryProvider(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
