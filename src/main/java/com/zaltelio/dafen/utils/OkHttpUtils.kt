/*
 * A process-wide singleton wrapping one OkHttpClient for asynchronous JSON POSTs. postJson
 * enqueues the call on OkHttp's own threads, and each outcome (network failure, JSON body, body
 * that will not parse) reaches the HttpCallBack through a main-looper Handler. Callbacks may
 * therefore touch views directly.
 */
package com.zaltelio.dafen.utils

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class OkHttpUtils private constructor() {
    private val client = OkHttpClient()
    /**
     * Bound to the main looper when the instance is built; every callback goes through it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** POSTs [json] to [url]; [callBack] hears on the main thread. */
    fun postJson(url: String, json: String, callBack: HttpCallBack) {
        val request = Request.Builder().url(url)
            .post(json.toRequestBody("application/json; charset=utf-8".toMediaType())).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A failure with no message falls back to toString, so onError gets a non-null
                // text here.
                mainHandler.post { callBack.onError(e.message ?: e.toString()) }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // use closes the response once the body is read. The HTTP status is not
                    // consulted: any body that parses as a JSON object reaches onSuccess, and any
                    // other body, such as an HTML page, makes JSONObject throw.
                    val data = JSONObject(response.use { it.body!!.string() })
                    mainHandler.post { callBack.onSuccess(data) }
                } catch (e: JSONException) {
                    mainHandler.post { callBack.onError(e.message) }
                }
            }
        })
    }

    abstract class HttpCallBack {
        abstract fun onSuccess(data: JSONObject)

        abstract fun onError(msg: String?)
    }

    companion object {
        /**
         * lazy delays creating the client and Handler until the first getInstance; Kotlin's
         * default lazy is synchronized, so all threads share one instance.
         */
        private val INSTANCE by lazy { OkHttpUtils() }

        fun getInstance(): OkHttpUtils = INSTANCE
    }
}
