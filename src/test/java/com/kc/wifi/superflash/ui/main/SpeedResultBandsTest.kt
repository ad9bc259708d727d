/*
 * Checks how FinishCSActivity, opened with from_statu 6, turns the speed stored in CSSourceConfig
 * into a speed line and a bandwidth band. Each result call sets the speed first and builds a new
 * activity, so every case reads a fresh screen.
 */
package com.kc.wifi.superflash.ui.main

import android.content.Intent
import android.widget.TextView
import app.agreement.CSSourceConfig
import com.kc.wifi.superflash.AppTest
import com.kc.wifi.superflash.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class SpeedResultBandsTest : AppTest() {
    private fun result(speed: Float): List<String> {
        CSSourceConfig.getInstance().speed = speed
        val intent = Intent(RuntimeEnvironment.getApplication(), FinishCSActivity::class.java).putExtra("from_statu", 6)
        val finish = Robolectric.buildActivity(FinishCSActivity::class.java, intent).setup().get()
        // Returns the speed text first and the band text second.
        return listOf(R.id.tv_finish_context, R.id.tv_style_ok).map { finish.findViewById<TextView>(it).text.toString() }
    }

    @Test
    fun measuredSpeedMapsToItsBandwidthBandEdgesIncluded() {
        // A band's lower edge belongs to that band: 9.99 gives 50MB, while 10 and 19.99 give 100MB
        // and 20 gives 200MB; speeds print with Float's text, so 10f shows as "10.0".
        assertEquals(listOf("9.99MB/S", "相当于50MB带宽"), result(9.99f))
        assertEquals(listOf("10.0MB/S", "相当于100MB带宽"), result(10f))
        assertEquals("相当于100MB带宽", result(19.99f)[1])
        assertEquals("相当于200MB带宽", result(20f)[1])
        assertEquals("相当于500MB带宽", result(50f)[1])
        assertEquals("相当于1000MB带宽", result(100f)[1])
        assertEquals("相当于1000MB带宽", result(150f)[1])
        // outside the code's table: no measured speed
        assertEquals(listOf("0.0MB/S", "相当于0MB带宽"), result(0f))
    }
}
