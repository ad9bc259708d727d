/*
 * Drives the tools tab's screens under Robolectric: the compass, phone information, ruler, big
 * clock and big subtitle. openToolsTab, bringUp and tapAndFollow are also imported by the battery
 * and notes tests. openToolsTab accepts the agreement and opens the tab. bringUp builds an
 * activity and turns its window's app visibility on. tapAndFollow clicks a view, reads from the
 * shadow the activity that click started, and brings that activity up with the same intent. Each
 * test feeds the platform through shadows (sensor events, build fields, the system clock, display
 * qualifiers), advances the looper with idle so timers and animations run, and then reads the
 * resulting view state.
 */
package com.kc.wifi.superflash.ui.multifun

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewRootImpl
import android.widget.AnalogClock
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import app.agreement.AgreementPrefs
import com.kc.wifi.superflash.AppTest
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.clickText
import com.kc.wifi.superflash.idle
import com.kc.wifi.superflash.shownDialogs
import com.kc.wifi.superflash.ui.MainActivity
import com.kc.wifi.superflash.view.FlashTextView
import com.kc.wifi.superflash.view.GradientColorSeekBar
import com.kc.wifi.superflash.view.RulerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** MainActivity with the agreement accepted, on its tools tab (ll_three), as a user taps it. */
fun openToolsTab(): MainActivity {
    // Set before the activity is built, so MainActivity starts with the agreement already
    // accepted.
    AgreementPrefs.setAgreementStatus(true)
    val main = bringUp(MainActivity::class.java)
    main.findViewById<View>(R.id.ll_three).performClick()
    // Runs the looper work left by the click, so the tab is showing before callers tap its tiles.
    idle()
    return main
}

/**
 * Brings up [cls] as the system does. Robolectric leaves a new activity window's app visibility off (its views see
 * window visibility GONE, so a TextClock never ticks); on a device the window manager turns it on once the window is
 * shown, so the test does that here.
 */
fun <T : Activity> bringUp(cls: Class<T>, intent: Intent? = null): T {
    val activity = Robolectric.buildActivity(cls, intent).setup().get()
    (activity.window.decorView.parent as ViewRootImpl).dispatchAppVisibility(true)
    idle()
    return activity
}

/** Taps a tile (or any view) of [from] and brings up the activity it starts, as the system would. */
fun <T : Activity> tapAndFollow(from: Activity, viewId: Int, view: View = from.findViewById(viewId)): T {
    // performClick returns false when the view has no click listener, so a tile that does nothing
    // fails here rather than later.
    assertTrue(view.performClick())
    idle()
    // Consumes the next activity the source started; if the click started nothing, the component
    // lookup on the next line fails.
    val intent = shadowOf(from).nextStartedActivity
    @Suppress("UNCHECKED_CAST")
    return bringUp(Class.forName(intent.component!!.className) as Class<T>, intent)
}

class ToolsTabTest : AppTest() {

    private fun sensorManager() = RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java)

    /**
     * Sends one orientation event to the listeners on the shadow sensor manager: the first value
     * is the azimuth in degrees, and the other two values are zero.
     */
    private fun turnTo(sensor: Sensor, azimuth: Float) {
        shadowOf(sensorManager()).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(azimuth, 0f, 0f)).build()
        )
    }

    @Test
    fun compassDialTurnsToAzimuth() {
        // The sensor is added before the compass screen starts, so the screen has an orientation
        // sensor to register with.
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION)
        shadowOf(sensorManager()).addSensor(sensor)
        val compass = tapAndFollow<CompassCSActivity>(openToolsTab(), R.id.iv_compass)
        turnTo(sensor, 90f)
        idle(1000)
        // The dial turns against the heading: an azimuth of 90° leaves it at -90° once a second of
        // looper time has run.
        assertEquals(-90f, compass.findViewById<ImageView>(R.id.iv_bmap).rotation, 0.01f)
    }

    /** The dial takes the short way across north, ignores changes under 1°, and stops listening when paused. */
    @Test
    fun compassTurnsShortWayAndListensOnlyWhileShown() {
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION)
        shadowOf(sensorManager()).addSensor(sensor)
        // Built straight from a controller rather than through the tab, so the test can pause it
        // at the end.
        val controller = Robolectric.buildActivity(CompassCSActivity::class.java).setup()
        val dial = controller.get().findViewById<ImageView>(R.id.iv_bmap)
        // Folds any rotation into 0..360: for -350, (-350 % 360 + 360) % 360 = 10; for -370, (-10
        // + 360) % 360 = 350.
        fun heading() = (dial.rotation % 360 + 360) % 360
        turnTo(sensor, 350f)
        idle(1000)
        assertEquals(10f, heading(), 0.01f)
        turnTo(sensor, 10f)
        idle(1000)
        assertEquals(-370f, dial.rotation, 0.01f) // from -350 on 20° through north, not 340° back through south
        assertEquals(350f, heading(), 0.01f)
        val settled = dial.rotation
        // This is 0.5° past the last reading, under the 1° threshold, so the rotation must stay
        // where it settled.
        turnTo(sensor, 10.5f)
        idle(1000)
        assertEquals(settled, dial.rotation, 0.01f)
        controller.pause()
        // After onPause the activity must no longer be registered as a sensor listener.
        assertFalse(shadowOf(sensorManager()).hasListener(controller.get()))
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun phoneInfoShowsScreenUptimeAndDevice() {
        ShadowBuild.setManufacturer("Xiaomi")
        ShadowBuild.setModel("M2012K11AC")
        ShadowBuild.setVersionRelease("13")
        // Uptime of one day, two hours and three minutes; the screen shows it in day, hour and
        // minute units.
        ShadowSystemClock.advanceBy(Duration.ofDays(1).plusHours(2).plusMinutes(3))
        val info = tapAndFollow<PhoneStateCSActivity>(openToolsTab(), R.id.ll_phone_state)
        fun text(id: Int) = info.findViewById<TextView>(id).text.toString()
        // 360×640 dp at xxhdpi (3×) is 1080×1920 px. At 480 dpi the diagonal of sqrt(1080² +
        // 1920²) ≈ 2203 px is about 4.59 in, shown as 4.6IN.
        assertEquals("1080×1920", text(R.id.tv_fbl))
        assertEquals("4.6IN", text(R.id.tv_size))
        assertEquals("1天2小时3分钟", text(R.id.tv_clock_time))
        assertEquals("Xiaomi", text(R.id.tv_mau))
        assertEquals("M2012K11AC", text(R.id.tv_modle))
        // The version text comes from Build.VERSION.RELEASE, which the shadow set to 13 above.
        assertEquals(Build.VERSION.RELEASE, text(R.id.tv_version))
        assertEquals("13", text(R.id.tv_version))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun rulerDrawsMillimetreScaleForDensity() {
        val ruler = tapAndFollow<RulerCSActivity>(openToolsTab(), R.id.iv_ruler).findViewById<RulerView>(R.id.rulerView)
        // 480 dpi divided by 25.4 mm per inch is about 18.9 px per mm.
        val pxPerMm = ruler.resources.displayMetrics.xdpi / 25.4f
        assertEquals(480f / 25.4f, pxPerMm, 0.01f)
        // Real pixels are painted only because the test runs in native graphics mode.
        val bitmap = Bitmap.createBitmap(ruler.width, ruler.height, Bitmap.Config.ARGB_8888)
        ruler.draw(Canvas(bitmap))
        // Each check names a millimetre line by y, rounded so it lands on the line, and a length
        // along the tick by x from the left edge. A pixel counts as drawn when its alpha is over
        // 128.
        fun dark(x: Float, y: Float) = Color.alpha(bitmap.getPixel(x.toInt(), Math.round(y))) > 128
        // cm ticks are 6 mm long, half-cm ticks 4 mm, mm ticks 2.5 mm
        assertTrue(dark(5 * pxPerMm, 10 * pxPerMm))
        assertTrue(dark(3 * pxPerMm, 5 * pxPerMm) && !dark(5 * pxPerMm, 5 * pxPerMm))
        assertTrue(dark(2 * pxPerMm, 7 * pxPerMm) && !dark(3 * pxPerMm, 7 * pxPerMm))
        // 7.5 mm lies between two millimetre lines, so even 1 mm in from the edge is blank there.
        assertFalse(dark(1 * pxPerMm, 7.5f * pxPerMm))
    }

    @Test
    fun bigClockShowsTurnedAnalogClockInLandscape() {
        val clock = tapAndFollow<BigClockCSActivity>(openToolsTab(), R.id.ll_dpsz)
        // The clock screen requests landscape as soon as it is created.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, clock.requestedOrientation)
        idle(100)
        // After 100 ms of looper time, the analog clock stands turned a quarter turn.
        assertEquals(90f, clock.findViewById<AnalogClock>(R.id.analogClock1).rotation, 0.01f)
        clock.findViewById<View>(R.id.iv_back).performClick()
        // The back icon finishes the clock screen.
        assertTrue(clock.isFinishing)
    }

    @Test
    fun bigSubtitleSettingsSetTextSizeColourAndEffect() {
        val subtitle = tapAndFollow<BigSubtitleCSActivity>(openToolsTab(), R.id.ll_dpzm)
        val flash = subtitle.findViewById<FlashTextView>(R.id.flash_tv)
        subtitle.findViewById<View>(R.id.iv_sett).performClick()
        idle()
        // single() fails unless exactly one dialog is showing after the settings tap.
        val dialog = shownDialogs().single()
        val et = dialog.findViewById<EditText>(R.id.et_subtitle)
        // The edit box opens with the subtitle's current text, here the default text.
        assertEquals("大屏字幕", et.text.toString())
        et.setText("欢迎光临")
        // Setting progress runs the bar's change listener, which labels progress 80 as 100. The
        // same 100 is later applied in sp.
        dialog.findViewById<SeekBar>(R.id.sb_size).progress = 80
        assertEquals("100", dialog.findViewById<TextView>(R.id.tv_size_value).text.toString())
        dialog.findViewById<View>(R.id.rb_blink).performClick()
        clickText(subtitle, "确定")
        assertTrue(shownDialogs().isEmpty())
        assertEquals("欢迎光临", flash.text.toString())
        // 100 sp is converted with the screen's own metrics, so the check holds at any density.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 100f, flash.resources.displayMetrics), flash.textSize, 0.01f)
        assertEquals(Color.WHITE, flash.currentTextColor)
        // Blink mode hides the text after 500 ms (alpha 0) and shows it again after another 500
        // ms.
        idle(500)
        assertEquals(0f, flash.alpha)
        idle(500)
        assertEquals(1f, flash.alpha)
    }

    /** An empty text keeps the old one; the colour comes from the gradient bar; 滚动 scrolls the text. */
    @Test
    fun subtitleEmptyTextKeepsOldAndColourBarAndScroll() {
        // Built directly, so the subtitle holds its default text when the dialog opens.
        val subtitle = Robolectric.buildActivity(BigSubtitleCSActivity::class.java).setup().get()
        val flash = subtitle.findViewById<FlashTextView>(R.id.flash_tv)
        subtitle.findViewById<View>(R.id.iv_sett).performClick()
        idle()
        val dialog = shownDialogs().single()
        dialog.findViewById<EditText>(R.id.et_subtitle).setText("")
        val bar = dialog.findViewById<GradientColorSeekBar>(R.id.color_bar)
        // a colour set before the bar is first drawn
        bar.setProgress(0.5f)
        // The preview swatch takes the bar's selected colour straight away, without any drawing.
        assertEquals(bar.selectColor, (dialog.findViewById<View>(R.id.v_color).background as ColorDrawable).color)
        val root = dialog.window!!.decorView
        root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
        // red, yellow, green, ... spread evenly: green sits a third of the way along the thumb's path
        val thumb = (20 * bar.resources.displayMetrics.density).toInt()
        // The thumb is 20 dp. At density 3 it is 60 px, so on a bar 900 px wide green sits at 30 +
        // 840 / 3 = 310 px.
        val green = thumb / 2 + (bar.width - thumb) / 3f
        // A single ACTION_DOWN at half the bar's height picks the colour; no move or up event
        // follows.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, green, bar.height / 2f, 0))
        dialog.findViewById<View>(R.id.rb_scroll).performClick()
        clickText(subtitle, "确定")
        // The empty entry left the old text in place.
        assertEquals("大屏字幕", flash.text.toString())
        assertEquals(Color.GREEN, flash.currentTextColor)
        val start = flash.scrollX
        idle(500)
        // Scroll mode moves scrollX forward within half a second.
        assertTrue(flash.scrollX > start)
    }
}
