package com.kc.wifi.superflash.ui.splash

import android.app.Activity
import com.kc.wifi.superflash.AppTest
import com.kc.wifi.superflash.app.CSMyApplication
import com.kc.wifi.superflash.idle
import com.kc.wifi.superflash.shownDialogs
import com.kc.wifi.superflash.visibleTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class AppStartTest : AppTest() {
    @Test
    fun launcherShowsAgreementDialogOnFirstRun() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is CSMyApplication)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val type = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        assertEquals(SplashActivityZs::class.java, type)

        Robolectric.buildActivity(type, launch).setup()
        idle()

        val dialog = shownDialogs().single()
        assertTrue(dialog is AgreementDialog)
        val texts = visibleTexts(dialog.window!!.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("同意", "不同意")))
    }
}
