package app.bill.month

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Transformation
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.agreement.AgreementPrefs
import app.bill.month.feedback.util.storage.SharedListStore
import com.kc.wifi.superflash.AppTest
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.account.AppendBillActivity
import com.kc.wifi.superflash.clickText
import com.kc.wifi.superflash.findText
import com.kc.wifi.superflash.idle
import com.kc.wifi.superflash.shownDialogs
import com.kc.wifi.superflash.ui.MainActivity
import com.kc.wifi.superflash.visibleTexts
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Each test is a new process: the bill store is made again over its application. */
abstract class BillBookTest : AppTest() {
    @Before
    fun newStore() {
        SharedListStore.instance = null
    }
}

/** The bill book tab as a user reaches it: the app's MainActivity (agreement accepted), tab 记账 tapped. */
class BillBook {
    val main: MainActivity
    val tab: MonthBillFragment

    init {
        AgreementPrefs.setAgreementStatus(true)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_five).performClick()
        idle()
        tab = main.supportFragmentManager.fragments.filterIsInstance<MonthBillFragment>().single()
    }

    fun text(id: Int): String = main.findViewById<TextView>(id).text.toString()
    val rv: RecyclerView get() = main.findViewById(R.id.rv_month_bill)

    /** Year, month, income and expense as shown. */
    fun summary() = listOf(R.id.tv_year, R.id.tv_month, R.id.tv_income, R.id.tv_expend).joinToString(" ") { text(it) }

    /** Texts of the list's rows (without their closed swipe menus), top to bottom; none when the list is hidden. */
    fun rows(): List<String> {
        idle()
        if (!rv.isShown) return emptyList()
        return (0 until rv.adapter!!.itemCount).flatMap { position ->
            rv.scrollToPosition(position)
            idle()
            visibleTexts(rv.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.swipe_content))
        }.also { rv.scrollToPosition(0); idle() }
    }

    fun noBillShown() = main.findViewById<View>(R.id.ll_month_no_bill).isShown

    /** The month picker: tap the year/month, roll to [year] and [month], 确定. */
    fun pickMonth(year: Int, month: Int): List<Int> {
        idle(1000)
        main.findViewById<View>(R.id.ll_month_choose).performClick()
        return pick(main, year, month)
    }

    /** Pull the list down (next month with bills) or up (previous one), then let the list's slide-in end. */
    fun pull(down: Boolean) {
        val refresh = main.findViewById<View>(R.id.refresh)
        val x = refresh.width / 2f
        val y0 = refresh.height / 2f
        val t = android.os.SystemClock.uptimeMillis()
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0))
        for (i in 1..20) {
            val y = if (down) y0 + i * 40 else y0 - i * 40
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0))
        }
        val y = if (down) y0 + 800 else y0 - 800
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x, y, 0))
        idle(3000)
        rv.animation?.let { it.getTransformation(it.startTime + it.duration, Transformation()) } // the frame that ends it
        idle(1000)
    }

    /** The list row showing [text] (a bill or a day header). */
    fun row(text: String): View {
        idle()
        return (0 until rv.childCount).map { rv.getChildAt(it) }.first { text in visibleTexts(it) }
    }

    /** Taps a bill row as a finger would: on the row's own clickable view. */
    fun tapBill(text: String) {
        var v: View = findIn(row(text), text)!!
        while (v.id != R.id.ll_item_bill) v = v.parent as View
        v.performClick()
        idle()
    }

    /** Swipes [text]'s row open and taps its 删除 menu item, as SwipeRecyclerView hands that tap on. */
    fun swipeDelete(text: String) {
        val menu = row(text).findViewById<ViewGroup>(R.id.swipe_right)
        check(visibleTexts(menu) == listOf("删除")) { visibleTexts(menu).toString() }
        menu.getChildAt(0).performClick()
        idle(1000)
    }

    /** The bill book's append path as a user takes it, back to the month view. */
    fun append(type: String, category: String, keys: String, date: Triple<Int, Int, Int>? = null, remark: String = "") {
        idle(1000)
        main.findViewById<View>(R.id.iv_append_bill).performClick()
        val (append, started) = follow(main, AppendBillActivity::class.java)
        clickText(append, type)
        findText(append.window.decorView, category)!!.performClick() // a RadioButton: checks itself, no click listener
        type(append, keys)
        date?.let { pickDate(append, it) }
        append.findViewById<TextView>(R.id.et_remarks).append(remark)
        type(append, "F")
        back(main, started, append)
    }
}

fun <T : Activity> follow(from: Activity, cls: Class<T>): Pair<T, Intent> {
    val intent = shadowOf(from).nextStartedActivity
    check(intent.component?.className == cls.name) { "started $intent" }
    val activity = Robolectric.buildActivity(cls, intent).setup().get()
    idle()
    return activity to intent
}

/** Hands [child]'s result back to [parent] once it finished, as Android does when it closes. */
fun back(parent: Activity, started: Intent, child: Activity) {
    check(child.isFinishing) { "still open: " + visibleTexts(child.window.decorView) }
    shadowOf(parent).receiveResult(started, shadowOf(child).resultCode, shadowOf(child).resultIntent)
    idle()
}

private val keyIds = mapOf(
    '0' to R.id.tv_0, '1' to R.id.tv_1, '2' to R.id.tv_2, '3' to R.id.tv_3, '4' to R.id.tv_4, '5' to R.id.tv_5,
    '6' to R.id.tv_6, '7' to R.id.tv_7, '8' to R.id.tv_8, '9' to R.id.tv_9, '.' to R.id.tv_dot, '+' to R.id.tv_plus,
    '-' to R.id.tv_minus, '<' to R.id.rl_clear, 'F' to R.id.tv_finish
)

/** Presses the amount keypad: digits, '.', '+', '-', '<' (⌫) and 'F' (the 完成/= key). */
fun type(activity: Activity, keys: String) {
    for (k in keys) activity.findViewById<View>(keyIds.getValue(k)).performClick()
    idle()
}

fun pickDate(activity: Activity, date: Triple<Int, Int, Int>): List<Int> {
    idle(1000)
    activity.findViewById<View>(R.id.tv_time).performClick()
    return pick(activity, date.first, date.second, date.third)
}

/** In the shown picker: rolls the visible wheels to the values (firing their change listeners), then 确定. */
fun pick(activity: Activity, vararg values: Int): List<Int> {
    idle()
    val wheels = pickers(shownDialogs().last().window!!.decorView).filter { it.isShown }
    check(wheels.size == values.size) { "${wheels.size} wheels" }
    val preset = wheels.map { it.value }
    for ((wheel, value) in wheels.zip(values.toList())) {
        val old = wheel.value
        wheel.value = value
        shadowOf(wheel).onValueChangeListener?.onValueChange(wheel, old, value)
    }
    clickText(activity, "确定")
    return preset
}

private fun pickers(v: View): List<NumberPicker> = when (v) {
    is NumberPicker -> listOf(v)
    is ViewGroup -> (0 until v.childCount).flatMap { pickers(v.getChildAt(it)) }
    else -> emptyList()
}

fun findIn(root: View, text: String): View? = when {
    root is TextView && root.text.toString() == text -> root
    root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findIn(root.getChildAt(it), text) }
    else -> null
}
