package app.bill.model

import app.bill.model.MonthlyBill.DailyBillDetail
import app.bill.model.MonthlyBill.DailyBillDetail.BillRecord
import app.ui.entity.TypedItem

class BillListItem : TypedItem {
    override var isExpanded: Boolean = false
    var dailyBill: DailyBillDetail? = null
    var billRecord: BillRecord? = null

    constructor(expanded: Boolean, dailyBillDetail: DailyBillDetail) {
        this.isExpanded = expanded
        this.dailyBill = dailyBillDetail
    }

    constructor(userAccountBook: BillRecord) {
        this.billRecord = userAccountBook
    }
}
