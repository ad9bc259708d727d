package com.kc.wifi.superflash.ui.splash

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.webkit.WebView
import android.widget.TextView
import app.agreement.AgreementPrefs
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.clickText
import com.kc.wifi.superflash.idle
import com.kc.wifi.superflash.shownDialogs
import com.kc.wifi.superflash.ui.MainActivity
import com.kc.wifi.superflash.ui.mine.BackendTest
import com.kc.wifi.superflash.ui.web.HtmlActivityTT
import com.kc.wifi.superflash.util.MmkvUtil
import com.kc.wifi.superflash.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.BackendServer
import java.net.URL

class AgreementTest : BackendTest() {
    private fun launch() = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get().also { idle() }

    private val keys = mapOf(1 to "privacy_agreement", 2 to "user_agreement", 7 to "sdk_list_agreement", 8 to "detailed_list_agreement")

    @Test
    fun firstStartAgreeKeepsAgreementAndOpensMainAfterDelay() {
        val splash = launch()
        assertTrue(shownDialogs().single() is AgreementDialog)
        clickText(splash, "同意")
        assertTrue(AgreementPrefs.getAgreementStatus())
        assertTrue(shownDialogs().isEmpty())

        waitUntil { keys.values.all { MmkvUtil.getString(it) != null } }
        BackendServer.data.getAsJsonArray("agreements").forEach {
            val agreement = it.asJsonObject
            assertEquals(BackendServer.baseUrl + agreement.get("url").asString,
                MmkvUtil.getString(keys.getValue(agreement.get("protocolType").asInt)))
        }

        idle(4900)
        assertNull(shadowOf(splash).peekNextStartedActivity())
        idle(100)
        val main = follow(splash)
        assertTrue(main is MainActivity)
        assertEquals("splash", main.intent.getStringExtra("tag"))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun refusingOrBackClosesTheAppAndASecondStartSkipsTheDialog() {
        val refused = launch()
        clickText(refused, "不同意")
        assertTrue(refused.isFinishing)
        assertFalse(AgreementPrefs.getAgreementStatus())

        val backed = launch()
        shownDialogs().last().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(backed.isFinishing)
        assertFalse(AgreementPrefs.getAgreementStatus())

        AgreementPrefs.setAgreementStatus(true)
        val dialogs = shownDialogs().size
        val second = launch()
        assertEquals(dialogs, shownDialogs().size)
        idle(5000)
        assertTrue(follow(second) is MainActivity)
    }

    @Test
    fun dialogLinkOpensKeptPrivacyPageWithItsTitle() {
        val splash = launch()
        waitUntil { MmkvUtil.getString("privacy_agreement") != null }
        val text = shownDialogs().single().findViewById<TextView>(R.id.tv_agreement)
        val spans = (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        spans.first().onClick(text)

        val page = follow(splash) as HtmlActivityTT
        assertEquals("privacy_agreement", page.intent.getStringExtra("url"))
        val webView = page.findViewById<WebView>(R.id.webView)
        val url = shadowOf(webView).lastLoadedUrl
        assertEquals(MmkvUtil.getString("privacy_agreement"), url)
        assertEquals("隐私政策", receiveTitle(page, webView, url))
    }

    companion object {
        /** What the WebView does once the page is in: tells the page's <title> to the WebChromeClient. Returns the shown title. */
        fun receiveTitle(page: HtmlActivityTT, webView: WebView, url: String): String {
            val html = URL(url).readText()
            val title = Regex("<title>(.*?)</title>").find(html)!!.groupValues[1]
            shadowOf(webView).webChromeClient!!.onReceivedTitle(webView, title)
            return page.findViewById<TextView>(R.id.tv_title).text.toString()
        }
    }
}
