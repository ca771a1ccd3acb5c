/*
 * Hosts a full-screen WebView that loads an H5 page chosen by build flavor. JavaScript, DOM
 * storage, wide-viewport zoom and cache-first loading are all set before the first load. The
 * WebViewClient hands two URL patterns to an outside app through ACTION_VIEW, and after every page
 * load it injects script that hides the first element with class common-privacy. start() posts two
 * JSON requests through OkHttpUtils. The shared exitTime field backs the double-press exit, which
 * onKeyDown reaches once the WebView has no history left.
 */
package com.zaltelio.dafen.ui.activity.home

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.gson.Gson
import com.zaltelio.dafen.R
import com.zaltelio.dafen.base.BaseActivity
import com.zaltelio.dafen.bean.JumpUrlBean
import com.zaltelio.dafen.constant.ApiConfig
import com.zaltelio.dafen.utils.APKVersionCodeUtils
import com.zaltelio.dafen.utils.Logger
import com.zaltelio.dafen.utils.MacUtil
import com.zaltelio.dafen.utils.OkHttpUtils
import com.zaltelio.dafen.utils.toast
import kotlinx.android.synthetic.main.activity_homes.*
import org.json.JSONObject

class HomesActivity:BaseActivity(){
    /**
     * Time in milliseconds of the last back press that reached exit(); 0 means none yet, so the
     * first press only records a time.
     */
    var exitTime  = 0L
    var urls = "https://h5.example/ymgh5/#/?channel=zdt002"
    var mUrl= "https://h5.example/qimingh5/#/?channel=zdt"


    override fun layoutId(): Int = R.layout.activity_homes

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {


        // Picks the start URL from the flavor name; a flavor not listed gets the same URL as the
        // else branch.
        when (APKVersionCodeUtils.getFlavor()) {
            "oppo"->urls = "https://h5.example/ymgh5/#/?channel=zdt002"
            "vivo"->urls = "https://h5.example/ymgh5/#/?channel=zdt004"
            "huawei"->urls = "https://h5.example/ymgh5/#/?channel=zdt002"
            "mi"->urls = "https://h5.example/ymgh5/#/?channel=zdt005"
            else -> urls = "https://h5.example/ymgh5/#/?channel=zdt002"
        }

        val webSet = webView.settings


        webSet.domStorageEnabled = true

        webSet.useWideViewPort = true //设置此属性，可任意比例缩放
        webSet.loadWithOverviewMode = true

        webSet.setSupportZoom(true) //设置WebView是否支持使用屏幕控件或手势进行缩放，默认是true，支持缩放

        webSet.builtInZoomControls = true  //使用内置缩放机制

        webSet.displayZoomControls = true  //显示webview缩放按钮

        // Serves cached resources even when stale, and goes to the network only on a cache miss.
        webSet.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK

        webSet.allowFileAccess = true


        webSet.javaScriptCanOpenWindowsAutomatically = true

        webSet.loadsImagesAutomatically = true


        // 设置编码格式
        webSet.defaultTextEncodingName = "utf-8"



        // 启用支持javascript
        webSet.javaScriptCanOpenWindowsAutomatically = true
        webSet.javaScriptEnabled = true
        webSet.setAppCacheEnabled(true)
        webSet.mediaPlaybackRequiresUserGesture = false


        webView.webViewClient = object : WebViewClient() {

            // Catches two URL patterns the WebView cannot load itself and gives them to whatever
            // app handles ACTION_VIEW for that URI, returning true so the WebView does not also
            // navigate. If no such app is installed, startActivity throws, the catch shows the
            // toast, and the method falls through to the default handling.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Logger.d(TAG, "shouldOverrideUrlLoading: +++++++++++$url")

                try {
                    if (url!!.contains("platformapi/startApp") || url.startsWith("weixin://wap/pay?")) {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(url)
                        startActivity(intent)
                        return true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    toast(this@HomesActivity,"调用支付失败,请下载支付软件")
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

            // Runs after every finished page, so the element hiding is applied again on each
            // navigation, not only on the first load.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                webSet.javaScriptEnabled = true
                hideBottom()
            }
        }

        webView.webChromeClient = object : WebChromeClient() {
            // Returning true marks every console message as handled, so page console output is not
            // passed on to the default logging.
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                return true
            }
        }

        webView.loadUrl(urls)

    }


    /**
     * Returns the URL of the history entry one before the current index, or an empty string when
     * the history is empty or that entry is null.
     */
    private fun getWebviewLastUrl(webView: WebView): String {
        val mWebBackForwardList = webView.copyBackForwardList()
        return if (mWebBackForwardList != null && mWebBackForwardList.size != 0) {
            val currentItem = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.currentIndex - 1)
            if (currentItem != null) currentItem.url else ""
        } else {
            ""
        }
    }

    /**
     * Defines a page-side function that hides the first element with class common-privacy, then
     * calls it in a second load. If the page has no such element, the script error happens inside
     * the page, where this try block cannot see it.
     */
    private fun hideBottom() {
        try {
            webView.loadUrl("javascript:function hideBottom() { document.getElementsByClassName('common-privacy')[0].style.display='none'}")
            webView.loadUrl("javascript:hideBottom();")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Posts app_id, the flavor as channel and the device MAC from MacUtil as one JSON body to the
     * identifier endpoint.
     */
    private fun requestMac() {
        val mMap = JSONObject()
        mMap.put("app_id", 141)
        mMap.put("channel", APKVersionCodeUtils.getFlavor())
        mMap.put("MAC", MacUtil.getMac(this))
        OkHttpUtils.getInstance().postJson(ApiConfig.requestIdentifier, mMap.toString(), object : OkHttpUtils.HttpCallBack() {
            override fun onSuccess(data: JSONObject) {
                if(data["status"]==1){

                }
            }

            override fun onError(msg: String?){

            }
        })

    }

    override fun initData() {

    }

    /**
     * Sends the identifier request first, then the jump-URL request; Gson maps the second response
     * onto JumpUrlBean before its status is checked.
     */
    override fun start() {
        requestMac()

        val mMap = JSONObject()
        mMap.put("app_id", 141)
        mMap.put("code", "1")
        OkHttpUtils.getInstance().postJson(ApiConfig.requestJumpUrl, mMap.toString(), object : OkHttpUtils.HttpCallBack() {
            override fun onSuccess(data: JSONObject) {
                val mData = Gson().fromJson(data.toString(), JumpUrlBean::class.java)
                if(mData.status==1){

                }
            }

            override fun onError(msg: String?) {

            }
        })
    }

    /**
     * Left empty, so a back event that reaches here does nothing; back navigation is handled in
     * onKeyDown.
     */
    override fun onBackPressed() {
    }

    /**
     * The back key first walks the WebView history, and only falls to exit() when there is no page
     * to go back to.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                exit()
            }
            return false
        } else return super.onKeyDown(keyCode, event)
    }


    // 退出APP
    fun exit() {
        // 连续点击两次，退出APP
        if (System.currentTimeMillis() - exitTime > 2000) {
            // More than 2000 ms since the last recorded press, or no press yet: only remember this
            // press, for example a press at 12500 ms after one at 10000 ms.
            exitTime = System.currentTimeMillis()
        } else {
            // Second press within 2000 ms, for example at 11500 ms after a press at 10000 ms:
            // finish the activity, then end the process with System.exit(0).
            finish()
            System.exit(0)
        }
    }


}
