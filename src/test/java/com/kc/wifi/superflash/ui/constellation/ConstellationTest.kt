/*
 * Exercises the horoscope tab QMConstellationFragment and its sign picker QMStarSelectActivity
 * against a local fortune server that standin.StandIns starts and publishes through the host.3
 * system property. fetch posts the same form the app sends and parses the reply with Gson into
 * AstroFortuneBean, which gives each test the values it waits for on screen. relay inserts a
 * loopback HttpServer that rewrites the request form before passing it on, and the @After step
 * stops it and restores host.3. Every test goes through openTab, because fortuneUrl must start the
 * server and set host.3 before MainActivity is built.
 */
package com.kc.wifi.superflash.ui.constellation

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.agreement.AgreementPrefs
import com.google.gson.Gson
import com.kc.wifi.superflash.AppTest
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.clickText
import com.kc.wifi.superflash.findText
import com.kc.wifi.superflash.idle
import com.kc.wifi.superflash.ui.MainActivity
import com.kc.wifi.superflash.util.MmkvUtil
import com.kc.wifi.superflash.waitUntil
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.Job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

/** The horoscope tab (MainActivity's ll_six) against the fortune stand-in of stubs/standin. A tall screen shows all 12 signs. */
@Config(qualifiers = "w411dp-h891dp")
class ConstellationTest : AppTest() {
    /**
     * Set by openTab; openPicker and tapRadio read it, so they need openTab to have run first.
     */
    private lateinit var main: MainActivity
    private var proxy: HttpServer? = null

    @After
    fun pointBackAtStandIn() {
        proxy?.stop(0)
        // Restores the server address that relay may have pointed at the proxy, so the next test
        // talks to the server directly.
        System.setProperty("host.3", fortuneUrl)
    }

    @Test
    fun viewFortuneOfSavedSignAndSwitchPeriods() {
        val tab = openTab()
        // The expected fortune comes from the server itself for astroid 1, the sign the tab shows
        // when no position is saved.
        val expected = fetch(1).result!!
        // The content text is filled asynchronously once the reply arrives, so the test polls for
        // it before checking the other views.
        waitUntil { text(tab, R.id.star_sign_content) == expected.today!!.presummary }
        assertEquals(R.mipmap.star_baiyang, shadowOf(tab.requireView().findViewById<ImageView>(R.id.star_sign_icon).drawable).createdFromResId)
        assertEquals("白羊座", text(tab, R.id.star_sign_name))
        assertEquals("3月21日-4月19日", text(tab, R.id.star_sign_time))
        val today = expected.today!!
        assertDay(tab, today.summary, today.love, today.money, today.career, today.health, today.star, today.color, today.number)
        // Health is on a five-point scale shown as a percentage: a health of 4 gives 4 / 5.0 * 100
        // = 80.0 and the label "80.0%".
        assertEquals("${today.health / 5.0 * 100}%", text(tab, R.id.star_sign_progress_num))

        // Tomorrow replaces every day value, including the content text; week, month and year are
        // checked here only through the love text.
        tapRadio("明日")
        val tomorrow = expected.tomorrow!!
        assertDay(tab, tomorrow.summary, tomorrow.love, tomorrow.money, tomorrow.career, tomorrow.health, tomorrow.star, tomorrow.color, tomorrow.number)
        assertEquals(tomorrow.presummary, text(tab, R.id.star_sign_content))
        tapRadio("本周")
        assertEquals(expected.week!!.love, text(tab, R.id.tv_love_luck))
        tapRadio("本月")
        assertEquals(expected.month!!.love, text(tab, R.id.tv_love_luck))
        tapRadio("今年")
        assertEquals(expected.year!!.love, text(tab, R.id.tv_love_luck))
    }

    @Test
    fun chooseSignSavesItAndReloadsTheTab() {
        val tab = openTab()
        waitUntil { text(tab, R.id.star_sign_content) == fetch(1).result!!.today!!.presummary }
        var picker = openPicker(tab)
        val grid = picker.findViewById<RecyclerView>(R.id.recyclerView)
        val shown = (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() }
        assertEquals(jisu.toSet(), shown.toSet())
        assertEquals(12, shown.size)
        assertEquals(listOf(2), checkedRows(picker))

        // Choosing a sign saves its picker position in MMKV and finishes the picker at once.
        clickText(picker, "狮子座")
        assertTrue(picker.isFinishing)
        assertEquals(7, MmkvUtil.getInt("star_position"))
        // The picker was built by hand from the peeked intent, so its result is delivered by hand
        // to MainActivity for the request the tab started; the tab reloads even on
        // RESULT_CANCELED.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivity, Activity.RESULT_CANCELED, null)
        assertEquals("狮子座", text(tab, R.id.star_sign_name))
        // The new sign is requested as astroid 5, its place in jisu order, not as its saved
        // position 7.
        waitUntil { text(tab, R.id.star_sign_content) == fetch(5).result!!.today!!.presummary }
        idle(1000)
        picker = openPicker(tab)
        // Saved positions count picker rows from 1, so position 7 is checked as row index 6.
        assertEquals(listOf(6), checkedRows(picker))
    }

    /** Each saved position 1..12 (0 = none saved) shows its sign and asks for the jisu astroid of that same sign. */
    @Test
    fun savedPositionMapsToTheSignsAstroid() {
        val asked = CopyOnWriteArrayList<Int>()
        // Records the astroid of every fortune request and passes the form on unchanged.
        relay { form -> form.also { asked += Regex("astroid=(\\d+)").find(it)!!.groupValues[1].toInt() } }
        val tab = openTab()
        // Opening the tab makes exactly one request before any position is changed.
        waitUntil { asked.size == 1 }
        assertEquals(listOf("白羊座"), asked.map { jisu[it - 1] })
        for (position in 1..12) {
            MmkvUtil.set("star_position", position)
            // A result with request code 999 is enough to make the tab reread star_position and
            // request again.
            tab.onActivityResult(999, Activity.RESULT_CANCELED, null)
            waitUntil { asked.size == position + 1 }
            assertEquals(QMStarTools.getList()[position - 1].name, text(tab, R.id.star_sign_name))
            // Ties the two orders together: the name shown for saved position n must be the jisu
            // sign of the astroid requested; for example, position 7 shows 狮子座 and requests
            // astroid 5.
            assertEquals(text(tab, R.id.star_sign_name), jisu[asked.last() - 1])
        }
    }

    /** Today, tomorrow and week show week's texts, month and year their own; week, month and year keep today's stars,
     *  health and lucky items; a text the period lacks hides its block, and the block comes back with the next period. */
    @Test
    fun eachPeriodShowsItsBlocksAndHidesEmptyOnes() {
        val tab = openTab()
        val result = fetch(1).result!!
        waitUntil { text(tab, R.id.star_sign_content) == result.today!!.presummary }
        val today = result.today!!
        val blocks = listOf(R.id.ll_employment_luck, R.id.ll_love_luck, R.id.ll_fortune_luck, R.id.ll_work_fortune, R.id.ll_healthy_fortune)
        val texts = listOf(R.id.tv_employment_luck, R.id.tv_love_luck, R.id.tv_fortune_luck, R.id.tv_work_fortune, R.id.tv_healthy_fortune)
        // Each period's five texts in the same order as blocks and texts, so index i of each list
        // belongs to the i-th block.
        val week = result.week!!.let { listOf(it.job, it.love, it.money, it.career, it.health) }
        val month = result.month!!.let { listOf(it.job, it.love, it.money, it.career, it.health) }
        val year = result.year!!.let { listOf(it.job, it.love, it.money, it.career, it.health) }
        assertEquals(listOf(null, null), listOf(year[0], year[4])) // the API's year has no job or health text
        // The order matters: year hides the job and health blocks, and the week after it must show
        // them again; today and tomorrow both use week's texts.
        for ((radio, shown) in listOf("明日" to week, "今年" to year, "本周" to week, "本月" to month, "今日" to week)) {
            tapRadio(radio)
            // A null or empty text must give GONE and any other text VISIBLE; the radio label
            // serves as the assertion message.
            assertEquals(radio, shown.map { if (it.isNullOrEmpty()) View.GONE else View.VISIBLE }, blocks.map { tab.requireView().findViewById<View>(it).visibility })
            // Only the visible blocks are compared, against the non-empty texts in block order.
            assertEquals(radio, shown.filterNot { it.isNullOrEmpty() }, texts.filterIndexed { i, _ -> !shown[i].isNullOrEmpty() }.map { text(tab, it) })
            // Tomorrow has its own day values, so only the other periods must still show today's.
            if (radio != "明日") assertDay(tab, today.summary, today.love, today.money, today.career, today.health, today.star, today.color, today.number)
        }
    }

    /** A refused reply (here the API's answer to an unknown astroid) leaves the fortune unfilled: no stars, lucky items or texts. */
    @Test
    fun refusedReplyFillsNothing() {
        // Only the astroid in the form is changed; the rest of the request stays as the app sent
        // it.
        relay { it.replace(Regex("astroid=\\d+"), "astroid=13") }
        val tab = openTab()
        // The fragment exposes no completion signal, so its private fortuneJob is read by
        // reflection; once the job is complete, the unfilled views are final.
        val job = QMConstellationFragment::class.java.getDeclaredField("fortuneJob").apply { isAccessible = true }
        waitUntil { (job.get(tab) as Job?)?.isCompleted == true }
        assertEquals("白羊座", text(tab, R.id.star_sign_name))
        assertEquals(0f, tab.requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).rating)
        // The three lucky-item rows and the content text stay empty, without the labelled form
        // that assertDay expects.
        assertEquals(listOf("", "", "", ""), listOf(R.id.ll_star_sign_5, R.id.ll_star_sign_6, R.id.ll_star_sign_7, R.id.star_sign_content).map { text(tab, it) })
        assertEquals(View.GONE, tab.requireView().findViewById<View>(R.id.ll_love_luck).visibility)
    }

    private fun openTab(): QMConstellationFragment {
        // Reads the lazy property only for its side effect: the server starts and host.3 is set
        // before MainActivity uses it.
        fortuneUrl
        AgreementPrefs.setAgreementStatus(true)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        clickText(main, "星座")
        // single() fails if the tab produced no fragment of this type or more than one.
        return main.supportFragmentManager.fragments.filterIsInstance<QMConstellationFragment>().single()
    }

    private fun openPicker(tab: QMConstellationFragment): Activity {
        clickText(main, "切换星座")
        // peek leaves the intent queued, so a test can still take it with nextStartedActivity to
        // deliver the picker's result.
        val intent = shadowOf(main).peekNextStartedActivity()
        assertEquals(QMStarSelectActivity::class.java.name, intent.component!!.className)
        // Robolectric does not launch started activities itself, so the picker is built from the
        // intent the tab sent.
        return Robolectric.buildActivity(QMStarSelectActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun checkedRows(picker: Activity): List<Int> {
        val grid = picker.findViewById<RecyclerView>(R.id.recyclerView)
        // A row counts as checked when its iv_check mark is VISIBLE; the result lists the checked
        // rows' indexes in layout order.
        return (0 until grid.childCount).filter { grid.getChildAt(it).findViewById<View>(R.id.iv_check).visibility == View.VISIBLE }
    }

    /**
     * day holds, in order, four ratings as Int (summary, love, money, career), the health value,
     * then the lucky star, colour and number.
     */
    private fun assertDay(tab: QMConstellationFragment, vararg day: Any) {
        val view = tab.requireView()
        val ratings = listOf(R.id.star_sign_rating_1, R.id.star_sign_rating_2, R.id.star_sign_rating_3, R.id.star_sign_rating_4)
        // Ratings are floats on the bar, so the Int values are converted before they are compared.
        assertEquals(day.take(4).map { (it as Int).toFloat() }, ratings.map { view.findViewById<RatingBar>(it).rating })
        assertEquals(day[4], view.findViewById<ProgressBar>(R.id.star_sign_progress).progress)
        // Each lucky row reads as its label, two tab characters, then the value.
        assertEquals(listOf("贵人星座\t\t${day[5]}", "幸运颜色\t\t${day[6]}", "幸运数字\t\t${day[7]}"),
            listOf(R.id.ll_star_sign_5, R.id.ll_star_sign_6, R.id.ll_star_sign_7).map { text(tab, it) })
    }

    /** A radio button has no click listener of its own (clickText wants one): a tap checks it. */
    private fun tapRadio(text: String) {
        findText(main.window.decorView, text)!!.performClick()
        idle()
    }

    private fun text(tab: QMConstellationFragment, id: Int) = tab.requireView().findViewById<TextView>(id).text.toString()

    /** Puts a relay between the app and the stand-in that passes the request's form through [change] first. */
    private fun relay(change: (String) -> String) {
        // Read before host.3 is changed, so the relay forwards to the server and not to itself.
        val target = fortuneUrl
        // Port 0 lets the system pick a free loopback port; the request path is appended to the
        // target, so every endpoint is relayed.
        proxy = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                val reply = post(target + exchange.requestURI.path.removePrefix("/"), change(exchange.requestBody.readBytes().toString(Charsets.UTF_8)))
                // Always answers 200 with the relayed body and its exact length.
                exchange.sendResponseHeaders(200, reply.size.toLong())
                exchange.responseBody.use { it.write(reply) }
            }
            start()
        }
        // From here on, the app's requests go through the proxy until the @After step points
        // host.3 back.
        System.setProperty("host.3", "http://127.0.0.1:${proxy!!.address.port}/")
    }

    companion object {
        /** The signs in the jisu API's astroid order 1..12. */
        private val jisu = listOf("白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座")
        /**
         * Starts the server once per test class in this JVM and keeps the address it published in
         * host.3.
         */
        private val fortuneUrl: String by lazy { standin.StandIns.start(); System.getProperty("host.3") }

        /**
         * Posts a URL-encoded form and returns the raw reply body; HttpURLConnection's inputStream
         * throws on an error status instead.
         */
        private fun post(url: String, form: String): ByteArray = (URL(url).openConnection() as HttpURLConnection).run {
            doOutput = true
            setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            outputStream.use { it.write(form.toByteArray()) }
            inputStream.use { it.readBytes() }
        }

        /** What the stand-in answers today for [astroid], as the app parses it. */
        fun fetch(astroid: Int): AstroFortuneBean =
            Gson().fromJson(post(fortuneUrl + "astro/fortune", "appkey=YOUR_APP_KEY&astroid=$astroid").toString(Charsets.UTF_8), AstroFortuneBean::class.java)
    }
}
