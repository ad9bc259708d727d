package app.bill.month

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Date

class MonthBillFragmentTest : BillBookTest() {
    @Test
    fun monthViewShowsTotalsAndDaysPicksAndPullsThroughMonthsWithBills() {
        val book = BillBook()
        val now = SimpleDateFormat("yyyy MM").format(Date())
        assertEquals("$now 0 0", book.summary())
        assertTrue(book.noBillShown())

        book.append("支出", "餐饮", "12.5", Triple(2024, 3, 5), "午饭")
        book.append("收入", "工资", "100", Triple(2024, 3, 5))
        book.append("支出", "交通", "3", Triple(2024, 3, 20))
        book.append("支出", "购物", "7", Triple(2024, 1, 10))
        book.append("收入", "理财", "8.8", Triple(2024, 5, 2))

        book.pickMonth(2024, 3)
        assertEquals("2024 03 100 15.5", book.summary())
        assertEquals(
            listOf(
                "03月20日", "星期三", "支出：3", "交通", "-3",
                "03月05日", "星期二", "收入：100", "支出：12.5", "餐饮", "午饭", "-12.5", "工资", "100"
            ), book.rows()
        )

        book.pull(down = true) // the next month that has bills
        assertEquals("2024 05 8.8 0", book.summary())
        assertEquals(listOf("05月02日", "星期四", "收入：8.8", "理财", "8.8"), book.rows())
        book.pull(down = true) // none later: stays
        assertEquals("2024 05 8.8 0", book.summary())
        book.pull(down = false)
        assertEquals("2024 03 100 15.5", book.summary())
        book.pull(down = false)
        assertEquals("2024 01 0 7", book.summary())
        assertEquals(listOf("01月10日", "星期三", "支出：7", "购物", "-7"), book.rows())
        book.pull(down = false) // none earlier: stays
        assertEquals("2024 01 0 7", book.summary())

        assertEquals(listOf(2024, 1), book.pickMonth(2024, 2)) // the picker starts at the month shown
        assertEquals("2024 02 0 0", book.summary())
        assertTrue(book.noBillShown())
        assertEquals(emptyList<String>(), book.rows())
        book.pull(down = true) // an empty month can be pulled too
        assertEquals("2024 03 100 15.5", book.summary())
    }

    @Test
    fun swipingDeletesABillOrADayAndTheTotalsFollow() {
        val book = BillBook()
        book.append("支出", "餐饮", "12.5", Triple(2024, 3, 5))
        book.append("收入", "工资", "100", Triple(2024, 3, 5))
        book.append("支出", "交通", "3", Triple(2024, 3, 20))
        book.pickMonth(2024, 3)

        book.swipeDelete("餐饮")
        assertEquals("2024 03 100 3.0", book.summary()) // 15.5 - 12.5
        assertEquals(
            listOf("03月20日", "星期三", "支出：3", "交通", "-3", "03月05日", "星期二", "收入：100", "工资", "100"),
            book.rows()
        )
        book.swipeDelete("03月20日") // a day header: the day and its bills
        assertEquals("2024 03 100 0", book.summary())
        assertEquals(listOf("03月05日", "星期二", "收入：100", "工资", "100"), book.rows())
        book.swipeDelete("工资") // the day's last bill: the day goes too
        assertEquals("2024 03 0 0", book.summary())
        assertTrue(book.noBillShown())
    }
}
