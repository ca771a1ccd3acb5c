// Stand-in for the view access that the kotlin-android-extensions plugin generated from
// activity_homes; current Kotlin dropped that plugin.
package kotlinx.android.synthetic.main.activity_homes

import android.app.Activity
import android.webkit.WebView
import com.zaltelio.dafen.R

/**
 * Finds the view on each access, where the plugin cached it.
 */
val Activity.webView: WebView get() = findViewById(R.id.webView)
