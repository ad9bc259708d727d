/*
 * Pairs a date string with that month's bill data.
 */
package app.bill.model

import java.io.Serializable

class BillSection : Serializable {
    var date: String = ""
    var monthlyBill: MonthlyBill? = null
}
