/*
 * Provides the screen for adding a bill or editing one, with a calculator-style keypad that builds
 * a one-operator expression in tv_amount. The category radio groups set billName and billType. The
 * digit, dot, plus, minus and delete keys reshape the amount text through appendDigit,
 * appendDecimalPoint and recalcAmount, and the finish key either evaluates the expression or saves
 * it. Saving loads the month sections stored under billInfoList from SharedListStore, updates
 * monthly totals, daily groups and records through addAmountToBill, and writes the whole list
 * back. appendMode, read from the isAppend extra, picks the add path or the edit path; the edit
 * path returns the changed record as the activity result.
 */
package com.kc.wifi.superflash.account

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.ScrollView

import app.bill.month.feedback.util.keyboard.KeyboardResizer
import app.bill.model.BillEntry
import app.bill.model.BillSection
import app.bill.model.MonthlyBill
import app.bill.month.feedback.util.storage.SharedListStore

import app.widget.picker.TimePickerView
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.account.view.MultiLineRadioGroup
import com.kc.wifi.superflash.ui.base.BaseCSActivity
import com.kc.wifi.superflash.util.RxUtils
import com.kc.wifi.superflash.util.StatusBarUtil
import com.blankj.utilcode.util.ToastUtils
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_append_bill.*

import java.math.BigDecimal
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * All mutable state lives in the public fields below, and the click listeners read them when
 * clicked. Values set in initView, such as appendMode, billId and chooseMonth, therefore decide
 * how the listeners registered in initData behave.
 */
@SuppressLint("NonConstantResourceId")
class AppendBillActivity : BaseCSActivity() {
    /**
     * Category name chosen from the radio groups, or restored from the billName extra in edit
     * mode. In add mode a tab switch blanks it. It is written into each new or edited record, and
     * addAmountToBill asserts it is non-null.
     */
    var billName: String? = null
    /**
     * 1 marks income and 2 marks expense. addAmountToBill adds to the income totals and labels
     * records 收入 only when the value is 1; any other value goes to the expense side.
     */
    var billType = 2
    /**
     * Id of the record being edited, taken from the billId extra. addAmountToBill overwrites it
     * with the id of the record it creates, so after a save it names the record just written.
     */
    var billId: Long = 0
    /**
     * Month string of the edited bill, assigned only in edit mode and only when the chooseMonth
     * extra is present. The edit save matches sections whose date it starts with, and reading it
     * before assignment throws.
     */
    lateinit var chooseMonth: String
    /**
     * Id of the daily group that holds the edited record. Like billId, addAmountToBill replaces it
     * with the group the new record went into, and the value is sent back in the result intent.
     */
    var dailyBillId: Long = 0
    /**
     * Full date string of the bill being edited, read with a non-null assertion from the billDate
     * extra. The edit save compares it with selectedDate to tell a same-day change from a move to
     * another day.
     */
    lateinit var billDate: String
    /**
     * View id of the radio button last reported by either group, or View.NO_ID when none has been
     * reported. The tab listeners use it to find and uncheck that button when switching between
     * expense and income.
     */
    var checkedId = View.NO_ID
    /**
     * 1 adds a new bill and 2 edits an existing one. It comes from the isAppend extra with 1 as
     * the default, and every keypad and tab listener branches on it.
     */
    var appendMode = 1
    /**
     * Date in yyyy-MM-dd form: today at start, the bill's date in edit mode, or the date picked in
     * the picker. Its first seven characters pick the month section on save, for example 2024-03
     * from 2024-03-15.
     */
    var selectedDate: String? = null

    /**
     * Only the digit and dot keys read and reset this flag, and only in edit mode. The operator
     * and delete keys leave it set, so the first digit typed after them still wipes the prefilled
     * amount.
     */
    var clearInput: Boolean = true // 刚进来先清空默认0值

    /**
     * Display height in pixels, taken in initView. Half of it is the scroll offset used when one
     * of the lower categories is chosen.
     */
    var screenHeight = 0

    /**
     * The synthetic view references imported from activity_append_bill, such as tv_amount and
     * mrg_expend, are resolved against this layout.
     */
    override fun setLayoutId(): Int {
        return R.layout.activity_append_bill
    }

    /**
     * Wires every listener. The handlers share state only through the fields above and the text of
     * tv_amount, which holds the keypad expression. Each handler checks appendMode at the moment
     * it is clicked, not when it is registered.
     */
    override fun initData() {
        iv_back.setOnClickListener {
            this.finish()
        }

        // Switching to the expense tab. In edit mode only the tab styling and the visible group
        // change, and the record's data is kept. In add mode the previous category, remarks and
        // amount are cleared, the date is reset to today, and the detail panel is hidden until a
        // new category is picked.
        ll_expend.setOnClickListener {
            MobclickAgent.onEvent(this, "expend")

            // In edit mode the empty branch leaves billType, the selection and the entered values
            // as they were.
            if (appendMode == 2) {
            } else {
                billType = 2
                // The lookup and uncheck only run when a category was reported, because with
                // View.NO_ID there is no button to find. Both groups then have mCheckedId reset to
                // View.NO_ID.
                if (checkedId != View.NO_ID) {
                    val radioButton = findViewById<RadioButton>(checkedId)
                    radioButton.isChecked = false
                    mrg_income.mCheckedId = View.NO_ID
                    mrg_expend.mCheckedId = View.NO_ID
                }
                val root = findViewById<LinearLayout>(R.id.ll_append_bill_info)
                root.visibility = View.GONE
                billName = ""
                et_remarks.setText("")
                tv_amount.text = "0"
                val calendar = Calendar.getInstance()
                // tv_time and selectedDate both get today's date in the same yyyy-MM-dd pattern
                // that openDatePicker and the save path use.
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                val date = sdf.format(calendar.time)
                tv_time.text = date
                selectedDate = sdf.format(calendar.time)
            }

            view_expend.visibility = View.VISIBLE
            view_income.visibility = View.INVISIBLE
            tv_expend.typeface = Typeface.DEFAULT_BOLD
            tv_income.typeface = Typeface.DEFAULT

            mrg_expend.visibility = View.VISIBLE
            mrg_income.visibility = View.GONE
        }

        // Mirror of the expense tab for income. In add mode billType becomes 1 and the same fields
        // are reset, and in every mode the income group replaces the expense group on screen.
        ll_income.setOnClickListener {
            MobclickAgent.onEvent(this, "income")

            if (appendMode == 2) {
            } else {
                billType = 1
                if (checkedId != View.NO_ID) {
                    val radioButton = findViewById<RadioButton>(checkedId)
                    radioButton.isChecked = false
                    mrg_income.mCheckedId = View.NO_ID
                    mrg_expend.mCheckedId = View.NO_ID
                }
                billName = ""
                et_remarks.setText("")
                tv_amount.text = "0"
                val calendar = Calendar.getInstance()
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                val date = sdf.format(calendar.time)
                tv_time.text = date
                selectedDate = sdf.format(calendar.time)
                val root = findViewById<LinearLayout>(R.id.ll_append_bill_info)
                root.visibility = View.GONE
            }

            view_expend.visibility = View.INVISIBLE
            view_income.visibility = View.VISIBLE
            tv_expend.typeface = Typeface.DEFAULT
            tv_income.typeface = Typeface.DEFAULT_BOLD

            mrg_expend.visibility = View.GONE
            mrg_income.visibility = View.VISIBLE
        }

        // 监听选择支出类型
        mrg_expend.setOnCheckedChangeListener(MultiLineRadioGroup.OnGroupCheckedChangeListener { group, selectedId ->
            MobclickAgent.onEvent(this, "expendType")
            // Each pick records the button id and forces billType to 2, so the type follows the
            // group that reported the pick.
            checkedId = selectedId
            billType = 2
            // Maps the checked button id to the stored category name. Buttons in the lower rows
            // also scroll the form, either half a screen with scrollTo(0, screenHeight / 2) or all
            // the way down through scrollToBottom. An unknown id gives an empty name.
            when (checkedId) {
                R.id.rb_radioButton1 -> billName = "餐饮"
                R.id.rb_radioButton2 -> {
                    billName = "服饰"
                }
                R.id.rb_radioButton3 -> billName = "交通"
                R.id.rb_radioButton4 -> billName = "居家"
                R.id.rb_radioButton5 -> billName = "孩子"
                R.id.rb_radioButton6 -> billName = "通讯"
                R.id.rb_radioButton17 -> {
                    billName = "运动"
                }

                R.id.rb_radioButton18 -> {
                    billName = "娱乐"
                }

                R.id.rb_radioButton7 -> {
                    billName = "美容"
                }

                R.id.rb_radioButton8 -> {
                    billName = "零食"
                }

                R.id.rb_radioButton9 -> {
                    billName = "水果"
                }

                R.id.rb_radioButton10 -> {
                    billName = "蔬菜"
                }

                R.id.rb_radioButton11 -> {
                    billName = "社交"
                    // scrollTo sets an absolute offset rather than adding to the current one. With
                    // a 2400 px screen the view lands at y 1200, wherever it was before.
                    findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                }

                R.id.rb_radioButton12 -> {
                    billName = "学习"
                    findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                }

                R.id.rb_radioButton13 -> {
                    billName = "日用"
                }

                R.id.rb_radioButton14 -> {
                    billName = "数码"
                    findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                }

                R.id.rb_radioButton15 -> {
                    billName = "亲友"
                    // scrollToBottom posts the scroll to run later instead of scrolling during
                    // this listener call.
                    scrollToBottom()
                }

                R.id.rb_radioButton16 -> {
                    billName = "旅行"

                    findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                }

                R.id.rb_radioButton28 -> {
                    billName = "汽车"
                    findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                }

                R.id.rb_radioButton30 -> {
                    billName = "长辈"
                }

                R.id.rb_radioButton31 -> billName = "住房"
                R.id.rb_radioButton32 -> {
                    billName = "维修"
                    scrollToBottom()
                }

                R.id.rb_radioButton19 -> {
                    billName = "办公"
                    scrollToBottom()
                }

                R.id.rb_radioButton20 -> {
                    billName = "宠物"
                    scrollToBottom()
                }

                R.id.rb_radioButton21 -> {
                    billName = "医疗"
                    findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                }

                R.id.rb_radioButton22 -> {
                    billName = "书籍"
                    findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                }

                R.id.rb_radioButton23 -> {
                    billName = "礼金"
                    scrollToBottom()
                }

                R.id.rb_radioButton24 -> {
                    billName = "礼物"
                    scrollToBottom()
                }

                R.id.rb_radioButton25 -> {
                    billName = "其他"
                    scrollToBottom()
                }

                R.id.rb_radioButton26 -> billName = "购物"

                R.id.rb_radioButton27 -> {
                    billName = "快递"
                    scrollToBottom()
                }

                R.id.rb_radioButton33 -> {
                    billName = "捐赠"
                    scrollToBottom()
                }

                R.id.rb_radioButton40 -> {
                    billName = "烟酒"
                    findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                }

                else -> billName = ""
            }
            // The ll_append_bill_info panel stays hidden until a category is picked. The tab
            // listeners hide it again in add mode, and the keyboard callback in initView only acts
            // while it is visible.
            val root = findViewById<LinearLayout>(R.id.ll_append_bill_info)
            root.visibility = View.VISIBLE
        })

        // 监听选择收入类型
        mrg_income.setOnCheckedChangeListener(MultiLineRadioGroup.OnGroupCheckedChangeListener { group, selectedId ->
            MobclickAgent.onEvent(this, "incomeType")
            // Income picks set billType to 1 and map the five income buttons to names. These names
            // must match the ones initView maps back to buttons when editing.
            checkedId = selectedId
            billType = 1
            billName = when (checkedId) {
                R.id.rb_income1 -> "工资"
                R.id.rb_income2 -> "兼职"
                R.id.rb_income3 -> "礼金"
                R.id.rb_income4 -> "理财"
                R.id.rb_income5 -> "其他"
                else -> ""
            }
            val root = findViewById<LinearLayout>(R.id.ll_append_bill_info)
            root.visibility = View.VISIBLE
        })

        // Taps on the date go through RxUtils.doubleClick, whose callback opens the date picker.
        RxUtils.doubleClick(
            tv_time,
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    openDatePicker()
                }
            }
        )


        /**
         * 监听数字键输入
         */
        tv_0.setOnClickListener {
            // Every digit key follows the same pattern. In edit mode the first digit typed
            // replaces the prefilled amount, because the text is cleared before appendDigit runs.
            // Later digits, and all digits in add mode, go straight to appendDigit.
            if (appendMode == 2) {
                if (clearInput) {
                    clearInput = false
                    tv_amount.text = ""
                    appendDigit("0")
                } else {
                    appendDigit("0")
                }
            } else {
                appendDigit("0")
            }
        }

        tv_1.setOnClickListener {
            if (appendMode == 2) {
                if (clearInput) {
                    clearInput = false
                    tv_amount.text = ""
                    appendDigit("1")
                } else {
                    appendDigit("1")
                }
            } else {
                appendDigit("1")
            }
        }

        tv_2.setOnClickListener {
            if (appendMode == 2) {
                if (clearInput) {
                    clearInput = false
                    tv_amount.text = ""
                    appendDigit("2")
                } else {
                    appendDigit("2")
                }
            } else {
                appendDigit("2")
            }
        }

        tv_3.setOnClickListener {
            if (appendMode == 2) {
                if (clearInput) {
                    clearInput = false
                    tv_amount.text = ""
                    appendDigit("3")
                } else {
                    appendDigit("3")
                }
            } else {
                appendDigit("3")
            }
        }

        tv_4.setOnClickListener {
            if (appendMode == 2) {
                if (clearInput) {
                    clearInput = false
                    tv_amount.text = ""
                    appendDigit("4")
                } else {
                    appendDigit("4")
                }
            } else {
                appendDigit("4")
            }
        }

        tv_5.setOnClickListener {
            if (appendMode == 2) {
                if (clearInput) {
                    clearInput = false
                    tv_amount.text = ""
                    appendDigit("5")
                } else {
                    appendDigit("5")
                }
            } else {
                appendDigit("5")
            }
        }

        tv_6.setOnClickListener {
            if (appendMode == 2) {
                if (clearInput) {
                    clearInput = false
                    tv_amount.text = ""
                    appendDigit("6")
                } else {
                    appendDigit("6")
                }
            } else {
                appendDigit("6")
            }
        }

        tv_7.setOnClickListener {
            if (appendMode == 2) {
                if (clearInput) {
                    clearInput = false
                    tv_amount.text = ""
                    appendDigit("7")
                } else {
                    appendDigit("7")
                }
            } else {
                appendDigit("7")
            }
        }

        tv_8.setOnClickListener {
            if (appendMode == 2) {
                if (clearInput) {
                    clearInput = false
                    tv_amount.text = ""
                    appendDigit("8")
                } else {
                    appendDigit("8")
                }
            } else {
                appendDigit("8")
            }
        }

        tv_9.setOnClickListener {
            if (appendMode == 2) {
                if (clearInput) {
                    clearInput = false
                    tv_amount.text = ""
                    appendDigit("9")
                } else {
                    appendDigit("9")
                }
            } else {
                appendDigit("9")
            }
        }

        /**
         * 监听点击小数点按钮
         */
        tv_dot.setOnClickListener {
            // The first dot pressed in edit mode resets the amount to 0, so appendDecimalPoint
            // turns it into 0. instead of adding a point to the old value.
            if (appendMode == 2) {
                if (clearInput) {
                    clearInput = false
                    tv_amount.text = "0"
                    appendDecimalPoint()
                } else {
                    appendDecimalPoint()

                }
            } else {
                appendDecimalPoint()

            }
        }

        /**
         * 监听加号减号
         */
        tv_plus.setOnClickListener {
            // Adds a plus operator. A trailing minus is swapped for plus, and a trailing plus is
            // kept as it is. Otherwise any operator after the first character is first collapsed
            // by recalcAmount, so at most one binary operator follows the first character.
            // Example: 12+3 becomes 15.00 and then 15.00+.
            val numberString = tv_amount.text.toString()

            val endStr =
                numberString.substring(numberString.length - 1, numberString.length) // 结尾字符
            // The trailing sign is swapped in place without evaluating anything, so 7- becomes 7+.
            if (endStr == "-") {
                val plusString = numberString.substring(0, numberString.length - 1)
                tv_amount.text = plusString + "+" // 把结尾的减号变是加号
            } else if (endStr == "+") {

            } else {
                // A leading minus is a negative result, not an operator, so it is skipped when
                // looking for a pending operation. For example, -4 gets a plus appended directly,
                // while -4-2 is first evaluated to -6.00.
                val startStr = if (numberString.isNotEmpty())
                    numberString.substring(0, 1) else "" // 首位字符

                if (startStr == "-") {
                    val minusString = numberString.substring(1, numberString.length) // 获取到含特殊字符的字符串

                    if (minusString.contains("-") || minusString.contains("+")) {
                        // +-+-符号特殊情况
                        recalcAmount()
                    } else {
                    }

                } else if (numberString.contains("-") || numberString.contains("+")) {
                    recalcAmount()
                } else {

                }

                tv_amount.text = tv_amount.text.toString() + "+"
            }
            // The finish key now shows =, so its next tap evaluates the expression instead of
            // saving.
            tv_finish.text = "="

        }

        // Works like the plus key with the roles swapped. A trailing plus becomes minus, a
        // trailing minus is kept, and any pending operation is evaluated before the minus is
        // appended.
        tv_minus.setOnClickListener {
            val numberString = tv_amount.text.toString()

            val endStr =
                numberString.substring(numberString.length - 1, numberString.length) // 结尾字符
            if (endStr == "-") {

            } else if (endStr == "+") {
                val plusString = numberString.substring(0, numberString.length - 1)
                tv_amount.text = plusString + "-" // 把结尾的加号变是减号
            } else {
                val startStr = if (numberString.isNotEmpty())
                    numberString.substring(0, 1) else "" // 首位字符

                if (startStr == "-") {
                    val minusString = numberString.substring(1, numberString.length) // 获取到含特殊字符的字符串

                    if (minusString.contains("-") || minusString.contains("+")) {
                        // +-+-符号特殊情况
                        recalcAmount()
                    } else {
                    }

                } else if (numberString.contains("-") || numberString.contains("+")) {
                    recalcAmount()
                } else {

                }

                tv_amount.text = tv_amount.text.toString() + "-"
            }
            tv_finish.text = "="

        }

        /**
         * 监听点击完成按钮
         */
        tv_finish.setOnClickListener {
            // While = is shown, a tap only evaluates the expression and restores the 完成 label;
            // saving needs a second tap. This keeps tv_amount a plain number when the save path
            // parses it with BigDecimal.
            if (tv_finish.text == "=") {
                recalcAmount()
                tv_finish.text = "完成"
            } else {
                MobclickAgent.onEvent(this, "appendBill")

                val money = tv_amount.text
                // Rejects the zero spellings the keypad can produce and any text containing a
                // minus. The minus check covers both negative results and an unevaluated
                // subtraction. All other amounts go on to be saved.
                if (money == "0" || money == "0.0" || money == "0.00" || money == "0.") {
                    ToastUtils.showLong("输入金额必须大于0~")
                } else {
                    if (money.contains("-")) {
                        ToastUtils.showLong("输入金额必须大于0~")

                    } else {
                        // 累积本月账单信息
                        val infoList = SharedListStore.getInstance().loadList(
                            "billInfoList"
                        )
                        // Section key: the year-month prefix of the date, for example 2024-03 from
                        // 2024-03-15. The non-null assertion relies on initView having set
                        // selectedDate.
                        val fixedDate = selectedDate!!.substring(0, 7)
                        // Add path. The amount is merged into the matching month section, or into
                        // a newly created section, and the whole list is saved before the screen
                        // closes.
                        if (appendMode == 1) {
                            val list = (infoList ?: mutableListOf())
                            var bean: MonthlyBill? = null
                            // Every section whose date equals the key gets the amount through
                            // addAmountToBill. bean ends up holding the last such section, and it
                            // stays null when no section matched.
                            list.forEach {
                                if (it.date == fixedDate) {
                                    bean = it.monthlyBill
                                    addAmountToBill(bean!!)
                                }
                            }
                            // 如果不存在相同日期的bean就新建
                            if (bean == null) {
                                // 新增
                                val infoBean = BillSection()
                                infoBean.date = fixedDate
                                val monthlyBill = MonthlyBill()
                                addAmountToBill(monthlyBill)
                                infoBean.monthlyBill = monthlyBill
                                // A new section goes before the first existing section for which
                                // isMonthBefore reports the key as earlier; if there is none, it
                                // goes at the end. Example: if that check is false at index 0 and
                                // true at index 1, i is 1 and the section is inserted at position
                                // 1.
                                if (list.size > 0) {
                                    var isInsertBeforeDate = false
                                    var i = 0
                                    for (item in list) {
                                        if (isMonthBefore(
                                                fixedDate, item.date
                                            )
                                        ) {
                                            isInsertBeforeDate = true
                                            break
                                        }
                                        i++
                                    }
                                    if (isInsertBeforeDate) {
                                        list.add(
                                            i, infoBean
                                        )
                                    } else {
                                        list += infoBean
                                    }
                                } else {
                                    list += infoBean
                                }
                            }
                            /**
                             * 保存新list信息
                             */
                            SharedListStore.getInstance().saveList(
                                "billInfoList", list
                            )
                            // The full list, including unchanged sections, is written back under
                            // billInfoList before the screen closes. No result is set on this
                            // path.
                            this.finish()

                        } else {

                            // Edit path, which runs only when stored data exists; otherwise the
                            // tap does nothing and the screen stays open. The list is loaded again
                            // and searched by chooseMonth, then dailyBillId, then billId.
                            // singleBillIsAppended stops the search after the first matching
                            // record.
                            if (infoList != null) {
                                var singleBillIsAppended = false // 单个账单是否追加成功
                                var sumIsAppended = false // 该月份的累积数据是否追加成功
                                val list =
                                    SharedListStore.getInstance().loadList(
                                        "billInfoList"
                                    )
                                if (list != null) {
                                    for (bean in list) {
                                        // A section matches when its yyyy-MM key is a prefix of
                                        // the passed chooseMonth string.
                                        if (chooseMonth.startsWith(
                                                bean.date
                                            ) && !singleBillIsAppended
                                        ) {
                                            val monthlyBill = bean.monthlyBill!!
                                            val beans = monthlyBill.dailyBillDetailList!!
                                            for (dailyBill in beans) {
                                                if (dailyBill.id == dailyBillId && !singleBillIsAppended) {
                                                    val userAccountBooks = dailyBill.userAccountBooks!!

                                                    loop@ for (singleBill in userAccountBooks) {
                                                        if (singleBill.id == billId && !singleBillIsAppended) {
                                                            // If billDate starts with selectedDate, the date is
                                                            // unchanged and the record is updated in place.
                                                            // Otherwise the record is removed here and added
                                                            // again under the new date further down.
                                                            if (billDate.startsWith(
                                                                    selectedDate!!
                                                                )
                                                            ) {
                                                                // 同天账单
                                                                val amount = BigDecimal(
                                                                    tv_amount.text.toString()
                                                                ).toString()
                                                                // Totals are corrected by the difference, choosing
                                                                // income or expense from the stored record's
                                                                // billTypeName. The old amount is subtracted and the
                                                                // new one added. Example: daily income 100.00
                                                                // holding an old 30.00 edited to 45.00 gives 100.00
                                                                // - 30.00 + 45.00 = 115.00. The month total moves by
                                                                // the same 15.00.
                                                                if (singleBill.billTypeName == "收入") {
                                                                    dailyBill.incomeAmount =
                                                                        BigDecimal(
                                                                            dailyBill.incomeAmount
                                                                        )
                                                                            .subtract(
                                                                                BigDecimal(
                                                                                    singleBill.billAmount
                                                                                )
                                                                            )
                                                                            .add(BigDecimal(amount))
                                                                            .toString()
                                                                    monthlyBill.totalIncomeAmount =
                                                                        BigDecimal(
                                                                            monthlyBill.totalIncomeAmount
                                                                        )
                                                                            .subtract(
                                                                                BigDecimal(
                                                                                    singleBill.billAmount
                                                                                )
                                                                            )
                                                                            .add(BigDecimal(amount))
                                                                            .toString()
                                                                } else {
                                                                    dailyBill.expenditureAmount =
                                                                        BigDecimal(
                                                                            dailyBill.expenditureAmount
                                                                        )
                                                                            .subtract(
                                                                                BigDecimal(
                                                                                    singleBill.billAmount
                                                                                )
                                                                            )
                                                                            .add(BigDecimal(amount))
                                                                            .toString()
                                                                    monthlyBill.totalExpenditureAmount =
                                                                        BigDecimal(
                                                                            monthlyBill.totalExpenditureAmount
                                                                        )
                                                                            .subtract(
                                                                                BigDecimal(
                                                                                    singleBill.billAmount
                                                                                )
                                                                            )
                                                                            .add(BigDecimal(amount))
                                                                            .toString()

                                                                }

                                                                // The record is then rewritten with the new amount,
                                                                // date, category, type and remarks; its id and
                                                                // position in the list stay the same.
                                                                singleBill.billAmount = BigDecimal(
                                                                    tv_amount.text.toString()
                                                                )
                                                                    .toString()
                                                                singleBill.billDate = selectedDate as String
                                                                singleBill.billName = billName.toString()
                                                                singleBill.billType = billType
                                                                singleBill.remarks =
                                                                    et_remarks.text.toString()
                                                            } else {
                                                                // 不同天，改了日期，则要删除选中的条目，添加到另一天
                                                                if (singleBill.billTypeName == "收入") {
                                                                    dailyBill.incomeAmount =
                                                                        BigDecimal(
                                                                            dailyBill.incomeAmount
                                                                        )
                                                                            .subtract(
                                                                                BigDecimal(
                                                                                    singleBill.billAmount
                                                                                )
                                                                            )
                                                                            .toString()
                                                                    monthlyBill.totalIncomeAmount =
                                                                        BigDecimal(
                                                                            monthlyBill.totalIncomeAmount
                                                                        )
                                                                            .subtract(
                                                                                BigDecimal(
                                                                                    singleBill.billAmount
                                                                                )
                                                                            )
                                                                            .toString()
                                                                } else {
                                                                    dailyBill.expenditureAmount =
                                                                        BigDecimal(
                                                                            dailyBill.expenditureAmount
                                                                        )
                                                                            .subtract(
                                                                                BigDecimal(
                                                                                    singleBill.billAmount
                                                                                )
                                                                            )
                                                                            .toString()
                                                                    monthlyBill.totalExpenditureAmount =
                                                                        BigDecimal(
                                                                            monthlyBill.totalExpenditureAmount
                                                                        )
                                                                            .subtract(
                                                                                BigDecimal(
                                                                                    singleBill.billAmount
                                                                                )
                                                                            )
                                                                            .toString()
                                                                }

                                                                // 从当前list中删除当前条目
                                                                userAccountBooks.remove(singleBill)

                                                                // A daily group left with no records is removed from
                                                                // its month. The loops break right after these
                                                                // removals, so neither list is iterated again after
                                                                // it has been changed.
                                                                if (userAccountBooks.size == 0) {
                                                                    beans.remove(dailyBill)
                                                                }
                                                                // Signals the code below that the record now has to
                                                                // be added again under its new date.
                                                                sumIsAppended = true
                                                            }
                                                            singleBillIsAppended = true
                                                            break@loop
                                                        }
                                                    }

                                                    // 条目已移走时停止遍历当天列表
                                                    if (sumIsAppended) {
                                                        // Leaves the daily-group loop once the record has
                                                        // been moved, because beans may just have lost the
                                                        // group being iterated.
                                                        singleBillIsAppended = true
                                                        break
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // Adds the moved record again in the same way as the add path:
                                    // the amount goes into the section for the new month, or into
                                    // a new section placed by isMonthBefore. billId and
                                    // dailyBillId are updated to the new record as a side effect.
                                    if (sumIsAppended) {
                                        // 找到新要托管的日期的bean
                                        var bean: MonthlyBill? = null
                                        list.forEach {
                                            if (it.date == fixedDate) {
                                                bean = it.monthlyBill
                                                addAmountToBill(bean!!)
                                            }
                                        }
                                        // 如果不存在相同日期的bean就新建
                                        if (bean == null) {
                                            // 新增
                                            val infoBean = BillSection()
                                            infoBean.date = fixedDate
                                            val monthlyBill = MonthlyBill()
                                            addAmountToBill(monthlyBill)
                                            infoBean.monthlyBill = monthlyBill
                                            if (list.size > 0) {
                                                var isInsertBeforeDate = false
                                                var i = 0
                                                for (item in list) {
                                                    if (isMonthBefore(
                                                            fixedDate, item.date
                                                        )
                                                    ) {
                                                        isInsertBeforeDate = true
                                                        break
                                                    }
                                                    i++
                                                }
                                                if (isInsertBeforeDate) {
                                                    list.add(
                                                        i, infoBean
                                                    )
                                                } else {
                                                    list += infoBean
                                                }
                                            } else {
                                                list += infoBean
                                            }
                                        }
                                    }

                                    // 保存清理过无条目数据后的list
                                    for (item in list) {
                                        // Sections without a daily list are skipped. The first
                                        // section whose daily list is empty is removed and the
                                        // loop stops there, so at most one emptied month is
                                        // dropped per save and the list is not iterated after the
                                        // removal.
                                        if (item.monthlyBill!!.dailyBillDetailList == null) {
                                            continue
                                        }
                                        val beans: MutableList<MonthlyBill.DailyBillDetail> =
                                            item.monthlyBill!!.dailyBillDetailList!!
                                        if (beans.size <= 0) {
                                            list.remove(item)
                                            break
                                        }
                                    }
                                    // The list is saved after both the in-place update and any
                                    // move, so the stored data already reflects the edit when the
                                    // result is sent.
                                    SharedListStore.getInstance().saveList(
                                        "billInfoList", list
                                    )
                                    // Builds the result record from the current form. billId is
                                    // the original id for a same-day edit, or the id
                                    // addAmountToBill gave the moved record.
                                    val bean = BillEntry()
                                    bean.billAmount =
                                        BigDecimal(tv_amount.text.toString())
                                    bean.billDate = selectedDate
                                    bean.billName = billName
                                    bean.billType = billType
                                    bean.remarks = et_remarks.text.toString()
                                    bean.id = billId
                                    ToastUtils.showLong("修改成功")
                                    intent.putExtra(
                                        "singleBillBean",
                                        bean
                                    )
                                    intent.putExtra("dailyBillId", dailyBillId).putExtra("chooseMonth", fixedDate)
                                    // Result code 100 is set on the activity's own intent,
                                    // carrying the singleBillBean, dailyBillId and chooseMonth
                                    // extras. chooseMonth here holds the new date's year-month.
                                    this.setResult(100, intent)
                                    this.finish()
                                }

                            }
                        }
                    }
                }
            }
        }

        /**
         * 监听删除按钮点击
         */
        rl_clear.setOnClickListener {
            // Deletes the last character. A lone 0 stays 0, and deleting the only remaining
            // character also gives 0, so this handler never leaves the text empty for the other
            // keys to index into.
            val spStr = tv_amount.text.toString()

            val spStrLength = spStr.length
            if (spStrLength == 1 && spStr == "0") {
                tv_amount.text = "0"
            } else {
                val newStr = spStr.substring(0, spStr.length - 1)
                if (newStr.isEmpty()) {
                    tv_amount.text = "0"
                } else {
                    tv_amount.text = newStr
                }

            }
            // drop(1) ignores a leading minus, so -5 counts as a plain number. Once no operator
            // remains, the finish key goes back to 完成 and saving becomes possible again.
            if (!(tv_amount.text.drop(1).contains("+") || tv_amount.text.drop(1).contains("-"))) {
                tv_finish.text = "完成"
            }
            // Text longer than 19 characters switches to 15sp, and shorter text uses 18sp.
            // appendDigit applies the same rule after every digit.
            if (tv_amount.text.length > 19) {
                tv_amount.textSize = 15f
            } else {
                tv_amount.textSize = 18f
            }

        }

    }

    /**
     * Sets the starting state: status bar padding, keyboard handling, the screen height, the
     * expense tab with the detail panel hidden, and today's date. It then reads the extras. In
     * edit mode it pre-fills the form, hides the other type's tab and checks the bill's category
     * button.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // 设置状态栏间距等于手机状态栏高度
        StatusBarUtil.setPaddingSmart(this, rl_title)

        // While the detail panel is visible, ll_bottom is hidden as the soft keyboard opens and
        // shown again as it closes. The remarks cursor is visible only while the keyboard is
        // showing.
        KeyboardResizer.attach(
            this,
            true,
            object : KeyboardResizer.KeyboardCallback {
                override fun onKeyboardChanged(isShowing: Boolean) {
                    val root = findViewById<LinearLayout>(R.id.ll_append_bill_info)
                    if (root.visibility == View.VISIBLE) {
                        if (isShowing) {
                            ll_bottom.visibility = View.GONE
                            et_remarks.isCursorVisible = true // 设置光标可见
                        } else {
                            ll_bottom.visibility = View.VISIBLE
                            et_remarks.isCursorVisible = false // 设置光标不可见

                        }
                    }
                }
            },
        )

        // 获取屏幕的分辨率
        val outMetrics = DisplayMetrics()
        // heightPixels feeds the half-screen scroll offsets used for the lower categories.
        windowManager.defaultDisplay.getMetrics(outMetrics)
        screenHeight = outMetrics.heightPixels

        view_expend.visibility = View.VISIBLE
        view_income.visibility = View.INVISIBLE
        tv_expend.typeface = Typeface.DEFAULT_BOLD
        tv_income.typeface = Typeface.DEFAULT
        mrg_expend.visibility = View.VISIBLE
        mrg_income.visibility = View.GONE
        val root = findViewById<LinearLayout>(R.id.ll_append_bill_info)
        root.visibility = View.GONE

        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val date = sdf.format(calendar.time)
        tv_time.text = date
        selectedDate = sdf.format(calendar.time)
        // Reads the mode and ids. isAppend defaults to 1, so a launch without extras adds a new
        // bill; billId defaults to 0.
        appendMode = intent.getIntExtra("isAppend", 1)
        billId = intent.getLongExtra("billId", 0)
        intent.getLongExtra("billDateId", 0)

        // Edit mode fills the form from the extras. billDate must be present because it is
        // asserted non-null, and it also becomes selectedDate and the date shown on screen.
        if (appendMode == 2) {
            // 编辑
            intent.getStringExtra("chooseMonth")?.let { chooseMonth = it }
            billName = intent.getStringExtra("billName")
            tv_amount.text = intent.getStringExtra("billAmount")
            billDate = intent.getStringExtra("billDate")!!
            selectedDate = billDate
            tv_time.text = selectedDate
            et_remarks.setText(intent.getStringExtra("remarks"))

            val billTypeName = intent.getStringExtra("billTypeName")
            dailyBillId = intent.getLongExtra("dailyBillId", 0)

            // A billTypeName of 支出 locks the screen to expense by hiding the income tab. Any other
            // value, including a missing one, is treated as income.
            if (billTypeName == "支出") {
                billType = 2
                ll_income.visibility = View.GONE

                view_expend.visibility = View.GONE
                view_income.visibility = View.INVISIBLE
                tv_expend.typeface = Typeface.DEFAULT_BOLD
                tv_income.typeface = Typeface.DEFAULT
                mrg_expend.visibility = View.VISIBLE
                mrg_income.visibility = View.GONE
                // 默认选中的id
                var defaultCheckId =
                    R.id.rb_radioButton1
                // Maps the stored category name back to its button, falling back to the first
                // expense button when the name is not listed. Some lower buttons also scroll the
                // form, either to the bottom or by half a screen.
                when (billName) {
                    "餐饮" -> defaultCheckId = R.id.rb_radioButton1
                    "服饰" -> defaultCheckId = R.id.rb_radioButton2
                    "交通" -> defaultCheckId = R.id.rb_radioButton3
                    "居家" -> defaultCheckId = R.id.rb_radioButton4
                    "孩子" -> defaultCheckId = R.id.rb_radioButton5
                    "通讯" -> defaultCheckId = R.id.rb_radioButton6
                    "运动" -> defaultCheckId = R.id.rb_radioButton17
                    "娱乐" -> defaultCheckId = R.id.rb_radioButton18
                    "美容" -> defaultCheckId = R.id.rb_radioButton7
                    "零食" -> defaultCheckId = R.id.rb_radioButton8
                    "水果" -> defaultCheckId = R.id.rb_radioButton9
                    "蔬菜" -> defaultCheckId = R.id.rb_radioButton10

                    "社交" -> {
                        defaultCheckId = R.id.rb_radioButton11
                        // The scroll is posted to run 300 ms later using scrollBy, so the offset
                        // is added to wherever the view is at that time. The click listener, by
                        // contrast, uses an immediate scrollTo.
                        findViewById<ScrollView>(
                            R.id.scroll
                        ).postDelayed(
                            {
                                findViewById<ScrollView>(
                                    R.id.scroll
                                ).scrollBy(
                                    0,
                                    screenHeight / 2,
                                )
                            },
                            300,
                        )
                    }

                    "学习" -> {
                        defaultCheckId = R.id.rb_radioButton12
                        scrollToBottom()
                    }

                    "日用" -> defaultCheckId = R.id.rb_radioButton13
                    "数码" -> {
                        defaultCheckId = R.id.rb_radioButton14

                        findViewById<ScrollView>(
                            R.id.scroll
                        ).postDelayed(
                            {
                                findViewById<ScrollView>(
                                    R.id.scroll
                                ).scrollBy(
                                    0,
                                    screenHeight / 2,
                                )
                            },
                            300,
                        )
                    }

                    "亲友" -> {
                        defaultCheckId = R.id.rb_radioButton15
                        scrollToBottom()
                    }

                    "住房" -> defaultCheckId = R.id.rb_radioButton31
                    "维修" -> {
                        defaultCheckId = R.id.rb_radioButton32
                        scrollToBottom()
                    }

                    "医疗" -> {
                        defaultCheckId = R.id.rb_radioButton21
                        scrollToBottom()
                    }

                    "礼金" -> {
                        defaultCheckId = R.id.rb_radioButton23
                        scrollToBottom()
                    }

                    "礼物" -> {
                        defaultCheckId = R.id.rb_radioButton24
                        scrollToBottom()
                    }

                    "其他" -> {
                        defaultCheckId = R.id.rb_radioButton25
                        scrollToBottom()
                    }

                    "快递" -> {
                        defaultCheckId = R.id.rb_radioButton27
                        scrollToBottom()
                    }

                    "捐赠" -> {
                        defaultCheckId = R.id.rb_radioButton33
                        scrollToBottom()
                    }

                    "汽车" -> {
                        defaultCheckId = R.id.rb_radioButton28
                        scrollToBottom()
                    }

                    "烟酒" -> {
                        defaultCheckId = R.id.rb_radioButton40
                        findViewById<ScrollView>(
                            R.id.scroll
                        ).postDelayed(
                            {
                                findViewById<ScrollView>(
                                    R.id.scroll
                                ).scrollBy(
                                    0,
                                    screenHeight / 2,
                                )
                            },
                            300,
                        )
                    }

                    "旅行" -> {
                        defaultCheckId = R.id.rb_radioButton16
                        findViewById<ScrollView>(
                            R.id.scroll
                        ).postDelayed(
                            {
                                findViewById<ScrollView>(
                                    R.id.scroll
                                ).scrollBy(
                                    0,
                                    screenHeight / 2,
                                )
                            },
                            300,
                        )
                    }

                    "长辈" -> defaultCheckId = R.id.rb_radioButton30

                    "书籍" -> {
                        defaultCheckId = R.id.rb_radioButton22
                        scrollToBottom()
                    }

                    "办公" -> {
                        defaultCheckId = R.id.rb_radioButton19
                        scrollToBottom()
                    }

                    "宠物" -> {
                        defaultCheckId = R.id.rb_radioButton20
                        scrollToBottom()
                    }

                    "购物" -> defaultCheckId = R.id.rb_radioButton26

                }
                // Checks the button directly and records its id in checkedId and in the group's
                // mCheckedId, the same fields a user pick leaves behind.
                val radioButton =
                    findViewById<RadioButton>(defaultCheckId)
                radioButton.isChecked = true
                checkedId = defaultCheckId
                mrg_expend.mCheckedId = defaultCheckId
            } else {
                billType = 1
                ll_expend.visibility = View.GONE

                view_expend.visibility = View.INVISIBLE
                view_income.visibility = View.GONE
                tv_expend.typeface = Typeface.DEFAULT
                tv_income.typeface = Typeface.DEFAULT_BOLD
                mrg_expend.visibility = View.GONE
                mrg_income.visibility = View.VISIBLE
                // 默认选中的id
                var defaultCheckId = R.id.rb_income1
                // Income names map to the five income buttons, falling back to the first one for
                // unknown names.
                when (billName) {
                    "工资" -> defaultCheckId = R.id.rb_income1
                    "兼职" -> defaultCheckId = R.id.rb_income2
                    "理财" -> defaultCheckId = R.id.rb_income4
                    "礼金" -> defaultCheckId = R.id.rb_income3
                    "其他" -> defaultCheckId = R.id.rb_income5
                }
                val radioButton =
                    findViewById<RadioButton>(defaultCheckId)
                radioButton.isChecked = true
                checkedId = defaultCheckId
                mrg_income.mCheckedId = defaultCheckId
            }
            // The detail panel is shown at once because both branches above leave a category
            // button checked.
            val root = findViewById<LinearLayout>(R.id.ll_append_bill_info)
            root.visibility = View.VISIBLE
        }
    }

    /**
     * 追加数字
     * @param number 要追加的数字
     */
    fun appendDigit(number: String) {
        // Appends one digit to the operand being typed; a lone 0 counts as empty, so the first
        // digit replaces it. Each operand may have at most two digits after its point. Without a
        // point, the operand must be under eight characters before the digit is added. A leading 0
        // in the second operand is replaced by a non-zero digit, and another 0 is ignored.
        val curString =
            if ((tv_amount.text.toString()) == "0") "" else (tv_amount.text.toString())
        val firstChar = if (curString.isNotEmpty())
            curString.substring(0, 1) else "" // 首位字符

        // A leading minus comes from a negative result. It is stripped, and added back when
        // writing, so the split below sees only the operator between the two operands. Example:
        // -3.00+ with 4 splits 3.00+ into 3.00 and an empty string, passes the checks and becomes
        // -3.00+4.
        if (firstChar == "-") {
            val minusString = curString.substring(1, curString.length) // 获取到含特殊字符的字符串
            if (minusString.contains("+")) {
                val betweenStr = minusString.split("+") //按符号拆分

                // The second operand already has a point, so only the number of digits after it
                // matters: 2.5 allows one more digit, while 2.55 rejects it.
                if (betweenStr[1].contains(".")) {
                    // 如果有小数.
                    val endDecimalPointBehindLength =
                        betweenStr[1].split(".")[1].length
                    if (endDecimalPointBehindLength < 2) {
                        //                                现在的位数后面还有小数可以再加一位；这是保留两位小数；如果想保留四位小数，只需要把后面的length判断改成小于4就行了；
                        tv_amount.text =
                            "-" + minusString + number
                    }
                } else {
                    // 如果没有小数点
                    val betweenFirstStr = if (betweenStr[1].isNotEmpty())
                        betweenStr[1].substring(0, 1) else "" // 符号后的首位字符
                    // A second operand starting with 0 can only be a lone 0 here, because this
                    // branch is the only way a digit follows it. A non-zero digit replaces that 0
                    // (5+0 with 7 becomes 5+7), and another 0 is dropped.
                    if (betweenFirstStr == "0") { // 除小数点外首位为0
                        // 等于0时去除一个0，再添加数字
                        if (number != "0") {
                            if (betweenStr[1].length < 8) {
                                val newString = minusString.substring(
                                    0,
                                    minusString.length - 1
                                )
                                tv_amount.text = "-" + newString + number
                            }
                        }
                    } else {
                        // 不为0直接添加数字
                        if (betweenStr[1].length < 8) {
                            tv_amount.text =
                                "-" + minusString + number
                        }
                    }
                }

            } else if (minusString.contains("-")) {
                val betweenStr = minusString.split("-") //按符号拆分

                if (betweenStr[1].contains(".")) {
                    // 如果有小数.
                    val endDecimalPointBehindLength =
                        betweenStr[1].split(".")[1].length
                    if (endDecimalPointBehindLength < 2) {
                        //                                现在的位数后面还有小数可以再加一位；这是保留两位小数；如果想保留四位小数，只需要把后面的length判断改成小于4就行了；
                        tv_amount.text =
                            "-" + minusString + number
                    }
                } else {
                    // 如果没有小数点
                    val betweenFirstStr = if (betweenStr[1].isNotEmpty())
                        betweenStr[1].substring(0, 1) else "" // 符号后的首位字符
                    if (betweenFirstStr == "0") { // 除小数点外首位为0
                        // 等于0时去除一个0，再添加数字
                        if (number != "0") {
                            if (betweenStr[1].length < 8) {
                                val newString = minusString.substring(
                                    0,
                                    minusString.length - 1
                                )
                                tv_amount.text = "-" + newString + number
                            } else {

                            }
                        }
                    } else {
                        // 不为0直接添加数字
                        if (betweenStr[1].length < 8) {
                            tv_amount.text =
                                "-" + minusString + number
                        }
                    }
                }
            } else {
                // Negative number with no operator. With a point, the two-decimal limit applies to
                // the rest of the number; without one, the rest must be under eight characters
                // before the digit is added.
                if (minusString.contains(".")) {
                    // 如果有小数.
                    val endDecimalPointBehindLength = minusString.split(".")[1].length
                    if (endDecimalPointBehindLength < 2) {
                        //                                现在的位数后面还有小数可以再加一位；这是保留两位小数；如果想保留四位小数，只需要把后面的length判断改成小于4就行了；
                        tv_amount.text =
                            "-" + minusString + number
                    }

                } else {
                    // 不包含-、+、.
                    if (minusString.length < 8) {
                        tv_amount.text =
                            "-" + minusString + number
                    }
                }
            }
        } else {
            // Non-negative text. When it has both a point and an operator, the second operand is
            // checked as in the negative case. If the point is in the first operand, the second
            // operand only gets the leading-0 and length checks.
            if (curString.contains(".")) {
                // 如果有小数.
                if (curString.contains("+")) {
                    val betweenStr = curString.split("+") //按符号拆分

                    if (betweenStr[1].contains(".")) {
                        // 如果有小数.
                        val endDecimalPointBehindLength =
                            betweenStr[1].split(".")[1].length
                        if (endDecimalPointBehindLength < 2) {
                            //                                现在的位数后面还有小数可以再加一位；这是保留两位小数；如果想保留四位小数，只需要把后面的length判断改成小于4就行了；
                            tv_amount.text =
                                curString + number
                        }
                    } else {
                        // 如果没有小数点
                        val betweenFirstStr =
                            if (betweenStr[1].isNotEmpty())
                                betweenStr[1].substring(
                                    0,
                                    1
                                )
                            else "" // 符号后的首位字符
                        if (betweenFirstStr == "0") { // 除小数点外首位为0
                            // 等于0时去除一个0，再添加数字
                            if (number != "0") {
                                if (betweenStr[1].length < 8) {
                                    val newString = curString.substring(
                                        0,
                                        curString.length - 1
                                    )
                                    tv_amount.text =
                                        newString + number
                                } else {

                                }
                            }
                        } else {
                            // 不为0直接添加数字
                            if (betweenStr[1].length < 8) {
                                tv_amount.text =
                                    curString + number
                            }
                        }
                    }

                } else if (curString.contains("-")) {
                    val betweenStr = curString.split("-") //按符号拆分

                    if (betweenStr[1].contains(".")) {
                        // 如果有小数.
                        val endDecimalPointBehindLength =
                            betweenStr[1].split(".")[1].length
                        if (endDecimalPointBehindLength < 2) {
                            //                                现在的位数后面还有小数可以再加一位；这是保留两位小数；如果想保留四位小数，只需要把后面的length判断改成小于4就行了；
                            tv_amount.text =
                                curString + number
                        }
                    } else {
                        // 如果没有小数点
                        val betweenFirstStr =
                            if (betweenStr[1].isNotEmpty())
                                betweenStr[1].substring(
                                    0,
                                    1
                                )
                            else "" // 符号后的首位字符
                        if (betweenFirstStr == "0") { // 除小数点外首位为0
                            // 等于0时去除一个0，再添加数字
                            if (number != "0") {
                                if (betweenStr[1].length < 8) {
                                    val newString = curString.substring(
                                        0,
                                        curString.length - 1
                                    )
                                    tv_amount.text =
                                        newString + number
                                } else {

                                }
                            }
                        } else {
                            // 不为0直接添加数字
                            if (betweenStr[1].length < 8) {
                                tv_amount.text =
                                    curString + number
                            }
                        }
                    }
                } else { // 既没有+也没有-的小数的情况
                    // 判断是否有两位小数
                    val endDecimalPointBehindLength = curString.split(".")[1].length
                    if (endDecimalPointBehindLength < 2) {
                        //                                现在的位数后面还有小数可以再加一位；这是保留两位小数；如果想保留四位小数，只需要把后面的length判断改成小于4就行了；
                        tv_amount.text = curString + number
                    }
                }
            } else if (curString.contains("+")) {
                // Integer first operand followed by a plus: the second operand gets the same
                // length limit and leading-0 handling as above.
                val betweenStr = curString.split("+") //按符号拆分

                val betweenFirstStr =
                    if (betweenStr[1].isNotEmpty()) betweenStr[1].substring(0, 1) else "" // 符号后的首位字符
                if (betweenFirstStr == "0") { // 除小数点外首位为0
                    // 等于0时去除一个0，再添加数字
                    if (number != "0") {
                        if (betweenStr[1].length < 8) {
                            val newString = curString.substring(0, curString.length - 1)
                            tv_amount.text = newString + number
                        }
                    }
                } else {
                    // 不为0直接添加数字
                    if (betweenStr[1].length < 8) {
                        tv_amount.text = curString + number
                    }
                }
            } else if (curString.contains("-")) {
                val betweenStr = curString.split("-")

                val betweenFirstStr =
                    if (betweenStr[1].isNotEmpty()) betweenStr[1].substring(0, 1) else ""
                if (betweenFirstStr == "0") {
                    if (number != "0") {
                        if (betweenStr[1].length < 8) {
                            val newString = curString.substring(0, curString.length - 1)
                            tv_amount.text = newString + number
                        }
                    }
                } else {
                    if (betweenStr[1].length < 8) {
                        tv_amount.text = curString + number
                    }
                }
            } else {
                // Plain integer of up to eight characters: 12345678 ignores further digits.
                if (curString.length < 8) {
                    tv_amount.text = curString + number
                }
            }
        }
        if (tv_amount.text.length > 19) {
            tv_amount.textSize = 15f
        } else {
            tv_amount.textSize = 18f
        }

    }

    /**
     * 计算当前算式的结果
     */
    fun recalcAmount() {
        // Evaluates the single operation in tv_amount and writes the result with two decimals.
        // Operands are split on the operator, and an empty operand counts as zero: 5+ gives 5.00
        // and 12.5-3 gives 9.50. The result is computed as a BigDecimal, converted to Double, then
        // rounded half-up to two places.
        val spStr = tv_amount.text.toString()

        var totalAmount: Double = 0.0

        val firstChar = if (spStr.isNotEmpty()) spStr.substring(0, 1) else "" // 首位字符

        // A leading minus belongs to the first operand, so it is removed before splitting and put
        // back on that operand. For example, -4+2 gives -2.00 and -4-2 gives -6.00.
        if (firstChar == "-") {
            val minusString = spStr.substring(1, spStr.length) // 获取到含特殊字符的字符串
            if (minusString.contains("+")) {
                val betweenStr = minusString.split("+") //按符号拆分

                val before = if (betweenStr[0] == "") BigDecimal("-0.0")
                else BigDecimal("-${betweenStr[0]}")
                val after = if (betweenStr[1] == "") BigDecimal("0.0")
                else BigDecimal(betweenStr[1])
                totalAmount = before.add(after).toDouble()
            }

            if (minusString.contains("-")) {
                val betweenStr = minusString.split("-") //按符号拆分

                val before = if (betweenStr[0] == "") BigDecimal("-0.0")
                else BigDecimal("-${betweenStr[0]}")
                val after = if (betweenStr[1] == "") BigDecimal(0.0)
                else BigDecimal(betweenStr[1])
                totalAmount = before.subtract(after).toDouble()
            }
        } else {

            // For a non-negative first operand, plus and minus are checked in turn. Only one of
            // them is present, because the operator keys evaluate before adding a second operator.
            if (spStr.contains("+")) {
                val betweenStr = spStr.split("+") //按符号拆分

                val before = if (betweenStr[0] == "") BigDecimal("0.0")
                else BigDecimal(betweenStr[0])
                val after = if (betweenStr[1] == "") BigDecimal("0.0")
                else BigDecimal(betweenStr[1])
                totalAmount = before.add(after).toDouble()
            }
            if (spStr.contains("-")) {
                val betweenStr = spStr.split("-") //按符号拆分

                val before = if (betweenStr[0] == "") BigDecimal("0.0")
                else BigDecimal(betweenStr[0])
                val after = if (betweenStr[1] == "") BigDecimal(0.0)
                else BigDecimal(betweenStr[1])
                totalAmount = before.subtract(after).toDouble()

            }
        }
        // BigDecimal(Double) carries the double's binary value, so 0.3 becomes 0.29999…, and
        // HALF_UP to two places brings it back to 0.30. When the text has no operator after its
        // first character, neither branch assigns totalAmount, so the text becomes 0.00.
        tv_amount.text = BigDecimal(totalAmount).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
    }

    /**
     * 判断两个月份先后
     */
    fun isMonthBefore(nowDate: String, compareDate: String): Boolean {
        // Parses both strings with the same SimpleDateFormat pattern and returns true only when
        // the first parsed Date is strictly earlier than the second. Equal values give false, and
        // a string the pattern cannot parse makes parse throw ParseException.
        val formatter = SimpleDateFormat(
            "yyyy-mm"
        )
        return formatter.parse(nowDate).before(
            formatter.parse(compareDate)
        )

    }

    /**
     * 追加小数点
     */
    fun appendDecimalPoint() {
        // Adds a point to the operand being typed, at most one per operand. 0 becomes 0., an empty
        // second operand gets 0. (5+ becomes 5+0.), and an operand that already has a point is
        // left alone. A single number that already has a point, such as 3.5, matches no branch and
        // stays as it is.
        val curString = tv_amount.text.toString()
        if (curString == "0") {
            tv_amount.text = "0."
        } else if (curString.contains(".")) {

            if (curString.contains("+")) {
                val betweenStr =
                    curString.split("+") //按符号拆分

                // Splitting on the operator and checking only the last piece targets the second
                // operand, so a point in the first operand does not block one in the second.
                if (!betweenStr[betweenStr.size - 1].contains(".")) {
                    //把.点添加
                    if (betweenStr[betweenStr.size - 1] == "") {
                        tv_amount.text = curString + "0."
                    } else {
                        tv_amount.text = "${curString}."
                    }
                }

            } else if (curString.contains("-")) {
                val betweenStr = curString.split("-") //按符号拆分

                if (!betweenStr[betweenStr.size - 1].contains(".")) {
                    //把.点添加
                    if (betweenStr[betweenStr.size - 1] == "") {
                        tv_amount.text = curString + "0."
                    } else {
                        tv_amount.text = "$curString."
                    }
                }
            }
        } else {
            if (curString.contains("+")) {
                val betweenStr = curString.split("+") //按符号拆分

                if (!betweenStr[betweenStr.size - 1].contains(".")) {
                    //把.点添加
                    if (betweenStr[betweenStr.size - 1] == "") {
                        tv_amount.text = curString + "0."
                    } else {
                        tv_amount.text = "$curString."
                    }
                }
            } else if (curString.contains("-")) {
                // A leading minus also splits here: -3 gives an empty piece and 3, so the point
                // goes after the 3 and the text becomes -3.
                val betweenStr = curString.split("-") //按符号拆分

                if (!betweenStr[betweenStr.size - 1].contains(".")) {
                    //把.点添加
                    if (betweenStr[betweenStr.size - 1] == "") {
                        tv_amount.text = curString + "0."
                    } else {
                        tv_amount.text = "$curString."
                    }
                }
            } else {
                //把.点添加
                tv_amount.text = "$curString."
            }
        }
    }

    /**
     * 导航到底部
     */
    fun scrollToBottom() {
        // Posts fullScroll(FOCUS_DOWN) to the ScrollView's message queue instead of scrolling at
        // once, so it runs after the current handler returns.
        findViewById<ScrollView>(R.id.scroll).post(object : Runnable {
            override fun run() {
                findViewById<ScrollView>(
                    R.id.scroll
                ).fullScroll(
                    ScrollView.FOCUS_DOWN
                )
            }
        })
    }


    /**
     * 追加单笔账单信息时
     * @param bean 单笔账单信息
     */
    fun addAmountToBill(bean: MonthlyBill) {
        // Adds the typed amount to one month's data and files a new record under its day. The
        // month total for billType grows first. Then the daily group whose label matches
        // selectedDate gets the amount and a new record, or a new group is created and inserted in
        // order. tv_amount must hold a plain number, because every step parses it with BigDecimal.
        // As a side effect, billId and dailyBillId are set to the new record and its group.
        if (billType == 1) {
            bean.totalIncomeAmount = BigDecimal(bean.totalIncomeAmount)
                .add(BigDecimal(tv_amount.text.toString()))
                .toString()
        } else {
            bean.totalExpenditureAmount = BigDecimal(bean.totalExpenditureAmount)
                .add(BigDecimal(tv_amount.text.toString()))
                .toString()
        }
        val formatDate = selectedDate!!.split("-")

        // Label format used to match daily groups: 2024-03-05 gives 03月05日. Groups are matched by
        // this label alone, so the year comes from the section the caller passed in.
        val billDate =
            formatDate[1] + "月" + formatDate[2] + "日"
        // parseDate returns null for a bad date string, and the assertion then throws before
        // formatWeekDay is called.
        val date =
            parseDate(selectedDate, "yyyy-MM-dd")
        val weekDay =
            formatWeekDay(date!!)

        var sameDayDetail = false
        // A month with no daily list gets a new one, which is assigned back to the bean further
        // down.
        val beans = bean.dailyBillDetailList ?: mutableListOf()

        beans.forEach {
            if (billDate == it.billDate) {
                sameDayDetail = true
                // 日期存在，添加单笔账单
                if (billType == 1) {
                    it.incomeAmount = BigDecimal(it.incomeAmount)
                        .add(BigDecimal(tv_amount.text.toString()))
                        .toString()
                } else {
                    it.expenditureAmount = BigDecimal(it.expenditureAmount)
                        .add(BigDecimal(tv_amount.text.toString()))
                        .toString()
                }
                val userAccountBooks = it.userAccountBooks ?: mutableListOf()
                val detailBean = MonthlyBill.DailyBillDetail.BillRecord()
                detailBean.remarks = et_remarks.text.toString()
                detailBean.billType = billType
                detailBean.billName = billName!!
                // The new record id is one more than the highest id in the group, or 1 for an
                // empty group; for example, ids 1, 2 and 5 give 6.
                detailBean.id = (userAccountBooks.maxOfOrNull { b -> b.id } ?: 0L) + 1L
                detailBean.dailyBillId = it.id
                // The ids are recorded here so that the edit path can return the new record's ids
                // after a move.
                billId = detailBean.id; dailyBillId = it.id
                if (billType == 1) {
                    detailBean.billTypeName = "收入"
                } else {
                    detailBean.billTypeName = "支出"
                }
                detailBean.billDate = selectedDate!!
                detailBean.billAmount = tv_amount.text.toString()
                userAccountBooks.add(detailBean)
                it.userAccountBooks = userAccountBooks
                bean.dailyBillDetailList = beans
            }
        }

        // 当是新的日期时，新建日期和单笔账单信息。
        if (!sameDayDetail) {
            val detail = MonthlyBill.DailyBillDetail()
            if (billType == 1) {
                detail.incomeAmount = BigDecimal(detail.incomeAmount)
                    .add(BigDecimal(tv_amount.text.toString()))
                    .toString()
            } else {
                detail.expenditureAmount = BigDecimal(detail.expenditureAmount)
                    .add(BigDecimal(tv_amount.text.toString()))
                    .toString()
            }

            detail.billDate = billDate
            detail.weekFlag = weekDay
            // A new group gets one more than the month's highest group id, the same rule as for
            // record ids. Its first record gets userAccountBooks.size + 1, which is 1 when the
            // group starts with no records.
            detail.id = (beans.maxOfOrNull { it.id } ?: 0L) + 1L
            val userAccountBooks = detail.userAccountBooks ?: mutableListOf()
            val detailBean = MonthlyBill.DailyBillDetail.BillRecord()
            detailBean.remarks = et_remarks.text.toString()
            detailBean.billType = billType
            detailBean.billName = billName!!
            if (billType == 1) {
                detailBean.billTypeName = "收入"

            } else {
                detailBean.billTypeName = "支出"
            }
            detailBean.billDate = selectedDate!!
            detailBean.id = userAccountBooks.size + 1L
            detailBean.dailyBillId = detail.id
            billId = detailBean.id; dailyBillId = detail.id
            detailBean.billAmount = tv_amount.text.toString()
            userAccountBooks.add(detailBean)
            detail.userAccountBooks = userAccountBooks
            // Inserts the group before the first existing group for which
            // isDateBefore(selectedDate, that group's first record date) is false; i counts the
            // groups passed over. Example: true at index 0 and false at index 1 inserts at 1. If
            // every check is true, the group goes at the end. Each existing group must have at
            // least one record, because its first record's date is read.
            if (beans.size > 0) {
                var billOnTop = false
                var i = 0
                for (item: MonthlyBill.DailyBillDetail in beans) {
                    if (isDateBefore(
                            selectedDate!!, item.userAccountBooks!![0].billDate
                        )
                    ) i++
                    else {
                        billOnTop = true
                        beans.add(i, detail)
                        break
                    }
                }
                if (!billOnTop) {
                    beans.add(i, detail)
                }
            } else {
                beans.add(detail)
            }
            bean.dailyBillDetailList = beans
        }
    }

    /**
     *判断两天大小
     */
    fun isDateBefore(nowDate: String, compareDate: String): Boolean {
        // Same test as isMonthBefore with a day-level pattern: true only when the first parsed
        // Date is strictly earlier than the second, and false for equal values.
        val formatter = SimpleDateFormat(
            "yyyy-mm-dd"
        )
        return formatter.parse(nowDate).before(
            formatter.parse(compareDate)
        )

    }

    /**
     * 显示日期选择器
     */
    private fun openDatePicker() {
        // Opens the picker limited to dates from 1 January 1900 to 1 January 2100, starting on
        // today. On confirm, the chosen Date is formatted as yyyy-MM-dd into both tv_time and
        // selectedDate, which decides the day and month the bill is saved under.
        val startDate = Calendar.getInstance()
        // startDate[1900, 0] = 1 is Kotlin's indexed-set form of Calendar.set(1900, 0, 1). Month 0
        // is January, and the time of day stays as now.
        startDate[1900, 0] = 1//起始时间
        val endDate = Calendar.getInstance()
        endDate[2100, 0] = 1//终止时间
        val pvTime = TimePickerView(this) { date, _ ->
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            tv_time.text = (sdf.format(date)) //获取选中的日期
            selectedDate = sdf.format(date)
            MobclickAgent.onEvent(this, "appendBillDate")
        }
        // The six flags line up with the six labels given to setLabel below, where only 年, 月 and 日
        // are non-empty.
        pvTime.setType(booleanArrayOf(true, true, true, false, false, false))
        pvTime.setCancelText("取消")
        pvTime.setSubmitText("确定")
        pvTime.setSubmitTextSize(20)
        pvTime.setContentTextSize(20)
        pvTime.setTitleText("选择日期")
        pvTime.setOutSideCancelable(false)
        pvTime.setCyclic(false)
        pvTime.setSubmitColor(resources.getColor(R.color.home_text_orange))
        pvTime.setCancelColor(resources.getColor(R.color.common_white))
        pvTime.setTitleBgColor(resources.getColor(R.color.common_white))
        pvTime.setBgColor(resources.getColor(R.color.common_white))
        pvTime.setTitleColor(resources.getColor(R.color.home_text_orange))
        pvTime.setDate(Calendar.getInstance())
        pvTime.setRangeDate(startDate, endDate)
        pvTime.setLabel("年", "月", "日", "", "", "")
        pvTime.setCenterLabel(false)
        pvTime.setShowTitle(false)
        pvTime.build().show()
    }

    /**
     * 将时间字符串转换成时间格式
     *
     * @param dateStr 时间字符串
     * @param format  对应的时间格式 默认为yyyy-MM-dd HH:mm:ss.SSS
     * @return
     */
    fun parseDate(dateStr: String?, format: String?): Date? {
        // A null format falls back to yyyy-MM-dd HH:mm:ss.SSS. A ParseException is caught and null
        // is returned, so callers must handle null; addAmountToBill asserts the result is not
        // null.
        var pattern = format
        if (pattern == null) {
            pattern = "yyyy-MM-dd HH:mm:ss.SSS"
        }
        val sdf: DateFormat = SimpleDateFormat(pattern)
        var d: Date? = null
        try {
            d = sdf.parse(dateStr)
        } catch (e: ParseException) {
        }
        return d
    }

    /**
     * 返回时间对应数字的星期几的中文
     * @param date  同parseDate返回的类型
     * @return  返回对应的中文如星期一
     */
    fun formatWeekDay(date: Date): String {
        val weekStrings = arrayListOf(
            "星期日",
            "星期一",
            "星期二",
            "星期三",
            "星期四",
            "星期五",
            "星期六"
        )
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives
        // the list index. A Wednesday gives 4, which becomes index 3, 星期三.
        val cal = Calendar.getInstance()
        cal.time = date
        var dayOfWeek = cal[Calendar.DAY_OF_WEEK] - 1
        if (dayOfWeek < 0) {
            dayOfWeek = 0
        }
        return weekStrings[dayOfWeek]
    }
}
