/*
 * Runs the speed test from two places and also checks the speed history and the ping probe. The
 * two places are the Wi-Fi tab's net-speed tile, which opens its own screen, and the main
 * activity's speed tab. Tests watch SpeedViewModel's resultSink through record, which keeps every
 * (stage, figure) pair. Stage 3 carries the ping and stage 5 the live speed in KB/s, and tests
 * wait for stage 6 before asserting. follow checks which activity a screen started and brings it
 * up, attaching the recorder before setup. The time kept under net_time decides whether the tile
 * skips measuring and goes straight to the result page. Tests that point host.4 at a local port
 * restore it in finally.
 */
package com.kc.wifi.superflash.ui.netspeed

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import app.agreement.AgreementPrefs
import app.agreement.CSSourceConfig
import app.net.speedtest.SizeUtils
import app.net.speedtest.SpeedViewModel
import app.wifi.feature.home.speed.NetworkProbe
import app.wifi.feature.home.speed.SpeedTestData
import com.blankj.utilcode.util.SPUtils
import com.kc.wifi.superflash.AppTest
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.clickText
import com.kc.wifi.superflash.dialog.DeleteNetSpeedDialogCS
import com.kc.wifi.superflash.idle
import com.kc.wifi.superflash.latestToast
import com.kc.wifi.superflash.shownDialogs
import com.kc.wifi.superflash.ui.MainActivity
import com.kc.wifi.superflash.ui.main.FinishCSActivity
import com.kc.wifi.superflash.visibleTexts
import com.kc.wifi.superflash.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.Date

class SpeedTestJobsTest : AppTest() {
    @Before
    fun reset() {
        standin.StandIns.start()
        AgreementPrefs.setAgreementStatus(true)
        NetSpeedHistoryUtils.removeAll()
    }

    private fun <T : Activity> follow(from: Activity, type: Class<T>, seen: MutableList<Pair<Int, Int>>? = null): T {
        // Fails with "nothing started" when the source started no activity. The started class must
        // then match the requested type exactly.
        val intent = checkNotNull(shadowOf(from).nextStartedActivity) { "nothing started" }
        assertEquals(type.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(type, intent)
        // The observer is attached before setup, because the screen may publish stages while it is
        // being created.
        seen?.let { record(screen.get() as ViewModelStoreOwner, it) }
        return screen.setup().get()
    }

    private fun text(root: Activity, id: Int) = root.findViewById<TextView>(id).text.toString()

    /** Records the stages the screen's observer is handed, with their figures (ping ms, KB/s), in order. */
    private fun record(owner: ViewModelStoreOwner, seen: MutableList<Pair<Int, Int>> = mutableListOf()): MutableList<Pair<Int, Int>> {
        // observeForever is never removed, so the list keeps growing for the rest of the test.
        // LiveData also hands an already set value to a new observer at once.
        ViewModelProvider(owner).get(SpeedViewModel::class.java).resultSink.observeForever { seen += it.stage to it.speed }
        return seen
    }

    /**
     * Takes the latest figure for a stage, since a stage may be posted more than once. Throws,
     * listing every pair seen, when the stage never came.
     */
    private fun List<Pair<Int, Int>>.at(stage: Int) = checkNotNull(lastOrNull { it.first == stage }) { "no stage $stage in $this" }.second

    /** What the speed screens show for a speed in KB/s. */
    private fun shown(kbPerSecond: Int) = SizeUtils.formatDouble(SizeUtils.formartkbSize(kbPerSecond.toLong()).value)

    /**
     * The heading is the second child of the speed value's parent, so this depends on that order
     * in the layout.
     */
    private fun heading(a: Activity) = ((a.findViewById<View>(R.id.tv_up_speed).parent as ViewGroup).getChildAt(1) as TextView).text

    private fun gauge(activity: Activity): Int {
        val view = activity.findViewById<View>(R.id.speedTestView)
        // Reads the gauge's private creditValue by reflection, so it can be compared with the live
        // KB/s figure.
        return view.javaClass.getDeclaredField("creditValue").apply { isAccessible = true }.getInt(view)
    }

    private fun speedTab(): Pair<MainActivity, NetSpeedCSFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_two).performClick()
        idle()
        // single() requires exactly one NetSpeedCSFragment attached after switching to the second
        // tab.
        return main to main.supportFragmentManager.fragments.filterIsInstance<NetSpeedCSFragment>().single()
    }

    @Test
    fun wifiTabSpeedTestMeasuresThenShowsResultAndReopensResultWithinFiveMinutes() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_net_speed).performClick()
        val seen = mutableListOf<Pair<Int, Int>>()
        val test = follow(main, NetSpeedCSActivity::class.java, seen)

        // Waits up to 15 s for stage 6. By then the ping and live stages have been recorded.
        waitUntil(15_000) { seen.any { it.first == 6 } }
        val ping = seen.at(3)
        assertTrue(ping >= 1)
        assertEquals("$ping", text(test, R.id.tv_nds))
        val live = seen.at(5)
        assertTrue(live > 0)
        assertEquals(shown(live), text(test, R.id.tv_speed))
        assertEquals(shown(live), text(test, R.id.tv_up_speed))
        // The gauge holds the same live figure in KB/s as the text.
        assertEquals(live, gauge(test))
        assertTrue(seen.last().second > 0)

        idle(500)
        // Half a second after the run, the test screen starts the result page and finishes itself.
        val finish = follow(test, FinishCSActivity::class.java)
        assertTrue(test.isFinishing)
        assertEquals("网络测速", text(finish, R.id.tv_common_title))
        // The result shows KB/s divided by 1024, formatted, then printed as a float. For 300 KB/s:
        // 0.293, formatted 0.29, shown as 0.29MB/S.
        assertEquals(SizeUtils.formatDouble(live / 1024.0).toFloat().toString() + "MB/S", text(finish, R.id.tv_finish_context))
        assertTrue(text(finish, R.id.tv_style_ok).matches(Regex("相当于\\d+MB带宽")))
        // the next start of the app reads it again
        assertEquals(SizeUtils.formatDouble(live / 1024.0).toFloat(), CSSourceConfig().speed)

        idle(1000)
        // A second tap only a second later falls within five minutes of the stored run. The test
        // screen therefore finishes at once and forwards to the result page.
        main.findViewById<View>(R.id.ll_net_speed).performClick()
        val again = follow(main, NetSpeedCSActivity::class.java)
        assertTrue(again.isFinishing)
        follow(again, FinishCSActivity::class.java)
    }

    @Test
    fun fiveMinuteShortcutCountsFromTheLastTest() {
        // 4 min 59 s ago is still inside the five minutes, so the screen forwards to the result
        // page and finishes.
        SPUtils.getInstance().put("net_time", Date().time - 4 * 60 * 1000 - 59 * 1000)
        val recent = Robolectric.buildActivity(NetSpeedCSActivity::class.java).setup().get()
        assertTrue(recent.isFinishing)
        assertEquals(FinishCSActivity::class.java.name, shadowOf(recent).nextStartedActivity.component!!.className)

        // 5 min 1 s ago is past the limit, so the screen stays open and starts nothing.
        SPUtils.getInstance().put("net_time", Date().time - 5 * 60 * 1000 - 1000)
        val old = Robolectric.buildActivity(NetSpeedCSActivity::class.java).setup().get()
        assertFalse(old.isFinishing)
        assertNull(shadowOf(old).nextStartedActivity)
    }

    @Test
    fun speedTabTestShowsMeasuredFiguresSavesHistoryAndOpensResult() {
        val (main, tab) = speedTab()
        // The fragment is the view model's store owner here, so the recorder watches the tab's own
        // SpeedViewModel.
        val seen = record(tab)
        clickText(main, "开始测速")
        // While running, the start button's label changes to the in-progress text.
        assertEquals("测速中...", text(main, R.id.tv_start))

        waitUntil(15_000) { seen.any { it.first == 6 } }
        val ping = seen.at(3)
        val live = seen.at(5)
        assertTrue(ping >= 1 && live > 0)
        assertEquals("$ping", text(main, R.id.tv_nds))
        assertEquals(shown(live), text(main, R.id.tv_speed))
        assertEquals(shown(live), text(main, R.id.tv_up_speed))

        idle(500)
        // Half a second after stage 6 the tab toasts, restores its button, saves one history entry
        // and opens its result page.
        assertEquals("测速完成", latestToast())
        assertEquals("开始测速", text(main, R.id.tv_start))
        val saved = NetSpeedHistoryUtils.getHistoryList().single()
        assertEquals(shown(live), saved.downSpeed)
        assertEquals("$ping", saved.nds)
        val result = follow(main, NetSpeedFinishCSActivity::class.java)
        assertEquals(shown(live), text(result, R.id.tv_up_speed))
        // The result's second speed field shows the saved upSpeed as it was stored.
        assertEquals(saved.upSpeed, text(result, R.id.tv_down_speed))
        assertEquals("$ping", text(result, R.id.tv_nds))
        assertEquals(saved.createTime, text(result, R.id.tv_create_time))
        assertEquals(CSSourceConfig.getInstance().wifiName, text(result, R.id.tv_wifi_name))
        // the measured figure stands under the download heading, as in the history's columns
        assertEquals("下载速度", heading(main))
        assertEquals("下载速度", heading(result))
    }

    @Test
    fun speedTabRecordsTheSpeedInMegabytesForTheWifiTabsResultPage() {
        val (main, tab) = speedTab()
        clickText(main, "开始测速")
        val test = ViewModelProvider(tab).get(SpeedViewModel::class.java)
        test.cancelled = true
        // With cancelled set, the test writes stage 5 with 300 KB/s into the sink by hand, and the
        // tab's observer shows it.
        test.resultSink.value = SpeedTestData().apply { stage = 5; speed = 300 }
        assertEquals(shown(300), text(main, R.id.tv_speed))

        // A run one minute ago makes the Wi-Fi tile go straight to the result page.
        SPUtils.getInstance().put("net_time", Date().time - 60_000)
        main.findViewById<View>(R.id.ll_one).performClick()
        idle()
        main.findViewById<View>(R.id.ll_net_speed).performClick()
        val finish = follow(follow(main, NetSpeedCSActivity::class.java), FinishCSActivity::class.java)
        // 300 / 1024 is 0.293, shown as 0.29MB/S, so the tab stored the live figure in megabytes
        // for that page.
        assertEquals("0.29MB/S", text(finish, R.id.tv_finish_context))
    }

    @Test
    fun speedTabRefusesWithoutNetwork() {
        val (main, _) = speedTab()
        val cm = main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the tab refuses with a toast, keeps its button text and starts
        // nothing.
        shadowOf(cm).setActiveNetworkInfo(null)
        clickText(main, "开始测速")
        assertEquals("当前无网络，请连接网络", latestToast())
        assertEquals("开始测速", text(main, R.id.tv_start))
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun unreachableHostGivesNoPingAndNoSpeed() {
        val host = System.getProperty("host.4")
        // Opening and closing a socket on port 0 yields a free local port with nothing listening
        // on it.
        val closed = java.net.ServerSocket(0).use { it.localPort }
        System.setProperty("host.4", "http://127.0.0.1:$closed/")
        try {
            val screen = Robolectric.buildActivity(NetSpeedCSActivity::class.java)
            val seen = record(screen.get())
            val test = screen.setup().get()
            waitUntil(15_000) { seen.any { it.first == 6 } }
            assertEquals("0.00", text(test, R.id.tv_nds))
            // With no ping the text is 0.00, and every figure from stage 5 on is 0.
            assertEquals(listOf(0), seen.filter { it.first >= 5 }.map { it.second }.distinct())
            idle(500)
            val finish = follow(test, FinishCSActivity::class.java)
            assertEquals("0.0MB/S", text(finish, R.id.tv_finish_context))
            // A zero speed gives 0.0MB/S and a bandwidth of 0.
            assertEquals("相当于0MB带宽", text(finish, R.id.tv_style_ok))
        } finally {
            System.setProperty("host.4", host)
        }
    }

    @Test
    fun pingKeepsTheAttemptsThatConnectWhenOneTimesOut() {
        val host = System.getProperty("host.4")
        // a host that accepts nothing: its queue takes two connections, the third one times out
        java.net.ServerSocket(0, 1).use { busy ->
            System.setProperty("host.4", "http://127.0.0.1:${busy.localPort}/")
            try {
                // The attempts that did connect still count, so the measured ping is at least 1 ms
                // although one attempt timed out.
                assertTrue(NetworkProbe.measure() >= 1)
            } finally {
                System.setProperty("host.4", host)
            }
        }
    }

    @Test
    fun historyListsNewestFirstAndDeleteEmptiesItAfterAsking() {
        // Two entries are added oldest first; the list must show them the other way round.
        NetSpeedHistoryUtils.addNetSpeed(NetSpeedBean().apply { createTime = "2024-01-01 10:00"; downSpeed = "1.50"; upSpeed = "7"; nds = "12" })
        NetSpeedHistoryUtils.addNetSpeed(NetSpeedBean().apply { createTime = "2024-01-02 11:00"; downSpeed = "3.25"; upSpeed = "4"; nds = "8" })
        val (main, _) = speedTab()
        main.findViewById<View>(R.id.iv_history).performClick()
        val history = follow(main, NetSpeedHistoryCSActivity::class.java)
        val list = history.findViewById<RecyclerView>(R.id.recycler_view)
        // Measured and laid out by hand so the list binds its rows before they are read.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val rows = (0 until list.childCount).map { visibleTexts(list.getChildAt(it)) }
        // Each row reads time, down speed, up speed and ping, newest entry first.
        assertEquals(listOf(listOf("2024-01-02 11:00", "3.25", "4", "8"), listOf("2024-01-01 10:00", "1.50", "7", "12")), rows)
        val delete = history.findViewById<View>(R.id.iv_delete)
        assertEquals(View.VISIBLE, delete.visibility)

        delete.performClick()
        idle()
        assertTrue(shownDialogs().single() is DeleteNetSpeedDialogCS)
        clickText(history, "取消")
        assertTrue(shownDialogs().isEmpty())
        // Cancel closes the dialog and both entries remain.
        assertEquals(2, NetSpeedHistoryUtils.getHistoryList().size)

        idle(1000)
        delete.performClick()
        idle()
        clickText(history, "确定")
        assertTrue(shownDialogs().isEmpty())
        // Confirming empties the stored history.
        assertTrue(NetSpeedHistoryUtils.getHistoryList().isEmpty())
        // With no history the delete icon is hidden, and the empty-list text shows once the list
        // is laid out again.
        assertEquals(View.GONE, delete.visibility)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertTrue(visibleTexts(history.window.decorView).contains("暂无测速记录"))
    }

    @Test
    fun historyKeepsTheTwentyNewest() {
        (1..21).forEach { n -> NetSpeedHistoryUtils.addNetSpeed(NetSpeedBean().apply { nds = "$n" }) }
        val kept = NetSpeedHistoryUtils.getHistoryList().map { it.nds }
        // 21 are added and only the first is dropped: the list keeps 20, newest first, so the nds
        // values run 21 down to 2.
        assertEquals((21 downTo 2).map { "$it" }, kept)
    }
}
