package com.kc.wifi.superflash

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as Android does (CSMyApplication, then the manifest's launcher activity), with the stand-in
 * servers of stubs/ running, and shows what is on screen: prints the visible texts and writes the window as a PNG.
 * Not a test (surefire's default run skips it): `mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 * -Dapp.taps=同意,工具 taps those texts in turn, waiting -Dapp.wait milliseconds (default 3000) after each step;
 * -Dapp.png sets the picture's path (default target/screen.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val wait = System.getProperty("app.wait", "3000").toLong()

    @Test
    fun start() {
        standin.StandIns.start()
        val app = RuntimeEnvironment.getApplication()
        var activity = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        activity = settle(activity)
        System.getProperty("app.taps", "").split(',').filter { it.isNotBlank() }.forEach {
            clickText(activity, it.trim())
            activity = settle(activity)
        }
        val roots = screenRoots(activity)
        println("== ${activity.javaClass.simpleName}" + shownDialogs().joinToString("") { " + " + it.javaClass.simpleName })
        roots.flatMap { visibleTexts(it) }.forEach { println(it) }
        val png = File(System.getProperty("app.png", "target/screen.png"))
        png.absoluteFile.parentFile.mkdirs()
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        roots.drop(1).forEach { dialog ->
            canvas.drawColor(Color.argb(96, 0, 0, 0))
            canvas.save()
            canvas.translate((decor.width - dialog.width) / 2f, (decor.height - dialog.height) / 2f)
            dialog.draw(canvas)
            canvas.restore()
        }
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screen written to ${png.absolutePath}")
    }

    private fun launch(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Lets time pass, then follows the activities started meanwhile, as the system would bring them up. */
    private fun settle(start: Activity): Activity {
        var activity = start
        waitFor(wait)
        while (true) {
            val next = shadowOf(activity).nextStartedActivity ?: return activity
            if (next.component == null) {
                println("== asked Android for: ${next.action} ${next.dataString ?: ""} ${next.type ?: ""}")
                return activity
            }
            activity = launch(next)
            waitFor(wait)
        }
    }

    private fun waitFor(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            idle(100)
            Thread.sleep(20)
        }
    }
}
