/*
 * Binds each QMStarBean to a grid cell and checks the one cell whose index matches the saved
 * "star_position" value.
 */
package com.kc.wifi.superflash.ui.constellation

import com.chad.library.adapter.base.BaseQuickAdapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.util.MmkvUtil

class QMStarSelectAdapter : BaseQuickAdapter<QMStarBean, BaseViewHolder>(R.layout.item_km_star_select) {

    override fun convert(holder: BaseViewHolder, item: QMStarBean) {

        holder.setImageResource(R.id.iv_icon, item.isId!!)
        holder.setText(R.id.tv_name, item.name!!)
        holder.setText(R.id.tv_date, item.timeJ!!)

        // A saved 0 falls back to 3, so the cell at index 2 is checked, while a saved 5 checks
        // index 4.
        holder.setVisible(R.id.iv_check, holder.adapterPosition == (MmkvUtil.getInt("star_position").takeIf { it != 0 } ?: 3) - 1)
    }
}
