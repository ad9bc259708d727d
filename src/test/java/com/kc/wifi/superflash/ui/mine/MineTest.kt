/*
 * Drives the Mine tab, its settings screen and the pages they open, checking what the app sends to
 * and takes back from BackendServer. Each test starts from the data and app state that
 * BackendTest's @Before sets up. Tests change the server reply by editing BackendServer.data in
 * place or by calling serverDown() before the tap that reaches the backend. Taps go through
 * clickText, and idle or waitUntil let the app's posted and background work finish before the
 * assertions.
 */
package com.kc.wifi.superflash.ui.mine

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import app.agreement.AgreementPrefs
import app.agreement.CSSourceConfig
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.clickText
import com.kc.wifi.superflash.dialog.DeleteDialogCS
import com.kc.wifi.superflash.dialog.DeleteUserDialogCS
import com.kc.wifi.superflash.dialog.UpdateDialogCS
import com.kc.wifi.superflash.idle
import com.kc.wifi.superflash.latestToast
import com.kc.wifi.superflash.shownDialogs
import com.kc.wifi.superflash.ui.MainActivity
import com.kc.wifi.superflash.ui.splash.AgreementTest.Companion.receiveTitle
import com.kc.wifi.superflash.ui.web.HtmlActivityTT
import com.kc.wifi.superflash.util.MmkvUtil
import com.kc.wifi.superflash.visibleTexts
import com.kc.wifi.superflash.waitUntil
import com.google.gson.JsonObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.BackendServer
import java.io.File

class MineTest : BackendTest() {
    private val version get() = BackendServer.data.getAsJsonArray("configs")[0].asJsonObject.getAsJsonObject("value")

    /**
     * Null when the newest shown dialog is something else, so callers can compare it by identity.
     */
    private fun updateDialog() = shownDialogs().lastOrNull() as? UpdateDialogCS

    /** Taps 检查更新 and waits for the answer: the update dialog or a toast. */
    private fun checkUpdate(main: MainActivity): UpdateDialogCS? {
        // Kept so that a dialog already on screen from an earlier check is not mistaken for the
        // answer to this one.
        val before = updateDialog()
        // Clears earlier toasts so that a toast after the tap can only come from this check.
        ShadowToast.reset()
        // Runs a second of looper time before the tap, as the tests also do before each repeated
        // tap of the same control.
        idle(1000)
        clickText(main, "检查更新")
        // Stops on whichever answer comes first: any toast, or a dialog other than the one kept
        // above.
        waitUntil { latestToast() != null || updateDialog() !== before }
        // Null when the check answered with a toast only.
        return updateDialog().takeIf { it !== before }
    }

    @Test
    fun aboutShowsVersionName() {
        val main = openMine()
        clickText(main, "关于我们")
        val about = follow(main) as AboutUsCSActivity
        // The expected text is the package's own versionName with "V" in front.
        val versionName = main.packageManager.getPackageInfo(main.packageName, 0).versionName
        assertEquals("V$versionName", about.findViewById<TextView>(R.id.tv_version).text.toString())
    }

    @Test
    fun userAgreementFromMineIsFetchedAndShownWithItsTitle() {
        val main = openMine()
        clickText(main, "用户协议")
        val page = follow(main) as HtmlActivityTT
        val webView = page.findViewById<WebView>(R.id.webView)
        // The page loads its URL only after the agreement link arrives from the server, so the
        // test waits for it.
        waitUntil { shadowOf(webView).lastLoadedUrl != null }
        val url = shadowOf(webView).lastLoadedUrl
        assertEquals(BackendServer.baseUrl + "protocol-config/cswf/user.html", url)
        // The same URL is also stored under "user_agreement" for later opens.
        assertEquals(url, MmkvUtil.getString("user_agreement"))
        assertEquals("用户服务协议", receiveTitle(page, webView, url))
    }

    @Test
    fun agreementPageWithServerDownLoadsKeptUrlOrErrorPage() {
        serverDown()
        val main = openMine()
        clickText(main, "隐私政策")
        val first = follow(main) as HtmlActivityTT
        val firstView = first.findViewById<WebView>(R.id.webView)
        waitUntil { shadowOf(firstView).lastLoadedUrl != null }
        assertEquals("https://error/", shadowOf(firstView).lastLoadedUrl)

        // A stored URL is used when the server cannot be reached, so the second open loads it
        // instead of the error page.
        MmkvUtil.set("privacy_agreement", "http://kept.example/privacy.html")
        idle(1000)
        clickText(main, "隐私政策")
        val second = follow(main).findViewById<WebView>(R.id.webView)
        waitUntil { shadowOf(second).lastLoadedUrl != null }
        assertEquals("http://kept.example/privacy.html", shadowOf(second).lastLoadedUrl)
    }

    /**
     * Fills both fields but does not submit, so each test chooses when to tap 提交.
     */
    private fun openFeedback(phone: String, text: String): FeedbackCSActivity {
        val main = openMine()
        clickText(main, "意见反馈")
        val page = follow(main) as FeedbackCSActivity
        page.findViewById<EditText>(R.id.et_idea).setText(text)
        page.findViewById<EditText>(R.id.et_phone).setText(phone)
        return page
    }

    @Test
    fun validFeedbackReachesServerAndShowsItsAnswer() {
        // The spaces around the text must be trimmed before sending, as the "content" assertion
        // shows.
        val page = openFeedback("13800138000", "  连接后经常掉线  ")
        // This radio button is the one that gives feedbackType 3.
        page.findViewById<RadioButton>(R.id.rb_gz).performClick()
        clickText(page, "提交")
        // A successful submit finishes the page; the toast shown is the server's "feedbackAnswer"
        // text.
        waitUntil { page.isFinishing }
        assertEquals(BackendServer.data.get("feedbackAnswer").asString, latestToast())
        val sent = BackendServer.feedbacks.single()
        assertEquals("连接后经常掉线", sent.get("content").asString)
        assertEquals("13800138000", sent.get("contactInformation").asString)
        assertEquals(3, sent.get("feedbackType").asInt)
        assertEquals("cswf", sent.get("appSource").asString)
        assertEquals("1.0.0", sent.get("appVersion").asString)
    }

    @Test
    fun feedbackChecksPhoneThenTextAndShowsNothingWhenServerFails() {
        // Ten digits fail the phone check, and that check runs before the text is looked at.
        val page = openFeedback("1380013800", "建议增加测速历史导出")
        clickText(page, "提交")
        assertEquals("请输入正确的手机号码", latestToast())

        page.findViewById<EditText>(R.id.et_phone).setText("13800138000")
        page.findViewById<EditText>(R.id.et_idea).setText("   ")
        clickText(page, "提交")
        assertEquals("反馈内容或者联系人不能为空", latestToast())

        // With both fields valid, the only failure left is the unreachable server.
        serverDown()
        ShadowToast.reset()
        page.findViewById<EditText>(R.id.et_idea).setText("建议增加测速历史导出")
        clickText(page, "提交")
        // Real time for the failed request on its own thread, then idle() runs what it posts back
        // to the main looper.
        Thread.sleep(500)
        idle()
        // A failed submit keeps the page open, shows no toast and leaves nothing recorded on the
        // server.
        assertFalse(page.isFinishing)
        assertNull(latestToast())
        assertTrue(BackendServer.feedbacks.isEmpty())
    }

    @Test
    fun newerVersionOpensOptionalUpdateThatDownloadsAndInstalls() {
        val main = openMine()
        // The default backend data offers version 1.0.1, newer than the app's 1.0.0, so a dialog
        // must appear.
        val dialog = checkUpdate(main)!!
        val texts = visibleTexts(dialog.window!!.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("V1.0.1", version.get("versionBody").asString, "暂不更新", "立即更新")))

        val progress = mutableListOf<String>()
        // Records every text the progress label shows during the download.
        dialog.findViewById<TextView>(R.id.apk_update_text3).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) { progress.add(s.toString()) }
        })
        clickText(main, "立即更新")
        assertEquals("开始下载", latestToast())
        waitUntil { shadowOf(main).peekNextStartedActivity() != null }

        // Every recorded text must match the pattern, or the !! fails the test.
        val percents = progress.map { Regex("升级中\\((\\d+)%\\)").matchEntire(it)!!.groupValues[1].toInt() }
        // More than two updates that never go down and end at 100, for example 0, 42, 100.
        assertTrue(progress.toString(), percents.size > 2 && percents.zipWithNext().all { (a, b) -> a <= b } && percents.last() == 100)
        // The saved file must match the served file byte for byte.
        assertArrayEquals(File("stubs/standin/update.apk").readBytes(), File(main.filesDir, "xiya/xiya.apk").readBytes())
        val install = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The file is offered to the installer through the app's FileProvider, with read
        // permission granted by the flag checked next.
        assertEquals("content://com.kc.wifi.superflash.updateFileProvider/xiya/xiya.apk", install.data.toString())
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun updateReplyRules() {
        val main = openMine()
        // The flag is sent as the string "true"; a forced update hides update_no_tv.
        version.addProperty("mustUpdate", "true")
        val forced = checkUpdate(main)!!
        assertEquals(View.GONE, forced.findViewById<View>(R.id.update_no_tv).visibility)
        forced.dismiss()

        // A versionId equal to the installed one gives the toast and no dialog.
        version.addProperty("versionId", "1.0.0")
        assertNull(checkUpdate(main))
        assertEquals("您已是最新版本", latestToast())

        version.addProperty("versionId", "1.0.10")
        // Status 0 makes the client ignore the reply even though 1.0.10 is newer.
        BackendServer.data.getAsJsonArray("configs")[0].asJsonObject.addProperty("status", 0)
        assertNull(checkUpdate(main))
        assertEquals("您已是最新版本", latestToast())

        // An unreachable server gives the same toast as being up to date.
        serverDown()
        assertNull(checkUpdate(main))
        assertEquals("您已是最新版本", latestToast())
    }

    @Test
    fun updateReplyWithoutOptionalFieldsIsForcedAndItsDownloadFailsBack() {
        // Removed before Mine opens so that the very first check already sees the reduced reply.
        listOf("versionBody", "mustUpdate", "downloadUrl").forEach { version.remove(it) }
        val main = openMine()
        val dialog = checkUpdate(main)!!
        // With mustUpdate missing the dialog is treated as forced.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.update_no_tv).visibility)
        clickText(main, "立即更新")
        // Without downloadUrl the tap starts no download: the buttons stay and no progress bar
        // shows.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.update_ll).visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.numberProgressPar).visibility)

        version.addProperty("downloadUrl", "http://127.0.0.1:1/wifi.apk")
        val unreachable = checkUpdate(main)!!
        idle(1000)
        clickText(main, "立即更新")
        waitUntil { unreachable.findViewById<View>(R.id.update_ll).visibility == View.VISIBLE }
        // A failed download must not try to start an installer.
        assertNull(shadowOf(main).nextStartedActivity)

        // the server answers the download with an error page: nothing to install
        version.addProperty("downloadUrl", BackendServer.baseUrl + "missing.apk")
        val missing = checkUpdate(main)!!
        idle(1000)
        clickText(main, "立即更新")
        waitUntil { missing.findViewById<View>(R.id.update_ll).visibility == View.VISIBLE }
        // Extra time so that a late install start would still show up before the check.
        idle(500)
        assertNull(shadowOf(main).nextStartedActivity)

        // the download arrives but the device has no installer for it: the buttons come back
        version.add("downloadUrl", BackendServer.data.getAsJsonObject("apk").get("url"))
        // Robolectric now makes startActivity throw for intents that no activity resolves, so the
        // install intent fails.
        shadowOf(main.application).checkActivities(true)
        val noInstaller = checkUpdate(main)!!
        idle(1000)
        clickText(main, "立即更新")
        waitUntil { noInstaller.findViewById<View>(R.id.update_ll).visibility == View.VISIBLE }
        assertEquals(View.GONE, noInstaller.findViewById<View>(R.id.numberProgressPar).visibility)
        // Turned off again so later starts in this test are not affected.
        shadowOf(main.application).checkActivities(false)

        // the settings screen takes the same reply
        version.remove("downloadUrl")
        // MineCSActivity runs its own update check, here with a reply that has no downloadUrl.
        val settings = Robolectric.buildActivity(MineCSActivity::class.java).setup().get()
        idle(1000)
        settings.findViewById<View>(R.id.rl_update).performClick()
        waitUntil { updateDialog() !== noInstaller }
        assertEquals(View.GONE, updateDialog()!!.findViewById<View>(R.id.update_no_tv).visibility)
    }

    private fun assertClosesAppAfter3s(main: MainActivity, toast: String) {
        // A second activity, to show that the exit closes every open activity and not only
        // MainActivity.
        val other = Robolectric.buildActivity(AboutUsCSActivity::class.java).setup().get()
        assertEquals(toast, latestToast())
        // At 2.9 s nothing has closed yet; the next 100 ms reaches the 3 s delay.
        idle(2900)
        assertFalse(main.isFinishing)
        idle(100)
        // The exit also clears the agreement flag, so the next start shows the agreement again.
        assertFalse(AgreementPrefs.getAgreementStatus())
        assertTrue(main.isFinishing && other.isFinishing)
    }

    @Test
    fun cancelAccountTakesTwoStepsThenResetsAgreementAndClosesAll() {
        val main = openMine()
        clickText(main, "注销账号")
        // The first dialog's title and confirm button are read by view id.
        assertEquals(listOf("注销提示", "注销"), shownDialogs().last().let { d -> listOf(R.id.tv_title, R.id.tv_sure).map { d.findViewById<TextView>(it).text.toString() } })
        clickText(main, "注销")
        val second = shownDialogs().last() as DeleteDialogCS
        assertEquals("确认注销", second.findViewById<TextView>(R.id.tv_title).text.toString())
        clickText(main, "确定")
        // Confirming dismisses the second dialog before the delayed exit.
        assertTrue(shownDialogs().none { it is DeleteDialogCS })
        assertClosesAppAfter3s(main, "已注销，3s后将自动退出应用")
    }

    @Test
    fun withdrawConsentResetsAgreementAndClosesAll() {
        val main = openMine()
        clickText(main, "撤回同意")
        val dialog = shownDialogs().last() as DeleteUserDialogCS
        // Only the start of the dialog's text is checked.
        assertTrue(dialog.findViewById<TextView>(R.id.tv_content).text.contains("如果您撤回对WiFi超级闪连隐私政策的同意"))
        clickText(main, "确定")
        assertFalse(dialog.isShowing)
        assertClosesAppAfter3s(main, "已撤销协议，3s后将自动退出应用")
    }

    @Test
    fun personalisationSwitchIsKeptAndShownWhenMineReopens() {
        val main = openMine()
        val box = main.findViewById<CheckBox>(R.id.cb_switch)
        // Checked at first because @Before enables the config.
        assertTrue(box.isChecked)
        box.performClick()
        // The tap writes through to the config at once, without any save step.
        assertFalse(CSSourceConfig.getInstance().isEnabled)
        main.finish()

        // A fresh MainActivity has to build the tab again from the stored value.
        val again = openMine(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        assertFalse(again.findViewById<CheckBox>(R.id.cb_switch).isChecked)
        // the next start of the app reads it again
        assertFalse(CSSourceConfig().isEnabled)
    }
}
