/*
 * Application subclass that, on startup, initializes PlayerManager and XUtil, turns logging on,
 * registers itself for activity lifecycle callbacks and then publishes itself as the static
 * instance. It also keeps a running count of started activities.
 */
package com.mobile.fonetool.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.mobile.fonetool.notification.PlayerManager
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.utils.XUtil

class BaseApplication : Application() ,Application.ActivityLifecycleCallbacks{
    companion object {
        private var baseApplication: BaseApplication? = null

        fun getInstance() : BaseApplication? {
            return baseApplication
        }
    }

    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped, so it holds how many
     * activities are started but not yet stopped; 0 means none is visible.
     */
    private var activityCount = 0
    override fun onCreate() {
        super.onCreate()
        PlayerManager.getInstance().init(this)
        XUtil.initialize(this)
        LogUtil.setIsLog(true)
        registerActivityLifecycleCallbacks(this);
        // Assigned last, so getInstance returns null to anything that calls it during the setup
        // above.
        baseApplication = this
    }


    override fun onActivityCreated(p0: Activity, p1: Bundle?) {

    }

    override fun onActivityStarted(p0: Activity) {
        activityCount++
    }

    override fun onActivityResumed(p0: Activity) {

    }

    override fun onActivityPaused(p0: Activity) {

    }

    override fun onActivityStopped(p0: Activity) {
        activityCount--
    }

    override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {

    }

    override fun onActivityDestroyed(p0: Activity) {

    }

}
