/*
 * Checks that the Kotlin synthetic property for ed_register_account on an inflated register layout
 * gives the very view findViewById finds.
 */
package com.mobile.fonetool

import android.app.Application
import android.view.LayoutInflater
import kotlinx.android.synthetic.main.activity_register.view.ed_register_account
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SyntheticViewsTest {
    @Test
    fun syntheticPropertyIsTheViewOfItsId() {
        // Inflated from the application with no parent, so the lookup runs on a bare view tree.
        val view = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.activity_register, null)
        assertSame(view.findViewById(R.id.ed_register_account), view.ed_register_account)
    }
}
