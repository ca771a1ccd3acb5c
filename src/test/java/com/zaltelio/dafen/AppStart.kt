package com.zaltelio.dafen

import android.content.Intent
import android.os.Looper.getMainLooper
import backend.Backend
import com.zaltelio.dafen.ui.activity.home.HomesActivity
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** README's start command: the launcher starts HomesActivity while the backend stand-in runs. */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        launchWithBackend()
    }

    companion object {
        /** Returns what the backend received, by path, once both answers are handled. */
        fun launchWithBackend(): Map<String, JSONObject> {
            // Serves a jump URL only for app_id 141 with code 1.
            val backend = Backend(mapOf("141/1" to "https://h5.example/ymgh5/"))
            try {
                val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                Robolectric.buildActivity(HomesActivity::class.java, launcher).setup()
                // Waits up to ten seconds per request; the !! fails the test if either never
                // arrives.
                val received = (1..2).map { backend.server.takeRequest(10, TimeUnit.SECONDS)!! }
                // Replies come back through the main looper, which Robolectric holds paused, so it
                // is drained twenty times over about half a second to let both callbacks run.
                repeat(20) { Thread.sleep(25); shadowOf(getMainLooper()).idle() }
                return received.associate { it.path!! to JSONObject(it.body.readUtf8()) }
            } finally {
                // Frees the fixed port so the next launch can bind it again.
                backend.server.shutdown()
            }
        }
    }
}
