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
    var billId: Long = 0
    var dailyBillId: Long = 0
    var billName: String? = null
    var billDate: String? = null
    var remarks: String? = null
    var billTypeName: String = ""
    var billAmount: String = ""
    var chooseMonth: String = ""

    override fun setLayoutId(): Int {
        return 2131427357
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "billDetails")
        billId = intent.getLongExtra("billId", 0)
        billTypeName = intent.getStringExtra("billTypeName")!!
        billName = intent.getStringExtra("billName")
        billAmount = intent.getStringExtra("billAmount")!!
        billDate = intent.getStringExtra("billDate")
        remarks = intent.getStringExtra("remarks")
        dailyBillId = intent.getLongExtra("dailyBillId", 0)
        intent.getStringExtra("chooseMonth")?.let { chooseMonth = it }
        bindViews()
    }

    fun bindViews() {
        findViewById<TextView>(R.id.tv_type_name).setText(billTypeName)
        findViewById<TextView>(R.id.tv_bill_name).setText(billName)
        findViewById<TextView>(R.id.tv_amount).setText(billAmount)
        findViewById<TextView>(R.id.tv_time).setText(billDate)
        findViewById<TextView>(R.id.tv_remarks).setText(remarks)
        applyTypeStyle(billName!!, billTypeName)
    }

    fun applyTypeStyle(billName: String, billTypeName: String) {
        // icon drawable and title background color resource ids for the bill category
        var drawableResId: Int = 2131492909
        var colorResId: Int = 2131034186
        when (billName) {
            "亲友" -> {
                colorResId = 2131034179; drawableResId = 2131492978
            }

            "书籍" -> {
                colorResId = 2131034185; drawableResId = 2131492988
            }

            "住房" -> drawableResId = 2131493021
            "交通" -> {
                colorResId = 2131034162; drawableResId = 2131492932
            }

            "其他" -> {
                if (billTypeName == "支出") {
                    colorResId = 2131034170
                } else {
                    colorResId = 2131034185; drawableResId = 2131492926
                }
            }

            "办公" -> {
                colorResId = 2131034183; drawableResId = 2131492889
            }

            "兼职" -> {
                colorResId = 2131034170; drawableResId = 2131492928
            }

            "医疗" -> {
                colorResId = 2131034164; drawableResId = 2131493013
            }

            "娱乐" -> {
                colorResId = 2131034170; drawableResId = 2131493017
            }

            "学习" -> drawableResId = 2131493008
            "孩子" -> {
                colorResId = 2131034164; drawableResId = 2131492923
            }

            "居家" -> {
                colorResId = 2131034179; drawableResId = 2131492930
            }

            "宠物" -> {
                colorResId = 2131034162; drawableResId = 2131492896
            }

            "工资" -> {
                colorResId = 2131034188; drawableResId = 2131492916
            }

            "快递" -> {
                colorResId = 2131034188; drawableResId = 2131492936
            }

            "捐赠" -> {
                colorResId = 2131034185; drawableResId = 2131492933
            }

            "数码" -> {
                colorResId = 2131034170; drawableResId = 2131492992
            }

            "日用" -> {
                colorResId = 2131034170; drawableResId = 2131492980
            }

            "旅行" -> {
                colorResId = 2131034162; drawableResId = 2131492949
            }

            "服饰" -> {
                colorResId = 2131034162; drawableResId = 2131492912
            }

            "水果" -> drawableResId = 2131492985
            "汽车" -> {
                colorResId = 2131034179; drawableResId = 2131492976
            }

            "烟酒" -> {
                colorResId = 2131034188; drawableResId = 2131493015
            }

            "理财" -> {
                colorResId = 2131034183; drawableResId = 2131492941
            }

            "社交" -> {
                colorResId = 2131034183; drawableResId = 2131492990
            }

            "礼物" -> {
                colorResId = 2131034170; drawableResId = 2131492947
            }

            "礼金" -> if (billTypeName == "支出") {
                colorResId = 2131034188; drawableResId = 2131492907
            } else {
                colorResId = 2131034162; drawableResId = 2131492924
            }

            "维修" -> {
                colorResId = 2131034164; drawableResId = 2131493006
            }

            "美容" -> {
                colorResId = 2131034188; drawableResId = 2131492963
            }

            "蔬菜" -> {
                colorResId = 2131034185; drawableResId = 2131492982
            }

            "购物" -> {
                colorResId = 2131034183; drawableResId = 2131492914
            }

            "运动" -> {
                colorResId = 2131034164; drawableResId = 2131493010
            }

            "通讯" -> {
                colorResId = 2131034183; drawableResId = 2131492996
            }

            "长辈" -> {
                colorResId = 2131034185; drawableResId = 2131493019
            }

            "零食" -> {
                colorResId = 2131034179; drawableResId = 2131492945
            }

            "餐饮" -> {
                colorResId = 2131034188; drawableResId = 2131492900
            }

            else -> colorResId = 2131034164
        }
        Glide.with(this).load(drawableResId as Int).into(findViewById(R.id.iv_type))
        val rlTitle: RelativeLayout = findViewById(R.id.rl_title)
        TextColorHelper.setColor(rlTitle, colorResId)
    }

    override fun initData() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        val edit = findViewById<TextView>(R.id.tv_editor)
        RxUtils.doubleClick(edit, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@BillDetailsActivity, "editBill")
                val intent = Intent(this@BillDetailsActivity, AppendBillActivity::class.java)
                intent.putExtra("isAppend", 2)
                intent.putExtra("billId", billId)
                intent.putExtra("dailyBillId", dailyBillId)
                intent.putExtra("billTypeName", billTypeName)
                intent.putExtra("billName", billName)
                intent.putExtra("billAmount", billAmount)
                intent.putExtra("billDate", billDate)
                intent.putExtra("remarks", remarks)
                intent.putExtra("chooseMonth", chooseMonth)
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
                                if (chooseMonth == list[i]!!.date && !isDelete) {
                                    val info = list[i]!!.monthlyBill
                                    val ss =
                                        info!!.dailyBillDetailList
                                    for (j in ss!!.indices) {
                                        if (ss[j]!!.id == dailyBillId && !isDelete) {
                                            val uais = ss[j]!!
                                                .userAccountBooks!!
                                            for (k in uais.indices) {
                                                if (uais[k]!!.id == billId && !isDelete) {
                                                    isDelete = true
                                                    if (billTypeName == "收入") {
                                                        val bigDecimal =
                                                            BigDecimal(ss[j]!!.incomeAmount)
                                                        ss[j]!!.incomeAmount = (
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
                                                            BigDecimal(ss[j]!!.expenditureAmount)
                                                        ss[j]!!.expenditureAmount = (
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
                                                    uais.removeAt(k)
                                                    break
                                                }
                                            }
                                            if (uais.size == 0) {
                                                ss.removeAt(j)
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                            SharedListStore.getInstance()
                                .saveList("billInfoList", list)
                            ToastUtils.showLong("删除成功")
                            finish()
                        }
                    }
                })
                dialog.show()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            if (data != null) {
                val singleBillBean =
                    data.getSerializableExtra("singleBillBean") as BillEntry
                if (singleBillBean.billType == null || singleBillBean.billType != 1) billTypeName =
                    "支出"
                else billTypeName = "收入"
                billId = singleBillBean.id
                dailyBillId = data.getLongExtra("dailyBillId", dailyBillId)
                data.getStringExtra("chooseMonth")?.let { chooseMonth = it }
                billName = singleBillBean.billName
                billAmount = singleBillBean.billAmount.toString()
                billDate = singleBillBean.billDate
                remarks = singleBillBean.remarks
                bindViews()
            }
        }
    }
}
