/*
 * Checks the battery screen against ACTION_BATTERY_CHANGED broadcasts. battery() sends a sticky
 * intent and runs the looper so the screen's receiver updates its texts. The intent carries a
 * level out of 100, the status, the health, millivolts and tenths of a degree. text reads a
 * TextView's string, and stage reports which of three charge-stage labels carries the highlight
 * colour. Each test opens or builds the screen first and then sends one or more broadcasts,
 * asserting after each.
 */
package com.kc.wifi.superflash.ui.multifun.battery

import android.content.Intent
import android.os.BatteryManager
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.kc.wifi.superflash.AppTest
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.idle
import com.kc.wifi.superflash.ui.multifun.openToolsTab
import com.kc.wifi.superflash.ui.multifun.tapAndFollow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class BatteryTest : AppTest() {

    /**
     * The system's sticky battery broadcast. A device hands the sticky intent to a new receiver after the screen's
     * launch has run; Robolectric would call onReceive inside registerReceiver (before onStart), so it is sent once
     * the screen is up, as the device would deliver it.
     */
    private fun battery(level: Int, status: Int, health: Int = BatteryManager.BATTERY_HEALTH_GOOD,
                        voltage: Int = 4012, temperature: Int = 312) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, voltage).putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion").putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_HEALTH, health)
        )
        // Lets the receiver's onReceive run before the caller asserts.
        idle()
    }

    private fun BatteryCSActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Which of the three charge stages is highlighted (0 = none). */
    private fun BatteryCSActivity.stage(): Int {
        val on = ContextCompat.getColor(this, R.color.textPrimary)
        // indexOfFirst gives -1 when no label has the highlight colour, so adding 1 turns "none"
        // into 0 and the first label into 1. If several were highlighted, the lowest would win.
        return listOf(R.id.tv_charge_1, R.id.tv_charge_2, R.id.tv_charge_3)
            .indexOfFirst { findViewById<TextView>(it).currentTextColor == on } + 1
    }

    @Test
    fun batteryScreenShowsTheBroadcastState() {
        val screen = tapAndFollow<BatteryCSActivity>(openToolsTab(), R.id.ll_battery)
        battery(55, BatteryManager.BATTERY_STATUS_CHARGING)
        assertEquals("55%", screen.text(R.id.tv_percent))
        assertEquals("55%", screen.text(R.id.tv_currb))
        // 4012 mV shows as 4.0V, and 312 tenths of a degree shows as 31°C.
        assertEquals("4.0V", screen.text(R.id.tv_voltage))
        assertEquals("31°C", screen.text(R.id.tv_temp))
        assertEquals("Li-ion", screen.text(R.id.tv_technology))
        assertEquals("健康优秀", screen.text(R.id.tv_health))
        // The expected times fit ten minutes per missing percent while charging: 45 % missing
        // gives 450 min, which is 7 h 30 min.
        assertEquals("预计需要7小时30分钟充满", screen.text(R.id.tv_time))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.iv_charge).visibility)
        // Charging at 55 %, below 80 %, highlights the first stage.
        assertEquals(1, screen.stage())
    }

    /** Charging: stage 1 below 80 %, 2 from 80 %, 3 and 已充满 at 100 %; on battery: time left, no stage. */
    @Test
    fun chargeStagesAndTimeFollowStatusAndLevel() {
        val screen = Robolectric.buildActivity(BatteryCSActivity::class.java).setup().get()
        battery(85, BatteryManager.BATTERY_STATUS_CHARGING)
        // 15 % missing at ten minutes each gives 150 min, which is 2 h 30 min.
        assertEquals("预计需要2小时30分钟充满", screen.text(R.id.tv_time))
        assertEquals(2, screen.stage())
        battery(100, BatteryManager.BATTERY_STATUS_FULL)
        assertEquals("已充满", screen.text(R.id.tv_time))
        assertEquals(3, screen.stage())
        battery(42, BatteryManager.BATTERY_STATUS_DISCHARGING)
        assertEquals("42%", screen.text(R.id.tv_percent))
        // Discharging, 42 % at ten minutes each gives 420 min, shown with a zero minute part.
        assertEquals("预计可用7小时0分钟", screen.text(R.id.tv_time))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.iv_charge).visibility)
        assertEquals(0, screen.stage())
    }

    /** Health: GOOD 健康优秀, COLD 健康良好, anything else 健康较差; voltage in volts, temperature in whole °C. */
    @Test
    fun healthVoltageAndTemperatureTexts() {
        val screen = Robolectric.buildActivity(BatteryCSActivity::class.java).setup().get()
        battery(60, BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_HEALTH_COLD, 3860, 55)
        assertEquals("健康良好", screen.text(R.id.tv_health))
        assertEquals("3.9V", screen.text(R.id.tv_voltage))
        // 55 tenths is 5.5 °C, shown as 5, and 468 tenths is 46.8 °C, shown as 46, so temperature
        // is cut, not rounded. Voltage is rounded to one decimal: 3860 mV gives 3.9V.
        assertEquals("5°C", screen.text(R.id.tv_temp))
        battery(61, BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_HEALTH_OVERHEAT, 4380, 468)
        assertEquals("健康较差", screen.text(R.id.tv_health))
        // 4380 mV rounds to 4.4V; overheat, like any health other than good or cold, reads as
        // poor.
        assertEquals("4.4V", screen.text(R.id.tv_voltage))
        assertEquals("46°C", screen.text(R.id.tv_temp))
    }
}
