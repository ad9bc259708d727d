/*
 * Fills an item_password row from a PasswordInfo. The icon depends on type, and the remark, name
 * and password texts are set directly. Clicks on the delete, edit and two copy views go to the
 * adapter's child-click listener.
 */
package com.kc.wifi.superflash.adapter

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.bean.PasswordInfo

class CSPasswordAdapter(private val activity: Activity) : BaseQuickAdapter<PasswordInfo,BaseViewHolder>(R.layout.item_password){


    override fun convert(holder: BaseViewHolder, item: PasswordInfo) {

        // A type outside 0 to 3 sets no icon, so a recycled row keeps its previous icon.
        when(item.type){
            0->{
                holder.setImageResource(R.id.item_headicon,R.mipmap.ic_qq)
            }
            1->{
                holder.setImageResource(R.id.item_headicon,R.mipmap.ic_wechat)
            }
            2->{
                holder.setImageResource(R.id.item_headicon,R.mipmap.ic_msn)
            }
            3->{
                holder.setImageResource(R.id.item_headicon,R.mipmap.imessage)
            }
        }

        holder.setText(R.id.item_remark,item.remarks)
        holder.setText(R.id.item_name,item.name)
        holder.setText(R.id.item_password,item.password)
    }

    init {
        addChildClickViewIds(R.id.iv_s_msg_password_delete,R.id.iv_s_msg_password_edit,R.id.iv_s_msg_password_copy,R.id.iv_s_msg_password_his_copy)
    }
}
