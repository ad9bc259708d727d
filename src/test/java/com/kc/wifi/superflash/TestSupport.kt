package com.kc.wifi.superflash

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/**
 * Base of the tests: each test gets a new CSMyApplication, as a new process would. After a test its Koin is
 * stopped (onCreate starts it in the JVM-wide context), and Blankj's utilities drop the application and the
 * preferences they keep in statics, so that the next test's application starts them again; FileProvider forgets the
 * folders it found under this test's application.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @After
    fun stopApp() {
        stopKoin()
        ReflectionHelpers.setStaticField(Utils::class.java, "sApp", null)
        ReflectionHelpers.getStaticField<MutableMap<*, *>>(SPUtils::class.java, "SP_UTILS_MAP").clear()
        ReflectionHelpers.getStaticField<MutableMap<*, *>>(FileProvider::class.java, "sCache").clear()
    }
}

/** Runs the main looper's tasks that are due within [ms] of fake time. */
fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Waits (real time, main looper running) until [done] holds: for network and IO-thread work. */
fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

fun shownDialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

/** The root views on screen: the activity's window, then the dialogs over it. */
fun screenRoots(activity: Activity): List<View> = listOf(activity.window.decorView) + shownDialogs().mapNotNull { it.window?.decorView }

fun visibleTexts(root: View): List<String> = when {
    !root.isShown -> emptyList()
    root is TextView -> listOf(root.text.toString()).filter { it.isNotBlank() }
    root is ViewGroup -> (0 until root.childCount).flatMap { visibleTexts(root.getChildAt(it)) }
    else -> emptyList()
}

fun findText(root: View, text: String): TextView? = when {
    !root.isShown -> null
    root is TextView && root.text.toString() == text -> root
    root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
    else -> null
}

/** Clicks the visible view showing [text] in the top-most window that has one. */
fun clickText(activity: Activity, text: String) {
    val view = screenRoots(activity).reversed().firstNotNullOfOrNull { findText(it, text) }
    checkNotNull(view) { "no \"$text\" on screen: " + screenRoots(activity).flatMap { visibleTexts(it) } }
    check(view.performClick() || (view.parent as? View)?.performClick() == true) { "\"$text\" is not clickable" }
    idle()
}

/** The text of the latest toast, plain or with a custom view (Blankj's ToastUtils). */
fun latestToast(): String? {
    val toast = ShadowToast.getLatestToast() ?: return null
    return ShadowToast.getTextOfLatestToast()?.takeIf { it.isNotEmpty() }
        ?: toast.view?.let { visibleTextsOf(it).joinToString(" ") }
}

private fun visibleTextsOf(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { visibleTextsOf(view.getChildAt(it)) }
    else -> emptyList()
}
