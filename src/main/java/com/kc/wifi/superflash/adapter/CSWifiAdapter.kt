/*
 * Shows one row per WifiInfo, with the SSID, a status label and an icon loaded with Glide. Tapping
 * a row opens WifiDetailCSActivity for that network and passes along the given activity and
 * fragment. A connected network gets the connected icon and highlighted colours. Any other network
 * gets the normal text colour and an icon chosen by its signal level.
 */
package com.kc.wifi.superflash.adapter

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.ui.main.WifiCSFragment
import com.kc.wifi.superflash.ui.main.WifiDetailCSActivity
import com.kc.wifi.superflash.wificore.WifiInfo

class CSWifiAdapter(private val activity: Activity, private val wifiFragment: WifiCSFragment) :
    BaseQuickAdapter<WifiInfo,BaseViewHolder>(R.layout.item_wifi) {

    lateinit var itemclick:OnItemClick

    override fun convert(holder: BaseViewHolder, item: WifiInfo) {
        holder.setText(R.id.item_ssid,item.ssid)
        // The listener is replaced on every bind and captures the current item, so a recycled row
        // opens the network it now shows.
        holder.itemView.setOnClickListener {
            WifiDetailCSActivity.actionStart(activity,item,wifiFragment)
        }
        // The lock icon is hidden in every row, whatever the network.
        holder.setGone(R.id.iv_lock,true)
        if(item.isConnected){
            // Glide loads the image into the view asynchronously and uses the adapter's context.
            Glide.with(context).load(R.mipmap.ic_wifi_connected).into(holder.getView<ImageView>(R.id.iv_wifi))
            holder.setTextColor(R.id.item_ssid, context.getColor(R.color.purple_200))
            holder.setText(R.id.item_connect,"已连接")
            holder.setBackgroundResource(R.id.item_connect,R.mipmap.shape_bg_main3)
        }else{
            holder.setText(R.id.item_connect,"连接")
            holder.setBackgroundResource(R.id.item_connect,R.mipmap.shape_disconnect_wifi)
            holder.setTextColor(R.id.item_ssid,context.getColor(R.color.text_primary_color))
            // Levels 0 and 1 share one icon; a level outside 0 to 4 loads nothing, so a recycled
            // row keeps its old icon.
            when(item.signalLevel){
                0,1->{
                    Glide.with(context).load(R.mipmap.ic_wifi_level_min).into(holder.getView<ImageView>(R.id.iv_wifi))
                }
                2->{
                    Glide.with(context).load(R.mipmap.ic_wifi_level_low).into(holder.getView<ImageView>(R.id.iv_wifi))
                }
                3->{
                    Glide.with(context).load(R.mipmap.ic_wifi_level_mid).into(holder.getView<ImageView>(R.id.iv_wifi))
                }
                4->{
                    Glide.with(context).load(R.mipmap.ic_wifi_level_max).into(holder.getView<ImageView>(R.id.iv_wifi))
                }
            }
        }
    }

    interface OnItemClick{
        fun onClick()
    }


}
