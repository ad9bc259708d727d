/*
 * Shows the outcome of one speed test. It reads a serialized NetSpeedBean from the launching
 * intent, fills the result views from it, and closes when the back icon is tapped. initView first
 * sets up the status bar, then calls showResult, then wires the back button.
 */
package com.kc.wifi.superflash.ui.netspeed

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar

import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.ui.base.BaseCSActivity
import com.kc.wifi.superflash.util.StatusBarUtil
import com.kc.wifi.superflash.view.NumberAnimTextView

import java.io.Serializable

class NetSpeedFinishCSActivity : BaseCSActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        val rlMainTop = findViewById<LinearLayout>(R.id.rl_main_top)
        StatusBarUtil.setPaddingSmart(this, rlMainTop)
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(false)
        immersionBar.init()

        // The key must match the one the sender used. If the extra is missing, showResult returns
        // early and the layout keeps its default text.
        val serializableExtra = intent.getSerializableExtra("netspeetbean")
        showResult(serializableExtra)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    private fun showResult(serializable: Serializable?) {
        if (serializable == null) {
            return
        }
        // This unchecked cast throws ClassCastException if the extra is any Serializable other
        // than NetSpeedBean.
        val netSpeedBean = serializable as NetSpeedBean
        findViewById<TextView>(R.id.tv_wifi_name).text = netSpeedBean.wifiName
        findViewById<NumberAnimTextView>(R.id.tv_down_speed).text = netSpeedBean.upSpeed
        findViewById<NumberAnimTextView>(R.id.tv_up_speed).text = netSpeedBean.downSpeed
        findViewById<NumberAnimTextView>(R.id.tv_nds).text = netSpeedBean.nds
        findViewById<TextView>(R.id.tv_create_time).text = netSpeedBean.createTime
        findViewById<TextView>(R.id.tv_device_model).text = netSpeedBean.deviceName

    }

    override fun initData() {

    }

    override fun setLayoutId(): Int {
        return R.layout.activity_net_speed_finsh
    }
}
