/*
 * Lets the user pick a star sign from a three-column grid filled from QMStarTools.list. Tapping a
 * cell saves its one-based position under the "star_position" key through MmkvUtil, then refreshes
 * the list and closes the screen. QMStarSelectAdapter reads the same key to decide which cell
 * shows the check mark.
 */
package com.kc.wifi.superflash.ui.constellation

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.ui.base.BaseCSActivity
import com.kc.wifi.superflash.util.MmkvUtil
import com.kc.wifi.superflash.util.StatusBarUtil

class QMStarSelectActivity : BaseCSActivity() {

    /** 星座集合 */
    private lateinit var mKKStarSelectAdapter: QMStarSelectAdapter

    override fun setLayoutId(): Int {
        return R.layout.activity_km_star_select
    }

    /**
     * Rebinding the cells redraws the check mark from the newly saved value before the activity
     * closes.
     */
    private fun onStarSelected() {
        mKKStarSelectAdapter.notifyDataSetChanged()
        finish()
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rl_top = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, rl_top)
        StatusBarUtil.darkMode(this, true)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        mKKStarSelectAdapter = QMStarSelectAdapter()
        mKKStarSelectAdapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The position is stored one-based, so tapping the fifth cell (position 4) saves
                // 5, which the adapter turns back into index 4.
                MmkvUtil.set("star_position", position + 1)
                onStarSelected()
            }
        })

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(this,3,GridLayoutManager.VERTICAL,false)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = mKKStarSelectAdapter
        }

        // The grid shows whatever QMStarTools.list holds, and the adapter reads each item's isId,
        // name and timeJ.
        mKKStarSelectAdapter.setNewInstance(QMStarTools.list)
    }

    override fun initData() {

    }

}
