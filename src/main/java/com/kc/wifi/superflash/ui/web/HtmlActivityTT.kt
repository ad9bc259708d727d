/*
 * Shows one agreement page in a WebView; the "url" extra names a MmkvUtil key rather than holding
 * a URL. onCreate sets the layout, locks portrait, styles the status bar, reads extras, configures
 * the WebView and then loads. With type 0 the cached URLs are always refreshed before loading.
 * With any other type the cached URL is loaded directly, and a refresh runs only when that cache
 * entry is empty. A missing URL loads the fixed error address, and the refresh job is cancelled in
 * onDestroy.
 */
package com.kc.wifi.superflash.ui.web

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.gyf.immersionbar.ImmersionBar

import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.net.NEW_URL
import com.kc.wifi.superflash.net.RetrofitClient
import com.kc.wifi.superflash.util.ChannelUtil
import com.kc.wifi.superflash.util.MmkvUtil
import com.kc.wifi.superflash.util.StatusBarUtil
import com.umeng.analytics.MobclickAgent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Extends AppCompatActivity directly, so the setup order is driven by hand from onCreate.
 */
class HtmlActivityTT : AppCompatActivity() {

    fun setLayoutId(): Int {
        return R.layout.activity_tt_html
    }

    /**
     * Holds one of four MmkvUtil key names. It is "" when the extra is absent and null when there
     * are no extras, and both fall to the error branch in loadWebView.
     */
    private var mUrl: String? = null
    private var mInitTitle: String? = null
    /**
     * 0 forces a refresh of the cached URLs before loading; any other value loads from the cache
     * first.
     */
    private var mType = 0
    /**
     * Set only on the non-baidu path. onDestroy cancels it so a pending response does not load
     * into a destroyed WebView.
     */
    private var job: Job? = null

    /**
     * Same refresh as the splash screen, but every path ends in loadWebView. The baidu path loads
     * synchronously; the network path loads after success, after a non-200 reply, and after a
     * failure.
     */
    private fun getAgreementList() {
        if (ChannelUtil.getChannel(this).contains("baidu")) {
            MmkvUtil.set(
                "privacy_agreement",
                "https://h5.protocol.example/protocol-config/cswf/c8784ad91f164e76a1f2d89f7453f85f.html"
            )
            MmkvUtil.set(
                "user_agreement",
                "https://h5.protocol.example/protocol-config/cswf/3222fbde288d4f57b9dddc98546d09e8.html"
            )
            MmkvUtil.set(
                "sdk_list_agreement",
                "https://h5.protocol.example/protocol-config/comm/422d7ea39afe448898c771c2d5652ef5.html"
            )
            MmkvUtil.set(
                "detailed_list_agreement",
                "https://h5.protocol.example/protocol-config/comm/30e43258fc7541edb9b37721a28d9364.html"
            )
            // 直接加载页面
            loadWebView()
            return
        }
        // 其他渠道调用接口获取（获取失败就不设置缓存）
        job = CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = RetrofitClient(NEW_URL).service.getAgreementConfig()
                // A non-200 or null reply writes nothing, and loadWebView then uses whatever was
                // cached before.
                if (response.code == 200 && response.data != null) {
                    // Duplicate protocol types overwrite earlier entries, so the last matching URL
                    // wins.
                    response.data.forEach {
                        if (it?.protocolType != null && it.protocolType == 1) {
                            MmkvUtil.set("privacy_agreement", it.protocolUrl)
                        }
                        if (it?.protocolType != null && it.protocolType == 2) {
                            MmkvUtil.set("user_agreement", it.protocolUrl)
                        }
                        if (it?.protocolType != null && it.protocolType == 7) {
                            MmkvUtil.set("sdk_list_agreement", it.protocolUrl)
                        }
                        if (it?.protocolType != null && it.protocolType == 8) {
                            MmkvUtil.set("detailed_list_agreement", it.protocolUrl)
                        }
                    }
                }
                loadWebView()
            } catch (e: Exception) {
                // 请求失败时仍加载页面
                ensureActive()
                loadWebView()
            }
        }
    }

    private fun loadWebView() {
        when(mUrl){
            "privacy_agreement" -> {
                // 友盟统计 - 隐私协议页面
                MobclickAgent.onEvent(this, "ysxy")
                
                if (MmkvUtil.getString("privacy_agreement")
                    .isNullOrEmpty()
                ) {
                    findViewById<WebView>(R.id.webView)
                        ?.loadUrl("https://error/")
                } else {
                    findViewById<WebView>(R.id.webView)
                        ?.loadUrl(MmkvUtil.getString("privacy_agreement"))
                }
            }
            "user_agreement" -> {
                // 友盟统计 - 用户协议页面
                MobclickAgent.onEvent(this, "yhxy")
                
                if (MmkvUtil.getString("user_agreement")
                    .isNullOrEmpty()
                ) {
                    findViewById<WebView>(R.id.webView)
                        ?.loadUrl("https://error/")
                } else {
                    findViewById<WebView>(R.id.webView)
                        ?.loadUrl(MmkvUtil.getString("user_agreement"))
                }
            }
            "sdk_list_agreement" -> {
                if (MmkvUtil.getString("sdk_list_agreement")
                    .isNullOrEmpty()
                ) {
                    findViewById<WebView>(R.id.webView)
                        ?.loadUrl("https://error/")
                } else {
                    findViewById<WebView>(R.id.webView)
                        ?.loadUrl(MmkvUtil.getString("sdk_list_agreement"))
                }
            }
            "detailed_list_agreement" -> {
                if (MmkvUtil.getString("detailed_list_agreement")
                    .isNullOrEmpty()
                ) {
                    findViewById<WebView>(R.id.webView)
                        ?.loadUrl("https://error/")
                } else {
                    findViewById<WebView>(R.id.webView)
                        ?.loadUrl(MmkvUtil.getString("detailed_list_agreement"))
                }
            }
            else -> {
                // Unknown keys, including "" and null, go to the error page.
                findViewById<WebView>(R.id.webView)
                    ?.loadUrl("https://error/")
            }
        }
    }

    /**
     * Replaces the top bar text with the title reported by each loaded page.
     */
    val webChomrClient: WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String?) {
            super.onReceivedTitle(view, title)
            findViewById<TextView>(R.id.tv_title).text = title
        }
    }

    /**
     * Setting any WebViewClient keeps link navigation inside this WebView instead of handing it to
     * another app.
     */
    val webClien: WebViewClient = object : WebViewClient() {
    }

    /**
     * Must run before any loadUrl so JavaScript, clients and layout settings apply to the first
     * page. initViewsAndEvents calls it before branching.
     */
    private fun initWebView() {
        val webSettings: WebSettings = findViewById<WebView>(R.id.webView).settings
        //支持javascript
        webSettings.javaScriptEnabled = true;
        findViewById<WebView>(R.id.webView).webViewClient = webClien
        findViewById<WebView>(R.id.webView).webChromeClient = webChomrClient
        // Every load goes to the network rather than the WebView cache, so an updated agreement
        // page is always fetched.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.setSupportZoom(true)
        // 设置可以支持缩放
        //设置是否使用 wide viewport.如果设置为true，HTML的视图会被分成多个部分，并且webView可以把分散开来的部分连接起来。
        webSettings.useWideViewPort = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN;

        //设置是否显示缩放控制器,这只设置缩放器可见，功能还是由setSupportZoom决定
        webSettings.displayZoomControls = true
        webSettings.defaultFontSize = 12
    }

    /**
     * Defaults are url "", title "" and type 0. A launch with no extras therefore takes the
     * refresh path.
     */
    fun getBundleExtras(extras: Bundle) {
        mUrl = extras.getString("url", "")
        mInitTitle = extras.getString("title", "")
        mType = extras.getInt("type", 0)
    }

    fun initData() {
        val bundle = intent.extras
        if (bundle != null)
            getBundleExtras(bundle)
        initViewsAndEvents()
    }

    fun initImmersionBar() {
        val statusBar = ImmersionBar.with(this)
        statusBar.statusBarDarkFont(true)
        statusBar.statusBarColor(R.color.top_bg)
        statusBar.init()
    }

    fun initLisenter() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    /**
     * Status bar padding and dark mode come first, then WebView setup, then loading, and finally
     * the back button listener.
     */
    fun initViewsAndEvents() {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this, true)
        initWebView()
        if (mType == 0){
            getAgreementList()
        }else{
            // For a non-zero type with an unknown key, no branch matches and nothing is loaded.
            when(mUrl){
                "privacy_agreement" -> {
                    // 友盟统计 - 隐私协议页面
                    MobclickAgent.onEvent(this, "ysxy")
                    
                    // An empty cache falls back to a refresh, which ends in loadWebView. On that
                    // path loadWebView sends the "ysxy" event again.
                    if (MmkvUtil.getString("privacy_agreement")
                            .isNullOrEmpty()
                    ) {
                        getAgreementList()
                    } else {
                        findViewById<WebView>(R.id.webView)
                            ?.loadUrl(MmkvUtil.getString("privacy_agreement"))
                    }
                }
                "user_agreement" -> {
                    // 友盟统计 - 用户协议页面
                    MobclickAgent.onEvent(this, "yhxy")
                    
                    if (MmkvUtil.getString("user_agreement")
                            .isNullOrEmpty()
                    ) {
                        getAgreementList()
                    } else {
                        findViewById<WebView>(R.id.webView)
                            ?.loadUrl(MmkvUtil.getString("user_agreement"))
                    }
                }
                "sdk_list_agreement" -> {
                    if (MmkvUtil.getString("sdk_list_agreement")
                            .isNullOrEmpty()
                    ) {
                        getAgreementList()
                    } else {
                        findViewById<WebView>(R.id.webView)
                            ?.loadUrl(MmkvUtil.getString("sdk_list_agreement"))
                    }
                }
                "detailed_list_agreement" -> {
                    if (MmkvUtil.getString("detailed_list_agreement")
                            .isNullOrEmpty()
                    ) {
                        getAgreementList()
                    } else {
                        findViewById<WebView>(R.id.webView)
                            ?.loadUrl(MmkvUtil.getString("detailed_list_agreement"))
                    }
                }
            }
        }

        initLisenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        // Any exception from setting the orientation is ignored so the page still opens.
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT //竖屏
        } catch (e: Exception) {

        }

        initImmersionBar()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the refresh before the WebView is torn down. Errors during teardown are
        // swallowed.
        job?.cancel()
        try {
            findViewById<WebView>(R.id.webView).removeAllViews()
            findViewById<WebView>(R.id.webView).destroy()
        } catch (e: Exception) {
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes the page directly instead of navigating the WebView's history, and the key
        // event is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // resumeTimers resumes JavaScript timers for all WebViews in the process; onResume resumes
        // this one.
        findViewById<WebView>(R.id.webView).resumeTimers()
        findViewById<WebView>(R.id.webView).onResume()
    }
}
