/*
 * Nests a month's bill data as a month holding days and each day holding records, all
 * Serializable.
 */
package app.bill.model

import java.io.Serializable

class MonthlyBill : Serializable {
    var dailyBillDetailList: MutableList<DailyBillDetail>? = null
    /**
     * Totals and amounts are kept as decimal text and default to "0", so readers must parse them
     * before doing arithmetic.
     */
    var totalExpenditureAmount: String = "0"
    var totalIncomeAmount: String = "0"
    var lastMonth: String = ""
    var nextMonth: String = ""

    /**
     * One day's records plus that day's income and expenditure totals.
     */
    class DailyBillDetail : Serializable {
        var id: Long = 0L
        var userAccountBooks: MutableList<BillRecord>? = null
        var userId: Int = 0
        val appSource: String = ""
        var billDate: String = ""
        val createTime: String = ""
        var expenditureAmount: String = "0"
        var incomeAmount: String = "0"
        val updateTime: String = ""
        var weekFlag: String = ""

        /**
         * A single bill, linked to its day through dailyBillId.
         */
        class BillRecord : Serializable {
            var billType: Int = 0
            var dailyBillId: Long = 0L
            var id: Long = 0L
            var userId: Int = 0
            val appSource: String = ""
            var billAmount: String = "0"
            var billDate: String = ""
            var billName: String = ""
            var billTypeName: String = ""
            val createTime: String = ""
            var remarks: String = ""
            val updateTime: String = ""
        }
    }
}
