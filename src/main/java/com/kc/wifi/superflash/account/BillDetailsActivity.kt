/*
 * Shows the details of one bill entry whose fields arrive as intent extras, and lets the user edit
 * or delete it. initView copies the extras into the activity's fields, and bindViews renders them.
 * bindViews also calls applyTypeStyle, which picks an icon and a title color from the entry's name
 * and type. initData wires the back, edit and delete buttons. Editing opens AppendBillActivity
 * with the same fields; its returned BillEntry overwrites the fields and triggers a re-render.
 * Deleting walks the stored "billInfoList" by month, then day, then entry, subtracts the amount
 * from the day and month totals, removes the entry, saves the list and closes the screen.
 */
package com.kc.wifi.superflash.account

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.kc.wifi.superflash.R
import app.bill.model.BillSection
import app.bill.model.BillEntry
import app.bill.month.DeleteBillDialog
import app.bill.month.feedback.util.storage.SharedListStore
import com.kc.wifi.superflash.ui.base.BaseCSActivity
import com.kc.wifi.superflash.util.RxUtils
import com.blankj.utilcode.util.ToastUtils
import com.umeng.analytics.MobclickAgent
import ext.view.color.TextColorHelper
import java.math.BigDecimal

class BillDetailsActivity : BaseCSActivity() {
    /**
     * billId identifies the entry inside a day's userAccountBooks, and dailyBillId identifies that
     * day inside dailyBillDetailList; both default to 0 when the extra is absent.
     */
    var billId: Long = 0
    var dailyBillId: Long = 0
    var billName: String? = null
    var billDate: String? = null
    var remarks: String? = null
    /**
     * Holds either "支出" or "收入". It decides which day and month totals a deletion subtracts from,
     * and it splits the "其他" and "礼金" styling cases.
     */
    var billTypeName: String = ""
    /**
     * Kept as text and parsed with BigDecimal only at deletion time, so it must be a valid decimal
     * string when delete runs.
     */
    var billAmount: String = ""
    /**
     * Compared with each stored month's date to find the month that holds this entry; stays ""
     * when no extra is given.
     */
    var chooseMonth: String = ""

    override fun setLayoutId(): Int {
        return R.layout.activity_bill_details
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "billDetails")
        // getStringExtra results for billTypeName and billAmount are forced non-null, so the
        // caller must always supply both extras or this throws NullPointerException.
        billId = intent.getLongExtra("billId", 0)
        billTypeName = intent.getStringExtra("billTypeName")!!
        billName = intent.getStringExtra("billName")
        billAmount = intent.getStringExtra("billAmount")!!
        billDate = intent.getStringExtra("billDate")
        remarks = intent.getStringExtra("remarks")
        dailyBillId = intent.getLongExtra("dailyBillId", 0)
        // Only overwrites chooseMonth when the extra exists, so a missing extra leaves the ""
        // default rather than null.
        intent.getStringExtra("chooseMonth")?.let { chooseMonth = it }
        bindViews()
    }

    /**
     * Called from initView and again after an edit returns, so every change to the fields must be
     * followed by this call to reach the screen.
     */
    fun bindViews() {
        findViewById<TextView>(R.id.tv_type_name).setText(billTypeName)
        findViewById<TextView>(R.id.tv_bill_name).setText(billName)
        findViewById<TextView>(R.id.tv_amount).setText(billAmount)
        findViewById<TextView>(R.id.tv_time).setText(billDate)
        findViewById<TextView>(R.id.tv_remarks).setText(remarks)
        // billName is forced non-null here, so an entry without a name fails at render time.
        applyTypeStyle(billName!!, billTypeName)
    }

    /**
     * The style is chosen by billName first; billTypeName matters only for names whose style
     * differs between the two types.
     */
    fun applyTypeStyle(billName: String, billTypeName: String) {
        // icon drawable and title background color resource ids for the bill category
        var drawableResId: Int = R.mipmap.qita_expend
        // Defaults used by any case that leaves a value unset, e.g. "住房" assigns only zf, so its
        // title keeps bill_grey.
        var colorResId: Int = R.color.bill_grey
        // Example: "礼金" with billTypeName "支出" gives lijin_expend with bill_yellow, and any other
        // type gives lijin_income with bill_blue. "其他" with "支出" keeps the default qita_expend
        // icon but turns orange.
        when (billName) {
            "亲友" -> {
                colorResId = R.color.bill_green; drawableResId = R.mipmap.qj
            }

            "书籍" -> {
                colorResId = R.color.bill_cyan; drawableResId = R.mipmap.shuji
            }

            "住房" -> drawableResId = R.mipmap.zf
            "交通" -> {
                colorResId = R.color.bill_blue; drawableResId = R.mipmap.jt
            }

            "其他" -> {
                if (billTypeName == "支出") {
                    colorResId = R.color.bill_orange
                } else {
                    colorResId = R.color.bill_cyan; drawableResId = R.mipmap.qita_income
                }
            }

            "办公" -> {
                colorResId = R.color.bill_purple; drawableResId = R.mipmap.bangong
            }

            "兼职" -> {
                colorResId = R.color.bill_orange; drawableResId = R.mipmap.jianzhi
            }

            "医疗" -> {
                colorResId = R.color.bill_red; drawableResId = R.mipmap.yiliao
            }

            "娱乐" -> {
                colorResId = R.color.bill_orange; drawableResId = R.mipmap.yl
            }

            "学习" -> drawableResId = R.mipmap.xx
            "孩子" -> {
                colorResId = R.color.bill_red; drawableResId = R.mipmap.haizi
            }

            "居家" -> {
                colorResId = R.color.bill_green; drawableResId = R.mipmap.jujia
            }

            "宠物" -> {
                colorResId = R.color.bill_blue; drawableResId = R.mipmap.cw
            }

            "工资" -> {
                colorResId = R.color.bill_yellow; drawableResId = R.mipmap.gz
            }

            "快递" -> {
                colorResId = R.color.bill_yellow; drawableResId = R.mipmap.kuadi
            }

            "捐赠" -> {
                colorResId = R.color.bill_cyan; drawableResId = R.mipmap.jz
            }

            "数码" -> {
                colorResId = R.color.bill_orange; drawableResId = R.mipmap.sm
            }

            "日用" -> {
                colorResId = R.color.bill_orange; drawableResId = R.mipmap.ry
            }

            "旅行" -> {
                colorResId = R.color.bill_blue; drawableResId = R.mipmap.lx
            }

            "服饰" -> {
                colorResId = R.color.bill_blue; drawableResId = R.mipmap.fs
            }

            "水果" -> drawableResId = R.mipmap.shuiguo
            "汽车" -> {
                colorResId = R.color.bill_green; drawableResId = R.mipmap.qc
            }

            "烟酒" -> {
                colorResId = R.color.bill_yellow; drawableResId = R.mipmap.yanjiu
            }

            "理财" -> {
                colorResId = R.color.bill_purple; drawableResId = R.mipmap.licai
            }

            "社交" -> {
                colorResId = R.color.bill_purple; drawableResId = R.mipmap.shejiao
            }

            "礼物" -> {
                colorResId = R.color.bill_orange; drawableResId = R.mipmap.lw
            }

            "礼金" -> if (billTypeName == "支出") {
                colorResId = R.color.bill_yellow; drawableResId = R.mipmap.lijin_expend
            } else {
                colorResId = R.color.bill_blue; drawableResId = R.mipmap.lijin_income
            }

            "维修" -> {
                colorResId = R.color.bill_red; drawableResId = R.mipmap.wx
            }

            "美容" -> {
                colorResId = R.color.bill_yellow; drawableResId = R.mipmap.mr
            }

            "蔬菜" -> {
                colorResId = R.color.bill_cyan; drawableResId = R.mipmap.shucai
            }

            "购物" -> {
                colorResId = R.color.bill_purple; drawableResId = R.mipmap.gw
            }

            "运动" -> {
                colorResId = R.color.bill_red; drawableResId = R.mipmap.yd
            }

            "通讯" -> {
                colorResId = R.color.bill_purple; drawableResId = R.mipmap.tx
            }

            "长辈" -> {
                colorResId = R.color.bill_cyan; drawableResId = R.mipmap.zhangbei
            }

            "零食" -> {
                colorResId = R.color.bill_green; drawableResId = R.mipmap.ls
            }

            "餐饮" -> {
                colorResId = R.color.bill_yellow; drawableResId = R.mipmap.cy
            }

            else -> colorResId = R.color.bill_red
        }
        // The drawable resource id is handed to Glide, which loads it into the type icon view.
        Glide.with(this).load(drawableResId).into(findViewById(R.id.iv_type))
        val rlTitle: RelativeLayout = findViewById(R.id.rl_title)
        // Passes the color resource id, not a resolved color value, to TextColorHelper for the
        // title bar.
        TextColorHelper.setColor(rlTitle, colorResId)
    }

    override fun initData() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        val edit = findViewById<TextView>(R.id.tv_editor)
        // The edit handler is registered through RxUtils.doubleClick rather than a plain click
        // listener.
        RxUtils.doubleClick(edit, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@BillDetailsActivity, "editBill")
                val intent = Intent(this@BillDetailsActivity, AppendBillActivity::class.java)
                // isAppend 2 is the flag passed to AppendBillActivity for this edit flow. Every
                // current field is forwarded so that screen can locate and prefill the same entry.
                intent.putExtra("isAppend", 2)
                intent.putExtra("billId", billId)
                intent.putExtra("dailyBillId", dailyBillId)
                intent.putExtra("billTypeName", billTypeName)
                intent.putExtra("billName", billName)
                intent.putExtra("billAmount", billAmount)
                intent.putExtra("billDate", billDate)
                intent.putExtra("remarks", remarks)
                intent.putExtra("chooseMonth", chooseMonth)
                // Request code 100 is the value onActivityResult checks to refresh this screen.
                startActivityForResult(intent, 100)
            }
        })

        val delete = findViewById<TextView>(R.id.tv_delete)
        RxUtils.doubleClick(delete, object : RxUtils.OnEvent {
            override fun onEventClick() {
                val dialog = DeleteBillDialog(this@BillDetailsActivity)
                dialog.onDeleteClickListener = (object : DeleteBillDialog.OnDeleteClickListener {
                    override fun delete() {
                        MobclickAgent.onEvent(this@BillDetailsActivity, "deleteBill")
                        // 操作数据
                        var isDelete = false
                        val list =
                            SharedListStore.getInstance().loadList("billInfoList")
                        if (list != null) {
                            for (i in list.indices) {
                                // A month matches when its date equals chooseMonth. Days are then
                                // matched on dailyBillId and entries on billId, so all three ids
                                // must agree with the stored data.
                                if (chooseMonth == list[i]!!.date && !isDelete) {
                                    val info = list[i]!!.monthlyBill
                                    val dailyDetails =
                                        info!!.dailyBillDetailList
                                    for (j in dailyDetails!!.indices) {
                                        if (dailyDetails[j]!!.id == dailyBillId && !isDelete) {
                                            val billRecords = dailyDetails[j]!!
                                                .userAccountBooks!!
                                            for (k in billRecords.indices) {
                                                if (billRecords[k]!!.id == billId && !isDelete) {
                                                    isDelete = true
                                                    // Only the exact string "收入" adjusts income totals;
                                                    // anything else adjusts expenditure totals.
                                                    if (billTypeName == "收入") {
                                                        // Example: a day incomeAmount of "300.50" minus
                                                        // billAmount "100.25" gives "200.25". The month's
                                                        // totalIncomeAmount is reduced by the same amount,
                                                        // and BigDecimal keeps the decimal digits exact.
                                                        val bigDecimal =
                                                            BigDecimal(dailyDetails[j]!!.incomeAmount)
                                                        dailyDetails[j]!!.incomeAmount = (
                                                            bigDecimal.subtract(
                                                                BigDecimal(
                                                                    billAmount
                                                                )
                                                            ).toString()
                                                        )
                                                        val bigDecimal1 =
                                                            BigDecimal(
                                                                info.totalIncomeAmount
                                                            )
                                                        info.totalIncomeAmount = (
                                                            bigDecimal1.subtract(
                                                                BigDecimal(
                                                                    billAmount
                                                                )
                                                            ).toString()
                                                        )
                                                    } else {
                                                        val bigDecimal =
                                                            BigDecimal(dailyDetails[j]!!.expenditureAmount)
                                                        dailyDetails[j]!!.expenditureAmount = (
                                                            bigDecimal.subtract(
                                                                BigDecimal(
                                                                    billAmount
                                                                )
                                                            ).toString()
                                                        )
                                                        val bigDecimal1 =
                                                            BigDecimal(
                                                                info.totalExpenditureAmount
                                                            )
                                                        info.totalExpenditureAmount = (
                                                            bigDecimal1.subtract(
                                                                BigDecimal(
                                                                    billAmount
                                                                )
                                                            ).toString()
                                                        )
                                                    }
                                                    // The break follows the removal at once, so the loop
                                                    // never reads the shifted indices.
                                                    billRecords.removeAt(k)
                                                    break
                                                }
                                            }
                                            // Checked for each day whose id matches. When the
                                            // removed entry was the day's last, the whole day is
                                            // dropped so no empty day stays in the month.
                                            if (billRecords.size == 0) {
                                                dailyDetails.removeAt(j)
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                            // The loaded list is written back whenever it exists, whether or not a
                            // matching entry was found, and the screen then closes.
                            SharedListStore.getInstance()
                                .saveList("billInfoList", list)
                            ToastUtils.showLong("删除成功")
                            finish()
                        }
                    }
                })
                // Nothing is changed until the dialog invokes its delete callback.
                dialog.show()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any non-null result for request code 100 refreshes the screen; the result code itself is
        // not examined.
        if (requestCode == 100) {
            if (data != null) {
                // The edit screen must return a BillEntry under "singleBillBean"; the cast fails
                // if the extra is missing or is another type.
                val singleBillBean =
                    data.getSerializableExtra("singleBillBean") as BillEntry
                // A null billType or any value other than 1 maps to "支出", and 1 maps to "收入",
                // matching the strings the delete code tests.
                if (singleBillBean.billType == null || singleBillBean.billType != 1) billTypeName =
                    "支出"
                else billTypeName = "收入"
                billId = singleBillBean.id
                // Keeps the current dailyBillId when the result carries none, so later deletions
                // still find the right day.
                dailyBillId = data.getLongExtra("dailyBillId", dailyBillId)
                data.getStringExtra("chooseMonth")?.let { chooseMonth = it }
                billName = singleBillBean.billName
                // The amount is stored back as text so the delete path can parse it again with
                // BigDecimal.
                billAmount = singleBillBean.billAmount.toString()
                billDate = singleBillBean.billDate
                remarks = singleBillBean.remarks
                // Re-renders the text fields and the icon and color for the updated name and type.
                bindViews()
            }
        }
    }
}
