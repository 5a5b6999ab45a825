/*
 * Runs RetrofitHandler's API service against a local HttpServer that listens on the port of the
 * URL named by the RetrofitHandler.BASE_URL_PROPERTY system property. The handler records each
 * request's Authorization header. A login path gets a code 0 envelope, and any other path gets
 * code 100009. The test checks that the saved token is sent, that the envelope's code and message
 * end up in GlobalConstant, and that a nonzero code reaches the subscriber as an
 * IllegalStateException.
 */
package com.mobile.fonetool.http

import android.app.Application
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.utils.SpUtil
import com.mobile.fonetool.utils.XUtil
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** RetrofitHandler against a local account server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RetrofitHandlerTest {

    @Test
    fun sendsSavedTokenAndFillsGlobalConstantFromEnvelope() {
        val headers = HashMap<String, String?>()
        // The server sits where the build's fonetool.api.url setting points.
        val port = java.net.URL(System.getProperty(RetrofitHandler.BASE_URL_PROPERTY)).port
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        // Every path under /api/usercenter/v1/ reaches this handler, and only a path ending in
        // "login" gets the success envelope.
        server.createContext("/api/usercenter/v1/") { exchange ->
            val path = exchange.requestURI.path
            headers[path] = exchange.requestHeaders.getFirst("Authorization")
            val json = if (path.endsWith("login")) {
                """{"code":0,"msg":"ok","data":{"accessToken":"t-2","accessExpire":"1","refreshAfter":"1"}}"""
            } else {
                """{"code":100009,"msg":"verification code error","data":null}"""
            }
            val bytes = json.toByteArray()
            // The content length is the exact byte count of the JSON, so the client reads the
            // whole body.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        try {
            XUtil.initialize(RuntimeEnvironment.getApplication())
            // t-1 is saved after XUtil is initialized and before any request, so the calls below
            // can send it.
            SpUtil.setString("accessToken", "t-1")
            val api = RetrofitHandler.getInstance().apiService
            fun body() = RequestBody.create(MediaType.parse("application/json"), "{}")

            val login = api.login(body()).blockingFirst()
            assertEquals("t-2", login.data.accessToken)
            assertEquals(0, GlobalConstant.code)

            // test() subscribes without blocking, and awaitTerminalEvent then waits up to ten
            // seconds for the error.
            val forget = api.forget(body()).test()
            forget.awaitTerminalEvent(10, TimeUnit.SECONDS)
            forget.assertError(IllegalStateException::class.java)
            // The forgetpass request still carries the saved t-1, even though login has returned
            // t-2.
            assertEquals("t-1", headers["/api/usercenter/v1/forgetpass"])
            assertEquals(100009, GlobalConstant.code)
            assertEquals("verification code error", GlobalConstant.errorTip)
        } finally {
            // stop(0) frees the port at once, whether or not an assertion failed.
            server.stop(0)
        }
    }
}
