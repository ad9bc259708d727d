/*
 * Lists saved speed-test results and lets the user clear them. initView sets up the status bar and
 * back button, wires the delete icon to a confirmation dialog, and attaches NetSpeedHistoryAdapter
 * with an empty view before loading the list. getDataList is the one place that reads
 * NetSpeedHistoryUtils and toggles the delete icon, so it runs again after every clear.
 */
package com.kc.wifi.superflash.ui.netspeed

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar

import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.dialog.DeleteNetSpeedDialogCS
import com.kc.wifi.superflash.ui.base.BaseCSActivity
import com.kc.wifi.superflash.util.RxUtils
import com.kc.wifi.superflash.util.StatusBarUtil

class NetSpeedHistoryCSActivity : BaseCSActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        val rlMainTop = findViewById<LinearLayout>(R.id.rl_main_top)
        StatusBarUtil.setPaddingSmart(this, rlMainTop)
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(false)
        immersionBar.init()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        // After the user confirms, the stored history is wiped and getDataList reloads. The reload
        // yields an empty list, so the empty view appears and the delete icon is hidden.
        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_delete), object : RxUtils.OnEvent {
            override fun onEventClick() {
                val dialog = DeleteNetSpeedDialogCS(this@NetSpeedHistoryCSActivity)

                dialog.setOnSelectButtonListener(object : DeleteNetSpeedDialogCS.OnSelectButtonListener{
                    override fun sure() {
                        NetSpeedHistoryUtils.removeAll()
                        getDataList()
                    }
                })
                dialog.show()

            }

        })
        adapter = NetSpeedHistoryAdapter(this)
        val mRecyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRecyclerView.adapter = adapter
        // When setNewInstance later receives an empty list, empty_not_history is shown instead of
        // a blank list.
        adapter!!.setEmptyView(R.layout.empty_not_history)
        getDataList()
    }

    /**
     * Reads the list fresh from storage on every call. The delete icon is only visible while there
     * is something to delete.
     */
    private fun getDataList() {
        val historyList = NetSpeedHistoryUtils.getHistoryList()
        if (historyList.isEmpty()) {
            findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_delete).visibility = View.VISIBLE
        }
        adapter?.setNewInstance(historyList)
    }

    /**
     * Created in initView. getDataList uses a safe call, so it does nothing if it runs before
     * that.
     */
    var adapter: NetSpeedHistoryAdapter? = null

    override fun initData() {

    }

    override fun setLayoutId(): Int {
        return R.layout.activity_net_speed_histroy
    }
}
