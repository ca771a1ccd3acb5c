/*
 * Checks against a MockWebServer that postJson reports every outcome on the main thread. A JSON
 * body gives onSuccess, while an HTML body and a stopped server give onError, each with a non-null
 * value.
 */
package com.zaltelio.dafen

import android.os.Looper
import com.zaltelio.dafen.utils.OkHttpUtils
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OkHttpUtilsTest {
    /** Which callback came, whether on the main thread, and if it had a value. */
    private fun post(url: String): String? {
        var result: String? = null
        // Records the kind, whether the callback ran on the main looper, and whether a value came,
        // for example "success true true".
        val heard = { kind: String, value: Any? -> result = "$kind ${Looper.myLooper() == Looper.getMainLooper()} ${value != null}" }
        OkHttpUtils.getInstance().postJson(url, "{}", object : OkHttpUtils.HttpCallBack() {
            override fun onSuccess(data: JSONObject) = heard("success", data.opt("status"))

            override fun onError(msg: String?) = heard("error", msg)
        })
        // Polls up to 400 times at 25 ms, about ten seconds, idling the paused main looper so that
        // posted callbacks run.
        for (i in 1..400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (result != null) break
            Thread.sleep(25)
        }
        return result
    }

    @Test
    fun answersComeBackOnTheMainThread() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("{\"status\":1}"))
        // Responses are served in order, so the second post gets the non-JSON body.
        server.enqueue(MockResponse().setBody("<html>not json</html>"))
        assertEquals("success true true", post(server.url("/").toString()))
        assertEquals("error true true", post(server.url("/").toString()))
        server.shutdown()
        // With the server down the connection fails, and onFailure supplies the message.
        assertEquals("error true true", post(server.url("/").toString()))
    }
}
