/*
 * Binds a list of FinishBean rows in two layouts, chosen by the type each bean reports to the
 * multi-item adapter. Type 1 rows use fragment_speed_item, and convert leaves them unchanged. Type
 * 2 rows use item_finish and are filled according to itemId, from 1 to 4. Each case builds a
 * styled message with a random number, then sets an image and a label, and tints the btn_done
 * background to the label's text colour and gives it its own text. Taps on btn_done go to the
 * adapter's child-click listener.
 */
package com.kc.wifi.superflash.adapter

import android.graphics.Color
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.bean.FinishBean
import com.blankj.utilcode.util.SpanUtils
import java.util.Random

class CSFinishAdapter(data: MutableList<FinishBean>?) :
    BaseMultiItemQuickAdapter<FinishBean, BaseViewHolder>(data) {
    init {
        addItemType(1,R.layout.fragment_speed_item)
        addItemType(2,R.layout.item_finish)
        // Registers btn_done so that its clicks reach the child-click listener instead of the row
        // click.
        addChildClickViewIds(R.id.btn_done)
    }

    override fun convert(holder: BaseViewHolder, item: FinishBean) {
        if(holder.itemViewType==2){
            // Any itemId outside 1 to 4 sets nothing, so a recycled holder keeps the text, image
            // and tint from its last bind.
            when (item.itemId) {
                1 -> {
                    // The number comes from nextInt(500)+500, which is 500 to 999, and is drawn
                    // again on every bind, so it changes when the row scrolls back into view; the
                    // colour and bold style apply to the segment appended just before them.
                    SpanUtils.with(holder.getView(R.id.item_txt))
                        .append("发现还有").append((Random().nextInt(500)+500).toString()+"MB")
                        .setForegroundColor(Color.parseColor("#FD1E23")).setBold()
                        .append("垃圾未清理").create()
                    holder.setImageResource(R.id.item_image, R.mipmap.iv_result_clean)
                    holder.setText(R.id.item_txt2,"深度清理" )
                    holder.setTextColor(R.id.item_txt2,Color.parseColor("#179EFB"))
                    val view = holder.getView<TextView>(R.id.btn_done)
                    // mutate() gives this view its own drawable state, so the tint does not spread
                    // to other views that share the same background resource.
                    val background  = view.background?.mutate()
                    if (null != background) {
                        DrawableCompat.setTint(background, Color.parseColor("#179EFB"))
                        ViewCompat.setBackground(view,background)
                    }
                    // Every case sets the button text, so a recycled row never shows the text from
                    // an earlier case.
                    view.text="立即清理"
                }
                2 -> {
                    // nextInt(20)+20 gives 20 to 39.
                    SpanUtils.with(holder.getView(R.id.item_txt))
                        .append("警告！手机温度").append((Random().nextInt(20)+20).toString()+"°C")
                        .setForegroundColor(Color.parseColor("#FD1E23")).setBold()
                        .append("，请尽快降温").create()
                    holder.setImageResource(R.id.item_image, R.mipmap.iv_result_temperatures)
                    holder.setText(R.id.item_txt2,"手机降温" )
                    holder.setTextColor(R.id.item_txt2,Color.parseColor("#1096FA"))
                    val view = holder.getView<TextView>(R.id.btn_done)
                    val background  = view.background?.mutate()
                    if (null != background) {
                        DrawableCompat.setTint(background, Color.parseColor("#1096FA"))
                        ViewCompat.setBackground(view,background)
                    }
                    view.text="立即降温"
                }
                3 -> {
                    SpanUtils.with(holder.getView(R.id.item_txt))
                        .append("发现您手机卡顿！点击立马提速").append("${Random().nextInt(7)+20}%")
                        .setForegroundColor(Color.parseColor("#FD1E23")).setBold()
                        .create()
                    holder.setImageResource(R.id.item_image, R.mipmap.iv_result_optimization)
                    holder.setText(R.id.item_txt2,"网络加速" )
                    holder.setTextColor(R.id.item_txt2,Color.parseColor("#947EFE"))
                    val view = holder.getView<TextView>(R.id.btn_done)
                    val background  = view.background?.mutate()
                    if (null != background) {
                        DrawableCompat.setTint(background, Color.parseColor("#947EFE"))
                        ViewCompat.setBackground(view,background)
                    }
                    view.text="立即加速"
                }
                4 -> {
                    SpanUtils.with(holder.getView(R.id.item_txt))
                        .append("${Random().nextInt(5)+2}个").setForegroundColor(Color.parseColor("#FD1E23"))
                        .append("应用正在耗电")
                        .create()
                    holder.setImageResource(R.id.item_image, R.mipmap.iv_result_save_power)
                    holder.setText(R.id.item_txt2,"一键省电" )
                    holder.setTextColor(R.id.item_txt2,Color.parseColor("#11D5E2"))
                    val view = holder.getView<TextView>(R.id.btn_done)
                    val background  = view.background?.mutate()
                    if (null != background) {
                        DrawableCompat.setTint(background, Color.parseColor("#11D5E2"))
                        ViewCompat.setBackground(view,background)
                    }
                    view.text="立即处理"
                }
            }
        }
    }
}
