/*
 * Checks that asyncWithWrap turns an exception thrown in its block into an error DataWrap, posted
 * to the returned live data with the exception's message as msg. The result arrives
 * asynchronously, so the test idles the main looper and sleeps in 10 ms steps for up to 10 seconds
 * until a value appears.
 */
package com.mobile.fonetool.viewmodel

import android.app.Application
import android.os.Looper
import com.mobile.fonetool.model.DataWrap
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppViewModelTest {

    @Test
    fun asyncWithWrapPostsAFailingBlockAsAnError() {
        val viewModel = object : AppViewModel() {}
        val result = viewModel.asyncWithWrap<Int> { throw IOException("disk full") }
        val deadline = System.currentTimeMillis() + 10_000
        while (result.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // A timeout leaves the value null, and then this assertion fails.
        assertEquals(DataWrap.ERROR, result.value?.code)
        assertEquals("disk full", result.value?.msg)
    }
}
