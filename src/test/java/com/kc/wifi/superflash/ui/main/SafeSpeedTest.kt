/*
 * Checks the safety-test screen SafeSpeedCSActivity, reached from the WiFi tab: its progress
 * animation, the hand-off to FinishCSActivity, and the five-minute reuse of the last result, whose
 * time is kept in SPUtils under safe_speed_time. The progress test pauses the Choreographer so
 * animation frames run only as frames() advances the clock. The @After step unpauses it for the
 * tests that follow. Device.reset gives each test fresh WiFi state.
 */
package com.kc.wifi.superflash.ui.main

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.kc.wifi.superflash.AppTest
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.clickText
import com.kc.wifi.superflash.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.util.Date

class SafeSpeedTest : AppTest() {
    @Before
    fun device() {
        Device.reset()
    }

    @After
    fun framesFollowIdle() = ShadowChoreographer.setPaused(false)

    private fun openSafetyTest(): SafeSpeedCSActivity {
        val tab = startWifiTab()
        clickText(tab, "安全测试")
        return follow(tab, SafeSpeedCSActivity::class.java)
    }

    /** Lets [ms] pass frame by frame (the animation advances only as the clock does). */
    private fun frames(ms: Long) = repeat((ms / 50).toInt()) { idle(50) }

    @Test
    fun progressRunsToTheResult() {
        ShadowChoreographer.setPaused(true)
        val test = openSafetyTest()
        val percent = test.findViewById<TextView>(R.id.tv_per)
        frames(1400)
        // Midway through the animation the percent must lie between 30 and 70, a range wide enough
        // to absorb frame timing.
        assertTrue(percent.text.toString(), percent.text.toString().removeSuffix("%").toInt() in 30..70)
        frames(1500)
        assertEquals("100%", percent.text.toString())
        assertEquals(View.INVISIBLE, percent.visibility)
        assertEquals("正在扫描已安装的应用…", test.findViewById<TextView>(R.id.tv_battery_text2).text)
        // At 100% the screen has not yet moved on; it opens the result only 150 ms later.
        assertNull(shadowOf(test).peekNextStartedActivity())

        frames(150)
        assertTrue(test.isFinishing)
        val result = follow(test, FinishCSActivity::class.java)
        // from_statu 5 is what the safety test passes to FinishCSActivity, which then shows the
        // safety-test texts.
        assertEquals(5, result.intent.getIntExtra("from_statu", 0))
        assertTrue(texts(result).containsAll(listOf("安全测试", "检测完成", "该网络未发生安全隐患")))
    }

    @Test
    fun withinFiveMinutesOfTheLastTestTheResultOpensAtOnceAndTheFiveMinutesStartAgain() {
        // A last test four minutes ago is inside the five-minute window, so the screen finishes at
        // once and opens the result.
        SPUtils.getInstance().put("safe_speed_time", Date().time - 4 * 60_000)
        var test = openSafetyTest()
        assertTrue(test.isFinishing)
        follow(test, FinishCSActivity::class.java)
        // Opening the result this way still rewrites safe_speed_time to the current time.
        assertTrue(Date().time - SPUtils.getInstance().getLong("safe_speed_time") < 60_000)

        // Six minutes ago is outside the window: the animation runs again and no result opens yet,
        // but the time is still rewritten on entry.
        SPUtils.getInstance().put("safe_speed_time", Date().time - 6 * 60_000)
        idle(1000)
        test = openSafetyTest()
        assertFalse(test.isFinishing)
        assertNull(shadowOf(test).peekNextStartedActivity())
        assertTrue(Date().time - SPUtils.getInstance().getLong("safe_speed_time") < 60_000)
    }
}
