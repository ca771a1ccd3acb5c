// Stand-in for the app's backend, which can't be had here: answers its two endpoints from what is
// posted, on ApiConfig's port.
package backend

import com.zaltelio.dafen.constant.ApiConfig
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject

/** [jumpUrls] holds the jump URL for each "app_id/code" pair. */
class Backend(private val jumpUrls: Map<String, String>) : Dispatcher() {
    val server = MockWebServer().also {
        it.dispatcher = this
        it.start(ApiConfig.requestIdentifier.toHttpUrl().port)
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val posted = JSONObject(request.body.clone().readUtf8())
        val answer = JSONObject().put("status", 0)
        when (request.path) {
            ApiConfig.requestIdentifier.toHttpUrl().encodedPath ->
                if (listOf("app_id", "channel", "MAC").all(posted::has)) answer.put("status", 1)
            ApiConfig.requestJumpUrl.toHttpUrl().encodedPath ->
                jumpUrls["${posted.opt("app_id")}/${posted.opt("code")}"]?.let {
                    answer.put("status", 1).put("url", it)
                }
        }
        println("backend received ${request.path} $posted, answered $answer")
        return MockResponse().setBody(answer.toString())
    }
}
