/*
 * Binds each NetSpeedBean to one row of item_net_history_layout. It copies the bean's time,
 * download speed, upload speed and nds value into the row's text views, with nds filling the ping
 * field.
 */
package com.kc.wifi.superflash.ui.netspeed

import android.app.Activity

import com.chad.library.adapter.base.BaseQuickAdapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kc.wifi.superflash.R

class NetSpeedHistoryAdapter(val activity: Activity) :
    BaseQuickAdapter<NetSpeedBean, BaseViewHolder>(
        R.layout.item_net_history_layout
    ) {
    override fun convert(holder: BaseViewHolder, item: NetSpeedBean) {
        holder.setText(R.id.tv_time, item.createTime)
        holder.setText(R.id.tv_download_speed, item.downSpeed)
        holder.setText(R.id.tv_upload_speed, item.upSpeed)
        holder.setText(R.id.tv_ping, item.nds)
    }
}
