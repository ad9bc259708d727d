package com.kc.wifi.superflash.ui.mine

import android.app.Activity
import android.view.View
import app.agreement.AgreementPrefs
import app.agreement.CSSourceConfig
import com.kc.wifi.superflash.AppTest
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.idle
import com.kc.wifi.superflash.ui.MainActivity
import com.kc.wifi.superflash.util.ActivityUtil
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.BackendServer
import standin.StandIns

/** Tests of the jobs that use the backend: the stand-in runs with backend.json's data; app state of earlier tests is reset. */
abstract class BackendTest : AppTest() {
    @Before
    fun resetBackend() {
        StandIns.start()
        // Tests edit the loaded data, so each test reads backend.json afresh.
        BackendServer.data = BackendServer.load()
        BackendServer.feedbacks.clear()
        System.setProperty("host.1", BackendServer.baseUrl)
        // The agreement starts unaccepted. startMain accepts it.
        AgreementPrefs.setAgreementStatus(false)
        // Personalisation starts on because a test turns it off.
        CSSourceConfig.getInstance().isEnabled = true
        // Activities left by earlier tests would otherwise be closed by, or counted in, this test.
        ActivityUtil.getInstance().finishAllActivity()
    }

    /** Builds the activity [from] has started, as the system would bring it up. */
    fun follow(from: Activity): Activity {
        val intent = checkNotNull(shadowOf(from).nextStartedActivity) { "nothing started" }
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    /** MainActivity, as after the splash on a later start. */
    fun startMain(): MainActivity {
        // Setting acceptance here skips the agreement flow, as on a later start.
        AgreementPrefs.setAgreementStatus(true)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
    }

    /** MainActivity with the Mine tab tapped. */
    fun openMine(main: MainActivity = startMain()): MainActivity {
        main.findViewById<View>(R.id.ll_four).performClick()
        idle()
        return main
    }

    /** Points the app's backend host at a port where nothing listens. */
    fun serverDown() = System.setProperty("host.1", "http://127.0.0.1:1/")
}
