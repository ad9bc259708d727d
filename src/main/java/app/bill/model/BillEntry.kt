/*
 * Serializable bill data holding one entry's amount, date, name, type code, type name and remarks.
 */
package app.bill.model

import java.io.Serializable
import java.math.BigDecimal

class BillEntry : Serializable {
    var id: Long = 0
    var billAmount: BigDecimal? = null
    var billDate: String? = ""
    var billName: String? = ""
    var billType: Int? = null
    var billTypeName: String? = ""
    var remarks: String? = ""
}
