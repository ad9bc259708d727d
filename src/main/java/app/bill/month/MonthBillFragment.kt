/*
 * Shows one month's bill totals and day-by-day records from a list of monthly sections that
 * SharedListStore keeps under "billInfoList". Pull-down, pull-up and the month picker each set
 * chooseMonth and the two animation flags, then call loadMonthBills. That call finds the matching
 * section, and bindMonthSummary rebuilds the flat row list, the totals and the slide animation.
 * The swipe-delete handler edits the loaded sections in place, recomputes the affected totals with
 * BigDecimal, saves the whole list back and reloads. Because adapter is lateinit and only assigned
 * at the end of initView, initView has to run before initData.
 */
package app.bill.month

import android.content.Intent
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.recyclerview.widget.LinearLayoutManager
import app.bill.model.BillListItem
import app.bill.model.BillSection
import app.bill.model.MonthlyBill
import app.bill.month.feedback.util.storage.SharedListStore
import app.widget.picker.TimePickerView
import app.widget.picker.listener.OnTimeSelectListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.account.AppendBillActivity
import com.kc.wifi.superflash.account.BillDetailsActivity
import com.kc.wifi.superflash.ui.base.BaseCSFragment
import com.kc.wifi.superflash.util.RxUtils
import com.kc.wifi.superflash.util.StatusBarUtil
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_month_bill.*
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 描述: 月账户明细
 */
class MonthBillFragment : BaseCSFragment() {

    /**
     * Flags that choose which slide animation bindMonthSummary plays: refreshing for a move to a
     * later month, loadingMore for an earlier one. Every entry point sets both flags before
     * loading, and neither flag is reset after the animation.
     */
    var refreshing = false
    var loadingMore = false
    /**
     * Selected month in yyyy-MM form. It is matched by string equality against each section's date
     * and split on "-" to fill tv_year and tv_month.
     */
    var chooseMonth = ""
    /**
     * Flat row list handed to BillAdapter in initView. It is cleared and refilled in place rather
     * than reassigned, and swipe positions index straight into it.
     */
    var bills = mutableListOf<BillListItem>()
    /**
     * Neighbouring months in yyyy-MM form; bindMonthSummary copies them from the bound
     * MonthlyBill, or sets them blank when the value is missing.
     */
    private var prevMonth = ""
    private var nextMonth = ""
    private lateinit var adapter: BillAdapter

    /**
     * Returns true only when nowDate is a strictly earlier month than compareDate. Equal months
     * give false, so callers skip the current month. Both strings are parsed with the yyyy-MM
     * pattern.
     */
    fun isMonthBefore(nowDate: String, compareDate: String): Boolean {
        val sdf = SimpleDateFormat("yyyy-MM")
        try {
            val now_date = sdf.parse(nowDate)
            val compare_date = sdf.parse(compareDate)
            if (now_date.before(compare_date)) {
                return true
            } else {
                return false
            }
        } catch (e: Exception) {
            // A string that fails to parse counts as "not before", so a malformed section date is
            // never chosen as a neighbour.
            e.printStackTrace()
            return false
        }

    }

    /**
     * Converts dp to pixels using the system display density, rounding half up. For example, 67 dp
     * at density 3.0 gives 201 + 0.5, which truncates to 201 px.
     */
    fun dp2px(dpValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_month_bill
    }

    /**
     * Reloads the stored sections and binds the one whose date equals chooseMonth. If no section
     * matches, or nothing is stored, it shows the empty layout with zero totals.
     */
    fun loadMonthBills() {
        var hasGot = false
        val billMonthList = SharedListStore.getInstance().loadList("billInfoList")
        if (billMonthList != null) {
            for (billSection in billMonthList) {
                // The loop does not stop at the first match, so if several sections share a date,
                // each is bound in turn and the last one stays on screen.
                if (billSection.date == chooseMonth) {
                    val data = billSection.monthlyBill!!
                    bindMonthSummary(data)
                    hasGot = true
                }
            }
        } else {
            // The null case also leaves hasGot false, so the empty-state block below runs as well.
            tv_income.text = "0"
            tv_expend.text = "0"
        }

        if (!hasGot) {
            rv_month_bill.removeAllViews()
            rv_month_bill.visibility = View.GONE
            ll_month_no_bill.visibility = View.VISIBLE
            tv_income.text = "0"
            tv_expend.text = "0"
        }
        // Both indicators are finished on every path, so whichever gesture started this load stops
        // spinning.
        refresh.finishRefresh()
        refresh.finishLoadMore()
    }

    /**
     * Fills the income and expenditure labels and rebuilds bills from the month's days. It then
     * toggles between the list and the empty layout and, depending on the flags, slides the list
     * into view.
     */
    fun bindMonthSummary(data: MonthlyBill) {
        bills.clear()
        rv_month_bill.removeAllViews()
        var income = data.totalIncomeAmount.toString()
        // Amounts are decimal strings, and a zero total in either scale is shown as "0". A day
        // deleted to "10.00" minus "10.00" leaves "0.00", which is displayed as "0".
        if (income == "0.0" || income == "0.00") {
            income = "0"
        }
        tv_income.text = income
        // Font size shrinks with string length. "12345678.90" has 11 characters and gets 16f;
        // "123456.78" has 9 and gets 19f; anything of 8 characters or fewer gets 25f.
        if (data.totalIncomeAmount.toString().length > 10) {
            tv_income.textSize = 16f
        } else if (data.totalIncomeAmount.toString().length > 8) {
            tv_income.textSize = 19f
        } else {
            tv_income.textSize = 25f
        }
        var expend = data.totalExpenditureAmount.toString()
        if (expend == "0.0" || expend == "0.00") {
            expend = "0"
        }
        tv_expend.text = expend

        if (data.totalExpenditureAmount.toString().length > 10) {
            tv_expend.textSize = 16f
        } else if (data.totalExpenditureAmount.toString().length > 8) {
            tv_expend.textSize = 19f
        } else {
            tv_expend.textSize = 25f
        }

        prevMonth = if (data.lastMonth.isNullOrEmpty()) "" else data.lastMonth

        nextMonth = if (data.nextMonth.isNullOrEmpty()) "" else data.nextMonth
        // Each day adds a header row followed by one row per record. Two days with three and zero
        // records give five rows: header, three records, header.
        var detailSet = data.dailyBillDetailList
        // The month's dailyBillDetailList must be non-null here; the !! throws otherwise.
        if (detailSet!!.isNotEmpty()) {
            for (dailyDetail in detailSet) {
                bills.add(BillListItem(true, dailyDetail))
                val billRecordList = dailyDetail.userAccountBooks
                if (!billRecordList.isNullOrEmpty()) {
                    for (billRecord in billRecordList) {
                        bills.add(BillListItem(billRecord))
                    }
                }
            }
        }

        // The visibility is chosen from the row count, not from whether a section was found, so a
        // month with no days also shows the empty layout.
        if (bills.size > 0) {
            rv_month_bill.visibility = View.VISIBLE
            ll_month_no_bill.visibility = View.GONE
        } else {
            rv_month_bill.visibility = View.GONE
            ll_month_no_bill.visibility = View.VISIBLE
        }
        // The adapter holds the same list that was just refilled, so a full data-set notification
        // is enough to redraw it.
        adapter.notifyDataSetChanged()
        rv_month_bill.measure(0, 0)
        var height = rv_month_bill.measuredHeight
        val metrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
        // The load-more offset below uses the display height in pixels, which replaces the
        // measured list height read just above.
        height = metrics.heightPixels

        //刷新新数据时添加动画
        if (refreshing) {
            // While the list slides down from 1000 px above, refresh and load-more are disabled
            // and the header and footer are collapsed to 0. The listener restores them when the
            // 400 ms animation ends.
            refresh.setEnableRefresh(false)
            refresh.setEnableLoadMore(false)
            refresh.setHeaderHeight(0f)
            refresh.setFooterHeight(0f)
            val animation = TranslateAnimation(0f, 0f, -1000f, 0f)
            animation.duration = 400
            animation.isFillEnabled = true
            animation.fillAfter = true
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    refresh.setEnableRefresh(true)
                    refresh.setEnableLoadMore(true)
                    // These heights of 100 are what the layout returns to after each refresh
                    // animation.
                    refresh.setHeaderHeight(100f)
                    refresh.setFooterHeight(100f)
                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })
            rv_month_bill.animation = animation
            animation.startNow()
            // Jumps to the first row so the new month is seen from its top.
            rv_month_bill.scrollToPosition(0)
        }
        //刷新新数据时添加动画
        if (loadingMore) {
            // Only the gestures are disabled here; unlike the refresh case, the header and footer
            // heights stay unchanged.
            refresh.setEnableRefresh(false)
            refresh.setEnableLoadMore(false)
            // Starts 300 px short of a full screen below its place. On a 2000 px tall display the
            // list rises from 1700 px below.
            val animation = TranslateAnimation(0f, 0f, (height - 300).toFloat(), 0f)
            animation.duration = 400
            animation.isFillEnabled = true
            animation.fillAfter = true
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {

                }

                override fun onAnimationEnd(animation: Animation) {
                    refresh.setEnableLoadMore(true)
                    refresh.setEnableRefresh(true)
                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })

            rv_month_bill!!.animation = animation
            animation.startNow()
            rv_month_bill.scrollToPosition(0)
        }
    }


    /**
     * Wires the pull gestures, row taps, the add button and the month picker. It relies on
     * adapter, which initView creates.
     */
    override fun initData() {
        /* 下拉刷新 */
        refresh!!.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-down moves to a later month, so only the refresh animation should play.
                refreshing = true
                loadingMore = false
                val billMonthList = SharedListStore.getInstance().loadList("billInfoList")
                if (billMonthList != null) {
                    var refresh_month = ""
                    var hasgot = false
                    for (billSection in billMonthList) {
                        // Picks the first section, in stored list order, whose month is after
                        // chooseMonth. Later matches are ignored once hasgot is set, so the result
                        // depends on how the sections are ordered.
                        if (!hasgot && chooseMonth != billSection.date) {
                            if (isMonthBefore(chooseMonth, billSection.date)) {
                                refresh_month = billSection.date
                                hasgot = true
                            }

                        }
                    }
                    if (refresh_month.length > 0) {
                        chooseMonth = refresh_month

                        // Assumes the date has a "-" so that index 1 exists.
                        val chooseMonths = chooseMonth.split("-")
                        tv_year.text = chooseMonths[0]
                        tv_month.text = chooseMonths[1]
                        loadMonthBills()
                    } else {
                        // With no later month stored, the gesture simply ends and the current
                        // month stays shown.
                        refresh.finishRefresh()
                        refresh!!.finishLoadMore()
                    }
                } else {
                    // With nothing stored, the page falls back to zero totals and the empty
                    // layout.
                    tv_income.text = "0"
                    tv_expend.text = "0"
                    rv_month_bill.visibility = View.GONE
                    ll_month_no_bill.visibility = View.VISIBLE
                    refresh.finishRefresh()
                    refresh!!.finishLoadMore()
                }
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }
        })
        // Load-more runs only when the user pulls up, not automatically on reaching the list's
        // end.
        refresh.setEnableAutoLoadMore(false)
        /* 上拉加载更多 */
        refresh.setOnLoadMoreListener(OnLoadMoreListener {
            // Registered after the combined listener, so this lambda rather than its empty
            // onLoadMore handles pull-up; it moves to an earlier month.
            refreshing = false
            loadingMore = true
            val billMonthList = SharedListStore.getInstance().loadList("billInfoList")
            if (billMonthList != null) {
                var choose_month = ""
                // Keeps overwriting choose_month, so the last section in stored list order that is
                // earlier than chooseMonth wins.
                for (billSection in billMonthList) {
                    if (chooseMonth != billSection.date) {
                        if (isMonthBefore(billSection.date, chooseMonth)) {
                            choose_month = billSection.date
                        }
                    }

                }
                if (choose_month.length > 0) {
                    chooseMonth = choose_month
                    val chooseMonths = chooseMonth.split("-")
                    tv_year.text = chooseMonths[0]
                    tv_month.text = chooseMonths[1]
                    loadMonthBills()
                } else {
                    refresh.finishRefresh()
                    refresh.finishLoadMore()
                }
            } else {
                tv_income.text = "0"
                tv_expend.text = "0"
                rv_month_bill.visibility = View.GONE
                ll_month_no_bill.visibility = View.VISIBLE
                refresh.finishRefresh()
                refresh.finishLoadMore()
            }
        })
        // Only taps on rows carrying a billRecord open details. Day headers have no billRecord and
        // do nothing.
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    R.id.ll_item_bill -> {
                        val item = bills[position]
                        val billRecord = item.billRecord
                        if (billRecord != null) {
                            val intent = Intent(context, BillDetailsActivity::class.java)
                            intent.putExtra("billId", billRecord.id)
                            intent.putExtra("dailyBillId", billRecord.dailyBillId)
                            intent.putExtra("billTypeName", billRecord.billTypeName)
                            intent.putExtra("billName", billRecord.billName)
                            intent.putExtra("billAmount", billRecord.billAmount.toString())
                            intent.putExtra("billDate", billRecord.billDate)
                            intent.putExtra("remarks", billRecord.remarks)
                            intent.putExtra("chooseMonth", chooseMonth)
                            // Request code 100 is shared with the add button, so onActivityResult
                            // reloads the month after either screen closes.
                            startActivityForResult(intent, 100)
                        }

                    }
                }
            }
        })

        RxUtils.doubleClick(iv_append_bill, object : RxUtils.OnEvent {
            override
            fun onEventClick() {
                // Adding also uses request code 100, so the month is reloaded on return.
                startActivityForResult(Intent(activity, AppendBillActivity::class.java), 100)
            }
        })
        RxUtils.doubleClick(ll_month_choose, object : RxUtils.OnEvent {
            override
            fun onEventClick() {
                MobclickAgent.onEvent(activity, "chooseMonth")
                // Preselects the picker at day 1 of the current month. Calendar months count from
                // zero, so "07" becomes 6.
                val chooseMonths = chooseMonth.split("-")

                //time picker
                val mStartDate = Calendar.getInstance()
                mStartDate.set(1900, 0, 1)
                val mEndDate = Calendar.getInstance()
                mEndDate.set(2100, 0, 1)
                val mFixDate = Calendar.getInstance()
                mFixDate.set(chooseMonths[0].toInt(), chooseMonths[1].toInt() - 1, 1)
                val pvTime = TimePickerView(activity, object : OnTimeSelectListener {
                    override
                    fun onTimeSelect(date: Date, v: View) {//选中事件回调
                        val sdf = SimpleDateFormat("yyyy-MM")
                        // The picked date is reduced to yyyy-MM, dropping the day, so it matches
                        // the stored section dates.
                        chooseMonth = sdf.format(date)
                        val chooseMonths = chooseMonth.split("-")
                        tv_year.text = chooseMonths[0]
                        tv_month.text = chooseMonths[1]
                        // A month chosen in the picker loads without any slide animation.
                        refreshing = false
                        loadingMore = false
                        loadMonthBills()
                    }
                })
                //年月日时分秒 的显示与否
                pvTime.setType(booleanArrayOf(true, true, false, false, false, false))
                pvTime.setCancelText("取消")
                pvTime.setSubmitText("确定")
                pvTime.setSubmitTextSize(20)
                pvTime.setContentTextSize(20)
                pvTime.setTitleText("选择月份")
                pvTime.setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                pvTime.setCyclic(false)//循环滚动
                pvTime.setSubmitColor(resources.getColor(R.color.white))
                pvTime.setCancelColor(resources.getColor(R.color.colorPrimary))
                pvTime.setTitleBgColor(resources.getColor(R.color.colorPrimary))
                pvTime.setBgColor(resources.getColor(R.color.colorPrimary))
                pvTime.setTitleColor(resources.getColor(R.color.white))
                pvTime.setDate(mFixDate)
                pvTime.setRangeDate(mStartDate, mEndDate)//起始终止年月日设定
                pvTime.setLabel("年", "月", "", "", "", "")
                pvTime.setCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label。
                pvTime.setShowTitle(false)
                pvTime.build().show()
            }
        })

    }

    /**
     * Sets the starting month to today's yyyy-MM, builds the swipe-delete list and adapter, then
     * loads that month. Because adapter is assigned here, this must run before initData.
     */
    override fun initView() {
        StatusBarUtil.setPaddingSmart(requireActivity(), rl_account_top)

        val cd = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM")
        chooseMonth = sdf.format(cd.time)
        val chooseMonths = chooseMonth.split("-")
        tv_year.text = chooseMonths[0]
        tv_month.text = chooseMonths[1]

        val calendar = Calendar.getInstance()
        // Computed from separate Calendar instances, so the current month is not shifted. The
        // month before January rolls back to December of the previous year.
        calendar.add(Calendar.MONTH, -1)

        prevMonth = sdf.format(calendar.time)

        val calendar1 = Calendar.getInstance()
        calendar1.add(Calendar.MONTH, 1)

        nextMonth = sdf.format(calendar1.time)
        Log.d("hahah", "$prevMonth....$nextMonth")

        /* RecyclerView */
        val manager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.VERTICAL
        rv_month_bill.layoutManager = manager

        // Every row type, headers included, gets one delete item on the right, 67 dp wide and as
        // tall as the row.
        rv_month_bill.setSwipeMenuCreator(object : SwipeMenuCreator {
            override fun onCreateMenu(leftMenu: SwipeMenu?, rightMenu: SwipeMenu, viewType: Int) {
                val deleteItem = SwipeMenuItem(activity)
                deleteItem.setBackgroundColor(resources.getColor(R.color.colorAccent))
                deleteItem.setText("删除")
                deleteItem.setTextColor(resources.getColor(R.color.white))
                deleteItem.setWidth(dp2px(67f))
                deleteItem.setHeight(WindowManager.LayoutParams.MATCH_PARENT)
                rightMenu.addMenuItem(deleteItem)//添加菜单到右侧
            }
        })

        // Deletes a whole day or a single record from the stored sections for chooseMonth, saves
        // the list and reloads. The menu is closed first so it does not stay open on a reused row.
        rv_month_bill.setOnItemMenuClickListener(object : OnItemMenuClickListener {
            override fun onItemClick(menuBridge: SwipeMenuBridge, position: Int) {
                menuBridge.closeMenu()
                MobclickAgent.onEvent(activity, "deleteBill")
                // The swipe position indexes bills directly, which matches the adapter's rows
                // because both share that list.
                val item = bills[position]
                // Header rows carry dailyBill. Deleting one removes the day with all its records
                // and subtracts the day's income and expenditure from the month totals.
                if (item.dailyBill != null) {
                    val dailyBillDetail = item.dailyBill!!
                    val id = dailyBillDetail.id

                    var billMonthList = SharedListStore.getInstance().loadList("billInfoList")
                    if (billMonthList != null) {
                        var isChange = false
                        for (billSection in billMonthList) {
                            if (chooseMonth == billSection.date) {
                                if (!isChange) {
                                    val data = billSection.monthlyBill!!
                                    val dailyBillDetailList = data.dailyBillDetailList
                                    var newIncome = data.totalIncomeAmount
                                    var newExpend = data.totalExpenditureAmount
                                    for (dailyDetail in dailyBillDetailList!!) {
                                        if (dailyDetail.id == id) {
                                            if (!isChange) {
                                                val income = dailyDetail.incomeAmount
                                                val expend = dailyDetail.expenditureAmount
                                                // BigDecimal keeps the two-place scale: "120.50"
                                                // minus "20.50" gives "100.00" rather than a binary
                                                // floating-point result.
                                                newIncome = BigDecimal(newIncome).subtract(BigDecimal(income)).toString()
                                                data.totalIncomeAmount = newIncome

                                                newExpend = BigDecimal(newExpend).subtract(BigDecimal(expend)).toString()
                                                data.totalExpenditureAmount = newExpend

                                                // Leaving the loop right after remove keeps the
                                                // for-each iterator from advancing over a list that
                                                // changed underneath it, which standard Java lists
                                                // reject with ConcurrentModificationException.
                                                dailyBillDetailList.remove(dailyDetail)
                                                isChange = true
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The whole list is written back under the same key, and loadMonthBills
                        // then rereads it, so the screen shows what was saved.
                        SharedListStore.getInstance().saveList("billInfoList", billMonthList)
                        refreshing = false
                        loadingMore = false
                        loadMonthBills()
                    }
                } else {
                    // Record rows carry billRecord. Its amount is subtracted from both the day's
                    // totals and the month's totals before the record is removed.
                    val billRecord = item.billRecord
                    val id = billRecord!!.id
                    val dailyBillId = billRecord.dailyBillId
                    val billAmount = billRecord.billAmount
                    val billTypeName = billRecord.billTypeName

                    var billMonthList = SharedListStore.getInstance().loadList("billInfoList")
                    if (billMonthList != null) {
                        var billchange = false
                        for (billSection in billMonthList) {
                            if (chooseMonth == billSection.date) {
                                if (!billchange) {

                                    val homeBillBean = billSection.monthlyBill!!
                                    val dailyBillDetailList = homeBillBean.dailyBillDetailList
                                    for (daily in dailyBillDetailList!!) {
                                        if (daily.id == dailyBillId) {
                                            if (!billchange) {
                                                val userAccountBooks = daily.userAccountBooks
                                                for (billRecord1 in userAccountBooks!!) {
                                                    if (billRecord1.id == id) {
                                                        if (!billchange) {
                                                            // Records whose type name is "收入" reduce the income
                                                            // fields; every other type name reduces the
                                                            // expenditure fields.
                                                            if (billTypeName == "收入") {
                                                                var newIncome = daily.incomeAmount
                                                                newIncome = BigDecimal(newIncome).subtract(BigDecimal(billAmount)).toString()
                                                                daily.incomeAmount = newIncome
                                                                var newincome = homeBillBean.totalIncomeAmount
                                                                newincome = BigDecimal(newincome).subtract(BigDecimal(billAmount)).toString()
                                                                homeBillBean.totalIncomeAmount = newincome
                                                            } else {
                                                                var newExpend = daily.expenditureAmount
                                                                newExpend = BigDecimal(newExpend).subtract(BigDecimal(billAmount)).toString()
                                                                daily.expenditureAmount = newExpend
                                                                var newexpend = homeBillBean.totalExpenditureAmount
                                                                newexpend = BigDecimal(newexpend).subtract(BigDecimal(billAmount)).toString()
                                                                homeBillBean.totalExpenditureAmount = newexpend
                                                            }
                                                            userAccountBooks.remove(billRecord1)
                                                            billchange = true
                                                            break
                                                        }
                                                    }
                                                }
                                                // A day left with no records is dropped entirely, so
                                                // no header is shown without rows. The break again
                                                // stops iterating the changed list.
                                                if (userAccountBooks.size == 0) {
                                                    dailyBillDetailList.remove(daily)
                                                    break
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        SharedListStore.getInstance().saveList("billInfoList", billMonthList)
                        refreshing = false
                        loadingMore = false
                        loadMonthBills()
                    }
                }
            }
        })

        // Created only after the swipe handlers are attached, then the first load fills bills
        // through it.
        adapter = BillAdapter(bills)
        rv_month_bill.adapter = adapter

        loadMonthBills()
    }

    /**
     * Every return from the detail or add screen reloads the month without animation, whatever the
     * resultCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            100 -> {
                refreshing = false
                loadingMore = false
                loadMonthBills()
            }
        }
    }

    /**
     * Only delegates to the base class; no views or listeners are released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
