package com.mobile.fonetool.base

import android.app.Service
import android.content.Intent
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * The app's services: an [android.app.Service] that is also a [CoroutineScope] (SupervisorJob on
 * Main.immediate, cancelled in onDestroy), a [ViewModelStoreOwner] (so `ViewModelProvider(this)` works;
 * the store is cleared in onDestroy) and a [LifecycleOwner] (created in onCreate, started on each
 * start command, destroyed in onDestroy).
 *
 * Subclasses implement `onBind(intent: Intent?)` themselves, so this does not extend LifecycleService.
 */
abstract class AppService : Service(), CoroutineScope, ViewModelStoreOwner, LifecycleOwner,
    HasDefaultViewModelProviderFactory {

    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext = job + Dispatchers.Main.immediate

    private val store = ViewModelStore()
    private val registry: LifecycleRegistry by lazy { LifecycleRegistry(this) }

    override fun getViewModelStore(): ViewModelStore = store

    override fun getLifecycle(): Lifecycle = registry

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        ViewModelProvider.AndroidViewModelFactory.getInstance(application)

    override fun onCreate() {
        super.onCreate()
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (registry.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        if (registry.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        }
        job.cancel()
        store.clear()
        super.onDestroy()
    }
}
