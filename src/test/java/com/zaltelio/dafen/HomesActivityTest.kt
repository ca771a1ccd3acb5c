/*
 * Drives HomesActivity under Robolectric through the flavor's channel URL and the WebView settings
 * at launch, and the routing of payment schemes to other apps. It also covers the footer script
 * after each page, back-key handling, and the two requests posted to the backend at start,
 * comparing the exact JSON text.
 */
package com.zaltelio.dafen

import android.content.Context
import android.net.Uri
import android.net.wifi.WifiManager
import android.view.KeyEvent
import android.webkit.WebSettings
import com.zaltelio.dafen.AppStart.Companion.launchWithBackend
import com.zaltelio.dafen.ui.activity.home.HomesActivity
import kotlinx.android.synthetic.main.activity_homes.webView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
class HomesActivityTest {
    private fun launch() = Robolectric.buildActivity(HomesActivity::class.java).setup().get()

    @Test
    fun launchLoadsTheFlavorsChannelWithTheSettings() {
        val webView = launch().webView
        // Flavor vivo expects zdt004 and mi expects zdt005, while any other flavor expects zdt002;
        // for mi the URL ends in ?channel=zdt005.
        val channel = mapOf("vivo" to "zdt004", "mi" to "zdt005")[BuildConfig.FLAVOR] ?: "zdt002"
        assertEquals("https://h5.example/ymgh5/#/?channel=$channel", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled && webView.settings.domStorageEnabled)
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, webView.settings.cacheMode)
    }

    @Test
    fun paymentUrlsGoToAnotherAppAndOthersStay() {
        val activity = launch()
        val client = shadowOf(activity.webView).webViewClient
        val alipay = "alipays://platformapi/startApp?appId=20000067"
        // True means the WebView does not load the URL itself; the activity starts an Intent whose
        // data is the same URI instead.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, alipay))
        assertEquals(Uri.parse(alipay), shadowOf(activity).nextStartedActivity.data)
        // An https page returns false and stays in the WebView.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://h5.example/next"))

        // From here on, Robolectric fails startActivity when no installed app matches, so the
        // weixin scheme fails and the activity shows the toast.
        shadowOf(activity.application).checkActivities(true)
        client.shouldOverrideUrlLoading(activity.webView, "weixin://wap/pay?prepayid=1")
        assertEquals("调用支付失败,请下载支付软件", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun eachFinishedPageGetsThePrivacyFooterHidden() {
        val webView = launch().webView
        for (page in listOf("https://h5.example/a", "https://h5.example/b")) {
            webView.loadUrl(page)
            shadowOf(webView).webViewClient.onPageFinished(webView, page)
            // Checked after each page, so the script must run on every finish, not only the first.
            assertEquals("javascript:hideBottom();", shadowOf(webView).lastLoadedUrl)
        }
    }

    @Test
    fun backWalksTheHistoryThenTwoPressesExit() {
        val activity = launch()
        val back = { activity.onKeyDown(KeyEvent.KEYCODE_BACK, null) }
        // Two history entries let the first press go back instead of counting toward exit.
        listOf("https://h5.example/a", "https://h5.example/b").forEach(shadowOf(activity.webView)::pushEntryToHistory)
        back()
        assertEquals(1, shadowOf(activity.webView).goBackInvocations)
        back()
        activity.exitTime -= 3000 // the next press comes more than two seconds later
        // Coming more than two seconds after the last press, this one only re-arms the timer.
        back()
        assertFalse(activity.isFinishing)

        // The quick second press calls System.exit; this manager turns that into a
        // SecurityException so the test JVM survives, and it allows every other permission.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            assertThrows(SecurityException::class.java) { back() }
        } finally {
            // Restored so that later tests exit normally.
            System.setSecurityManager(null)
        }
        // Finishing despite the exception shows that finish runs before the exit call.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun startReportsTheDevice() {
        val wifi = RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE) as WifiManager
        // This is the MAC that MacUtil.getMac reads during start.
        shadowOf(wifi.connectionInfo).setMacAddress("02:1a:2b:3c:4d:5e")
        val posted = launchWithBackend()["/requestIdentifier"]!!
        // Compares exact text, so the key order app_id, channel, MAC and the flavor name as
        // channel are fixed.
        assertEquals("{\"app_id\":141,\"channel\":\"${BuildConfig.FLAVOR}\",\"MAC\":\"02:1a:2b:3c:4d:5e\"}", "$posted")
    }

    @Test
    fun startAsksForTheJumpUrl() {
        // Code is posted as the string "1", which the Backend pairs with app_id 141.
        assertEquals("{\"app_id\":141,\"code\":\"1\"}", "${launchWithBackend()["/requestJumpUrl"]}")
    }
}
