/*
 * Binds a daily-grouped bill list to two row layouts. Header rows show one day's date, week label
 * and any non-zero income or expenditure total. Record rows show a bill's name, an optional
 * remark, a signed amount and a category icon loaded with Glide. The section base class routes
 * each item by its isHeader flag, so items built with BillListItem's header constructor reach
 * convertHeader and record items reach convert.
 */
package app.bill.month

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.bill.model.BillListItem
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kc.wifi.superflash.R
import java.math.BigDecimal

class BillAdapter(data: MutableList<BillListItem>) :
    BaseSectionQuickAdapter<BillListItem, BaseViewHolder>(
        R.layout.item_bill_head,
        R.layout.item_bill_record,
        data
    ) {

    /**
     * Record rows must carry a billRecord: the name line tolerates null, but the amount and icon
     * steps use !! and throw without one.
     */
    override fun convert(holder: BaseViewHolder, item: BillListItem) {
        val recordBean = item.billRecord
        holder.getView<TextView>(R.id.tv_item_bill_name).text = recordBean?.billName
        val tvRemark = holder.getView<TextView>(R.id.tv_item_bill_payway)
        // A null or empty remark hides the remark view, so the row collapses instead of leaving a
        // blank line.
        if (recordBean?.remarks == null || recordBean.remarks == "") {
            tvRemark.visibility = View.GONE
        } else {
            tvRemark.visibility = View.VISIBLE
            tvRemark.text = recordBean.remarks
        }
        holder.getView<TextView>(R.id.tv_item_bill_amount).run {
            // Only expenditure records ("支出") get a leading minus. For example, amount "12.50"
            // shows as "-12.50", while any other type shows "12.50". A non-numeric amount makes
            // BigDecimal throw.
            if (recordBean!!.billTypeName == "支出") {
                text = "-${BigDecimal(recordBean.billAmount.toString())}"
            } else {
                text = BigDecimal(recordBean.billAmount.toString()).toString()
            }
        }
        holder.getView<ImageView>(R.id.iv_item_bill_icon).run {
            // The icon is chosen by exact category name. Two categories also switch on expenditure
            // versus other types, and any unknown name falls back to the qita_income image.
            val billName = recordBean!!.billName
            //加载账单类型图片
            (when (billName) {
                "交通" -> R.mipmap.jt
                "住房" -> R.mipmap.zf
                "汽车" -> R.mipmap.qc
                "餐饮" -> R.mipmap.cy
                "购物" -> R.mipmap.gw
                "学习" -> R.mipmap.xx
                "娱乐" -> R.mipmap.yl
                "烟酒" -> R.mipmap.yanjiu
                "通讯" -> R.mipmap.tx
                "水果" -> R.mipmap.shuiguo
                "蔬菜" -> R.mipmap.shucai
                "零食" -> R.mipmap.ls
                "亲友" -> R.mipmap.qj
                "服饰" -> R.mipmap.fs
                "数码" -> R.mipmap.sm
                "美容" -> R.mipmap.mr
                "日用" -> R.mipmap.ry
                "书籍" -> R.mipmap.shuji
                "旅行" -> R.mipmap.lx
                "维修" -> R.mipmap.wx
                "礼金" -> if (recordBean.billTypeName == "支出") R.mipmap.lijin_expend else R.mipmap.lijin_income
                "理财" -> R.mipmap.licai
                "运动" -> R.mipmap.yd
                "彩票" -> R.mipmap.ct
                "快递" -> R.mipmap.kuadi
                "宠物" -> R.mipmap.cw
                "捐赠" -> R.mipmap.jz
                "礼物" -> R.mipmap.lw
                "兼职" -> R.mipmap.jianzhi
                "工资" -> R.mipmap.gz
                "社交" -> R.mipmap.shejiao
                "其他" -> if (recordBean.billTypeName == "支出") R.mipmap.qita_expend else R.mipmap.qita_income
                "办公" -> R.mipmap.bangong
                "医疗" -> R.mipmap.yiliao
                "孩子" -> R.mipmap.haizi
                "居家" -> R.mipmap.jujia
                "长辈" -> R.mipmap.zhangbei
                else -> R.mipmap.qita_income
            }).let { image ->
                Glide.with(this@BillAdapter.context).load(image)
            }.into(this)

        }
        // Registers the content area for child clicks, so the screen's child-click listener gets
        // taps on it.
        addChildClickViewIds(R.id.ll_item_bill_content)
    }

    /**
     * Fills a day header from the item's dailyBill. Note that the totals are compared as text, not
     * as numbers.
     */
    override fun convertHeader(helper: BaseViewHolder, item: BillListItem) {
        val dateBean = item.dailyBill
        helper.getView<TextView>(R.id.tv_item_bill_date).text = dateBean?.billDate
        helper.getView<TextView>(R.id.tv_item_bill_week).text = dateBean?.weekFlag

        helper.getView<TextView>(R.id.tv_item_bill_income).run {
            // A total is hidden only when it is exactly "0", "0.00" or "0.0". Other zero spellings
            // such as "0.000" are still shown, and "35.5" displays as "收入：35.5".
            if (dateBean?.incomeAmount.toString() != "0.00" &&
                dateBean?.incomeAmount.toString() != "0" &&
                dateBean?.incomeAmount.toString() != "0.0"
            ) {
                visibility = View.VISIBLE
                text = "收入：${dateBean?.incomeAmount}"
            } else {
                visibility = View.GONE
            }
        }
        helper.getView<TextView>(R.id.tv_item_bill_expend).run {
            if (dateBean?.expenditureAmount.toString() != "0.00" &&
                dateBean?.expenditureAmount.toString() != "0" &&
                dateBean?.expenditureAmount.toString() != "0.0"
            ) {
                visibility = View.VISIBLE
                text = "支出：${dateBean?.expenditureAmount}"
            } else {
                visibility = View.GONE
            }
        }
    }
}
