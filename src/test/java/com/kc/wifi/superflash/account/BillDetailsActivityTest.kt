package com.kc.wifi.superflash.account

import android.view.View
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
import com.kc.wifi.superflash.idle
import com.kc.wifi.superflash.latestToast
import com.kc.wifi.superflash.shownDialogs
import com.kc.wifi.superflash.visibleTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Details screen tests; each test builds its own bill book and months through BillBook.
 */
class BillDetailsActivityTest : BillBookTest() {
    /**
     * The five detail texts joined by spaces in the order name, type, amount, time, remarks; an
     * empty remark leaves a trailing space.
     */
    private fun fields(details: BillDetailsActivity) =
        listOf(R.id.tv_bill_name, R.id.tv_type_name, R.id.tv_amount, R.id.tv_time, R.id.tv_remarks)
            .joinToString(" ") { details.findViewById<TextView>(it).text }

    /** 编辑 on the details, then [keys] on the keypad after an optional date; back to the details. */
    private fun edit(details: BillDetailsActivity, keys: String, date: Triple<Int, Int, Int>? = null): AppendBillActivity {
        idle(1000)
        clickText(details, "编辑")
        // follow returns the opened screen and the intent that started it, which back needs to
        // return a result.
        val (edit, started) = follow(details, AppendBillActivity::class.java)
        date?.let { pickDate(edit, it) }
        type(edit, keys)
        // The toast confirms the save before control goes back to the details.
        assertEquals("修改成功", latestToast())
        back(details, started, edit)
        return edit
    }

    @Test
    fun detailsShowTheBillAndEditUpdatesInPlaceOrMovesIt() {
        val book = BillBook()
        book.append("支出", "餐饮", "12.5", Triple(2024, 3, 5), "午饭")
        book.append("支出", "交通", "3", Triple(2024, 3, 5))
        book.pickMonth(2024, 3)
        book.tapBill("餐饮")
        // The details are opened from a tapped row of the picked month, so they belong to 餐饮 of
        // 2024-03-05.
        val (details, started) = follow(book.main, BillDetailsActivity::class.java)
        assertEquals("餐饮 支出 12.5 2024-03-05 午饭", fields(details))

        idle(1000)
        clickText(details, "编辑")
        val (edit, editStarted) = follow(details, AppendBillActivity::class.java)
        // The edit screen opens pre-filled with the bill's amount, date and remarks, and with the
        // expense radio checked.
        assertEquals("12.5 2024-03-05 午饭", listOf(R.id.tv_amount, R.id.tv_time, R.id.et_remarks).joinToString(" ") { edit.findViewById<TextView>(it).text })
        assertTrue(edit.findViewById<RadioButton>(R.id.rb_radioButton1).isChecked)
        assertFalse(edit.findViewById<View>(R.id.ll_income).isShown) // the type stays
        type(edit, "20F") // the first key replaces the amount
        assertEquals("修改成功", latestToast())
        back(details, editStarted, edit)
        assertEquals("餐饮 支出 20 2024-03-05 午饭", fields(details))

        // Moving the bill to April must still leave the details showing it, now under the new
        // date.
        edit(details, "F", Triple(2024, 4, 2)) // another day, in another month
        assertEquals("餐饮 支出 20 2024-04-02 午饭", fields(details))
        details.finish()
        back(book.main, started, details)
        assertEquals("2024 03 0 3.0", book.summary()) // 15.5 - 12.5
        assertEquals(listOf("03月05日", "星期二", "支出：3.0", "交通", "-3"), book.rows())
        // Pulling down moves the list on to 2024-04, where the moved bill now sits alone at 20.
        book.pull(down = true)
        assertEquals("2024 04 0 20", book.summary())
        assertEquals(listOf("04月02日", "星期二", "支出：20", "餐饮", "午饭", "-20"), book.rows())
    }

    private fun delete(details: BillDetailsActivity) {
        idle(1000)
        clickText(details, "删除")
        assertTrue(visibleTexts(shownDialogs().last().window!!.decorView).contains("确定删除这笔账单吗？"))
        clickText(details, "删除") // the dialog's
        assertEquals("删除成功", latestToast())
    }

    @Test
    fun deleteFromTheDetailsRemovesTheBillAndItsAmount() {
        val book = BillBook()
        book.append("支出", "餐饮", "12.5", Triple(2024, 3, 5))
        book.append("支出", "交通", "3", Triple(2024, 3, 5))
        book.pickMonth(2024, 3)
        book.tapBill("餐饮")
        val (details, started) = follow(book.main, BillDetailsActivity::class.java)
        delete(details)
        back(book.main, started, details)
        assertEquals("2024 03 0 3.0", book.summary()) // 15.5 - 12.5
        assertEquals(listOf("03月05日", "星期二", "支出：3.0", "交通", "-3"), book.rows())
    }

    @Test
    fun idsStayUniqueAfterADeleteAndFollowAMovedBill() {
        val book = BillBook()
        book.append("支出", "餐饮", "1", Triple(2024, 3, 5))
        book.append("支出", "交通", "2", Triple(2024, 3, 5))
        book.pickMonth(2024, 3)
        book.swipeDelete("餐饮")
        book.append("支出", "购物", "3", Triple(2024, 3, 5)) // must not take 交通's id
        book.tapBill("购物")
        val (details, started) = follow(book.main, BillDetailsActivity::class.java)
        edit(details, "F", Triple(2024, 4, 2))
        edit(details, "4F") // the moved bill, by its new ids
        delete(details)
        back(book.main, started, details)

        // After the delete, April keeps an entry with zero totals and no bills, and March keeps
        // only 交通 at 2.
        val months = SharedListStore.getInstance().loadList("billInfoList")
        assertEquals(listOf("2024-03 0 2 交通", "2024-04 0 0 "), months.map { m ->
            m.monthlyBill!!.run { "${m.date} $totalIncomeAmount $totalExpenditureAmount " } +
                m.monthlyBill!!.dailyBillDetailList!!.flatMap { it.userAccountBooks!! }.joinToString { it.billName }
        })
        // 购物 left March, so only 交通 remains in March's rows.
        assertEquals(listOf("03月05日", "星期二", "支出：2", "交通", "-2"), book.rows())
    }
}
