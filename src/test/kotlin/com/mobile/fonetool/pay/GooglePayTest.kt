/*
 * Binds GooglePayActivity's billing client to a PlayBilling object registered as a service under
 * its package and bind action. It then checks that one query was made, for the subscription type
 * and product id.
 */
package com.mobile.fonetool.pay

import android.content.ComponentName
import android.content.IntentFilter
import com.mobile.fonetool.stub.billing.PlayBilling
import com.mobile.fonetool.ui.activity.GooglePayActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class GooglePayTest {

    @Test
    fun connectsToPlayBillingAndQueriesItsSubscription() {
        val app = RuntimeEnvironment.getApplication()
        val billing = PlayBilling()
        val service = ComponentName(PlayBilling.PACKAGE, PlayBilling.SERVICE)
        // The package manager must know the service and an intent filter for its BIND action, so
        // the client's bind intent resolves to it.
        shadowOf(app.packageManager).addServiceIfNotPresent(service)
        shadowOf(app.packageManager).addIntentFilterForService(service, IntentFilter(PlayBilling.SERVICE + ".BIND"))
        // Binding to that component returns billing, so the client's calls reach this object.
        shadowOf(app).setComponentNameAndServiceForBindService(service, billing)
        Robolectric.buildActivity(GooglePayActivity::class.java).setup()
        // The client answers on its own threads and posts back to the main looper.
        repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
        // The list must hold exactly one query, the subscription one.
        assertEquals(listOf("subs:product_id"), billing.queried)
    }
}
