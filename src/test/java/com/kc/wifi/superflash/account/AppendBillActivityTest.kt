package com.kc.wifi.superflash.account

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import app.bill.month.BillBook
import app.bill.month.BillBookTest
import app.bill.month.back
import app.bill.month.feedback.util.storage.SharedListStore
import app.bill.month.follow
import app.bill.month.pickDate
import app.bill.month.type
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.clickText
import com.kc.wifi.superflash.findText
import com.kc.wifi.superflash.latestToast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AppendBillActivityTest : BillBookTest() {
    @Test
    fun appendFromTheTabShowsTheBillWithNewTotals() {
        val book = BillBook()
        book.main.findViewById<View>(R.id.iv_append_bill).performClick()
        val (append, started) = follow(book.main, AppendBillActivity::class.java)
        assertFalse(append.findViewById<View>(R.id.ll_append_bill_info).isShown)
        findText(append.window.decorView, "餐饮")!!.performClick()
        assertTrue(append.findViewById<View>(R.id.ll_append_bill_info).isShown)
        type(append, "25.5")
        val today = Calendar.getInstance()
        assertEquals(SimpleDateFormat("yyyy-MM-dd").format(today.time), append.findViewById<TextView>(R.id.tv_time).text.toString())
        val remark = append.findViewById<EditText>(R.id.et_remarks)
        remark.append("早饭")
        remark.text.replace(0, 2, "午饭") // typing over a selection
        remark.append("\uD83D\uDE00") // an emoji is refused
        assertEquals("午饭", remark.text.toString())
        assertEquals("不支持输入表情符号", latestToast())
        type(append, "F")
        back(book.main, started, append)

        val now = SimpleDateFormat("yyyy MM").format(today.time)
        assertEquals("$now 0 25.5", book.summary())
        val day = SimpleDateFormat("MM月dd日").format(today.time)
        val week = SimpleDateFormat("EEEE", Locale.CHINA).format(today.time)
        assertEquals(listOf(day, week, "支出：25.5", "餐饮", "午饭", "-25.5"), book.rows())

        // income, on a picked day of this month
        val other = today.get(Calendar.DAY_OF_MONTH).let { if (it == 1) 2 else 1 }
        book.append("收入", "工资", "3000", Triple(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, other))
        assertEquals("$now 3000 25.5", book.summary())
        assertTrue(book.rows().containsAll(listOf("收入：3000", "工资", "3000")))
    }

    /** A new AppendBillActivity (the process may start there), expense 餐饮 chosen, [keys] pressed. */
    private fun keypad(keys: String): AppendBillActivity {
        val append = Robolectric.buildActivity(AppendBillActivity::class.java).setup().get()
        findText(append.window.decorView, "餐饮")!!.performClick()
        type(append, keys)
        return append
    }

    private fun amount(keys: String) = keypad(keys).let {
        it.findViewById<TextView>(R.id.tv_amount).text.toString() + " " + it.findViewById<TextView>(R.id.tv_finish).text
    }

    @Test
    fun switchingTabsClearsTheEntryAndACategoryCanBeChosenAgain() {
        val append = keypad("5")
        val info = append.findViewById<View>(R.id.ll_append_bill_info)
        pickDate(append, Triple(2024, 3, 5))
        append.findViewById<EditText>(R.id.et_remarks).append("午饭")
        clickText(append, "收入")
        assertFalse(info.isShown)
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        assertEquals("0 $today ", listOf(R.id.tv_amount, R.id.tv_time, R.id.et_remarks).joinToString(" ") { append.findViewById<TextView>(it).text })
        assertFalse(append.findViewById<RadioButton>(R.id.rb_radioButton1).isChecked)
        assertTrue(append.findViewById<View>(R.id.rb_income1).isShown)
        clickText(append, "支出")
        findText(append.window.decorView, "餐饮")!!.performClick()
        assertTrue(info.isShown)
        clickText(append, "支出") // the same tab again
        assertFalse(info.isShown)
        findText(append.window.decorView, "餐饮")!!.performClick()
        assertTrue(info.isShown)
    }

    @Test
    fun keypadLimitsDigitsAndDecimalsAndDropsALeadingZero() {
        assertEquals("12345678 完成", amount("123456789"))
        assertEquals("1.23 完成", amount("1.234"))
        assertEquals("5 完成", amount("05"))
        assertEquals("0 完成", amount("00"))
        assertEquals("0. 完成", amount("."))
        assertEquals("1.5 完成", amount("1..5"))
        assertEquals("1.2 完成", amount("1.2."))
        // the same limits hold for the operand after + or -
        assertEquals("1+12345678 =", amount("1+123456789"))
        assertEquals("1+5 =", amount("1+05"))
        assertEquals("1+0. =", amount("1+."))
        assertEquals("1.5-2.34 =", amount("1.5-2.345"))
        assertEquals("1.5+0.5 =", amount("1.5+.5."))
    }

    @Test
    fun plusAndMinusEvaluateWithEqualsAndBackspaceRestoresDone() {
        assertEquals("12+3 =", amount("12+3"))
        assertEquals("15.00+ =", amount("12+3+")) // a second operator evaluates first
        assertEquals("5+ =", amount("5-+")) // a trailing operator is replaced
        assertEquals("5- =", amount("5+-"))
        assertEquals("15.50 完成", amount("12.5+3F"))
        assertEquals("-2.00 完成", amount("3-5F"))
        assertEquals("-1.00 完成", amount("3-5F+1F"))
        assertEquals("-3.00 完成", amount("3-5F-1F"))
        assertEquals("12 完成", amount("12+<"))
        assertEquals("12+ =", amount("12+3<"))
        assertEquals("0 完成", amount("5<"))
        assertEquals("0 完成", amount("<"))
    }

    @Test
    fun aZeroOrNegativeAmountIsRefused() {
        for (keys in listOf("", "0.", "0.00", "3-5F")) {
            val append = keypad(keys + "F")
            assertEquals(keys, "输入金额必须大于0~", latestToast())
            assertFalse(keys, append.isFinishing)
        }
        assertTrue(keypad("1F").isFinishing) // a positive amount is kept, and only that one
        val months = SharedListStore.getInstance().loadList("billInfoList")
        assertEquals("1 1", months.joinToString { "${it.monthlyBill!!.totalExpenditureAmount} ${it.monthlyBill!!.dailyBillDetailList!!.size}" })
    }

    @Test
    fun monthsAndDaysAreKeptInOrderWithTotalsByDayAndMonth() {
        val book = BillBook()
        book.append("支出", "餐饮", "12.5", Triple(2024, 3, 5))
        book.append("支出", "购物", "7", Triple(2024, 1, 10))
        book.append("收入", "工资", "100", Triple(2024, 3, 20))
        book.append("支出", "交通", "8.8", Triple(2024, 5, 2))
        book.append("收入", "礼金", "2.5", Triple(2024, 3, 5))
        book.append("支出", "零食", "1", Triple(2023, 12, 31))
        book.append("支出", "水果", "0.5", Triple(2024, 3, 12))

        val months = SharedListStore.getInstance().loadList("billInfoList")
        assertEquals(listOf("2023-12", "2024-01", "2024-03", "2024-05"), months.map { it.date })
        val march = months[2].monthlyBill!!
        assertEquals("102.5 13.0", "${march.totalIncomeAmount} ${march.totalExpenditureAmount}")
        assertEquals(
            listOf("03月20日 星期三 100 0", "03月12日 星期二 0 0.5", "03月05日 星期二 2.5 12.5"),
            march.dailyBillDetailList!!.map { "${it.billDate} ${it.weekFlag} ${it.incomeAmount} ${it.expenditureAmount}" }
        )
        assertEquals(
            listOf("餐饮 支出 12.5 2024-03-05", "礼金 收入 2.5 2024-03-05"),
            march.dailyBillDetailList!![2].userAccountBooks!!.map { "${it.billName} ${it.billTypeName} ${it.billAmount} ${it.billDate}" }
        )
    }
}
