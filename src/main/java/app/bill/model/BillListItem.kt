/*
 * Wraps one row of a sectioned bill list, holding either a day's summary for a header row or a
 * single bill record for a normal row.
 */
package app.bill.model

import app.bill.model.MonthlyBill.DailyBillDetail
import app.bill.model.MonthlyBill.DailyBillDetail.BillRecord
import com.chad.library.adapter.base.entity.SectionEntity

class BillListItem : SectionEntity {
    override var isHeader: Boolean = false
    var dailyBill: DailyBillDetail? = null
    var billRecord: BillRecord? = null

    constructor(isHeader: Boolean, dailyBillDetail: DailyBillDetail) {
        this.isHeader = isHeader
        this.dailyBill = dailyBillDetail
    }

    /**
     * A record row keeps isHeader false and leaves dailyBill null.
     */
    constructor(userAccountBook: BillRecord) {
        this.billRecord = userAccountBook
    }
}
