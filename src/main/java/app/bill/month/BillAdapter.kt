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
        2131427443,
        2131427442,
        data
    ) {

    override fun convert(holder: BaseViewHolder, item: BillListItem) {
        val recordBean = item.billRecord
        holder.getView<TextView>(R.id.tv_item_bill_name).text = recordBean?.billName
        val tvRemark = holder.getView<TextView>(R.id.tv_item_bill_payway)
        if (recordBean?.remarks == null || recordBean.remarks == "") {
            tvRemark.visibility = View.GONE
        } else {
            tvRemark.visibility = View.VISIBLE
            tvRemark.text = recordBean.remarks
        }
        holder.getView<TextView>(R.id.tv_item_bill_amount).run {
            if (recordBean!!.billTypeName == "支出") {
                text = "-${BigDecimal(recordBean.billAmount.toString())}"
            } else {
                text = BigDecimal(recordBean.billAmount.toString()).toString()
            }
        }
        holder.getView<ImageView>(2131230988).run {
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
                "烟酒" -> 2131493015
                "通讯" -> R.mipmap.tx
                "水果" -> 2131492985
                "蔬菜" -> R.mipmap.shucai
                "零食" -> R.mipmap.ls
                "亲友" -> R.mipmap.qj
                "服饰" -> R.mipmap.fs
                "数码" -> R.mipmap.sm
                "美容" -> R.mipmap.mr
                "日用" -> R.mipmap.ry
                "书籍" -> 2131492988
                "旅行" -> R.mipmap.lx
                "维修" -> R.mipmap.wx
                "礼金" -> if (recordBean.billTypeName == "支出") 2131492907 else 2131492924
                "理财" -> 2131492941
                "运动" -> R.mipmap.yd
                "彩票" -> R.mipmap.ct
                "快递" -> R.mipmap.kuadi
                "宠物" -> R.mipmap.cw
                "捐赠" -> R.mipmap.jz
                "礼物" -> R.mipmap.lw
                "兼职" -> R.mipmap.jianzhi
                "工资" -> R.mipmap.gz
                "社交" -> 2131492990
                "其他" -> if (recordBean.billTypeName == "支出") 2131492909 else 2131492926
                "办公" -> 2131492889
                "医疗" -> 2131493013
                "孩子" -> 2131492923
                "居家" -> 2131492930
                "长辈" -> 2131493019
                else -> 2131492926
            }).let { image ->
                Glide.with(this@BillAdapter.context).load(image)
            }.into(this)

        }
        addChildClickViewIds(2131231039)
    }

    override fun convertHeader(helper: BaseViewHolder, item: BillListItem) {
        val dateBean = item.dailyBill
        helper.getView<TextView>(2131231516).text = dateBean?.billDate
        helper.getView<TextView>(R.id.tv_item_bill_week).text = dateBean?.weekFlag

        helper.getView<TextView>(R.id.tv_item_bill_income).run {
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
        helper.getView<TextView>(2131231476).run {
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
