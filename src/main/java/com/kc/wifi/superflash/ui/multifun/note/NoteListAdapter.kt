/*
 * Binds each NoteBean to a swipe-to-reveal row showing its title, content, time and a pin toggle
 * label. Clicks on the delete, content and pin views go to the adapter's child-click listener.
 */
package com.kc.wifi.superflash.ui.multifun.note

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.ui.multifun.dao.NoteBean

/**
 * 便签列表适配器
 **/
class NoteListAdapter(val activity: Activity) : BaseQuickAdapter<NoteBean, BaseViewHolder>(R.layout.item_note_list) {

    override fun convert(holder: BaseViewHolder, item: NoteBean) {
        holder.setText(R.id.tv_note_title, item.title)
        holder.setText(R.id.tv_note_content, item.content)
        holder.setText(R.id.tv_note_time, item.createTime)
        if (item.isTop) {
            holder.setText(R.id.tv_look_top, "取消置顶")
        } else {
            holder.setText(R.id.tv_look_top, "置顶")
        }

        // Rows are recycled, so each bind closes the swipe layout without animation; otherwise a
        // reused row could appear already opened.
        holder.getView<SwipeRevealLayout>(R.id.root).close(true)
    }

    init {
        addChildClickViewIds(R.id.tv_delete, R.id.ll_content, R.id.tv_look_top)
    }
}
