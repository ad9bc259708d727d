/*
 * Shows the device's battery state on one screen: percent, a gauge, health, temperature, voltage,
 * technology and a time estimate for charging or for remaining use. It observes two LiveData
 * streams from CSBatteryViewModel. Change events update the activity's percent field and the
 * readings. Connect events use that stored percent, not the event's own, to pick the time text,
 * the charge icon and which of three stage labels is highlighted.
 */
package com.kc.wifi.superflash.ui.multifun.battery

import android.os.BatteryManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.ui.base.BaseCSActivity
import com.kc.wifi.superflash.util.StatusBarUtil
import com.kc.wifi.superflash.view.BatteryPower3View
import ext.view.text.TextColorHelper
import kotlin.math.abs

class BatteryCSActivity : BaseCSActivity() {
    /**
     * Starts at -1, which no real reading has, so the first change event always passes the
     * inequality check in its observer. A connect event handled before any change event sees -1
     * here.
     */
    private var percent: Int = -1
    private var isConnected: Boolean = false

    override fun setLayoutId(): Int {
        return R.layout.cs_activity_battery
    }

    // Formats a duration given in hours as an hours-and-minutes label
    private fun getTime(time: Float): String {
        // Both parts truncate toward zero, so 6.6666665 hours gives 6 hours and 39 minutes rather
        // than 40. abs drops the sign, so -0.5 prints as 0 hours 30 minutes.
        val hour = time.toInt()
        val minute = ((time - hour) * 60).toInt()
        return "${abs(hour)}小时${abs(minute)}分钟"
    }

    override fun initView(savedInstanceState: Bundle?) {
        val topRl = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, topRl)
        StatusBarUtil.darkMode(this)
        // The ViewModel is scoped to this activity and kept across configuration changes, so a
        // recreated activity observes the same LiveData and receives the latest stored events once
        // it is active.
        val viewModel = ViewModelProviders.of(this).get(CSBatteryViewModel::class.java)
        viewModel.batteryConnectEventMutableLiveData.observe(this,
            object : Observer<CSBatteryConnectEvent> {
                override fun onChanged(event: CSBatteryConnectEvent) {
                    isConnected = event.isConnected;
                    if (isConnected) {
                        // At exactly 100 a fixed fully-charged text replaces the estimate.
                        if (percent == 100) {
                            findViewById<TextView>(R.id.tv_time).text = "已充满"
                        } else {
                            // Charging is assumed to take ten minutes per missing percent, so at
                            // 40% that is 60 * 10 / 60 = 10.0 hours, shown as 10 hours 0 minutes.
                            findViewById<TextView>(R.id.tv_time).text =
                                "预计需要" + getTime((100 - percent) * 10f / 60) + "充满"
                        }
                        val ivCharge = findViewById<ImageView>(R.id.iv_charge)
                        ivCharge.visibility = View.VISIBLE
                        // Exactly one stage label is highlighted: the first below 80, the second
                        // from 80 to 99, and the third at exactly 100. The other two get the
                        // disabled color.
                        if (percent < 80) {
                            TextColorHelper.setTextColor(
                                findViewById<TextView>(R.id.tv_charge_1),
                                R.color.textPrimary
                            )
                            TextColorHelper.setTextColor(
                                findViewById<TextView>(R.id.tv_charge_2),
                                R.color.dc_text_disable
                            )
                            TextColorHelper.setTextColor(
                                findViewById<TextView>(R.id.tv_charge_3),
                                R.color.dc_text_disable
                            )
                        } else if (percent == 100) {
                            TextColorHelper.setTextColor(
                                findViewById<TextView>(R.id.tv_charge_1),
                                R.color.dc_text_disable
                            )
                            TextColorHelper.setTextColor(
                                findViewById<TextView>(R.id.tv_charge_2),
                                R.color.dc_text_disable
                            )
                            TextColorHelper.setTextColor(
                                findViewById<TextView>(R.id.tv_charge_3),
                                R.color.textPrimary
                            )
                        } else {
                            TextColorHelper.setTextColor(
                                findViewById<TextView>(R.id.tv_charge_1),
                                R.color.dc_text_disable
                            )
                            TextColorHelper.setTextColor(
                                findViewById<TextView>(R.id.tv_charge_2),
                                R.color.textPrimary
                            )
                            TextColorHelper.setTextColor(
                                findViewById<TextView>(R.id.tv_charge_3),
                                R.color.dc_text_disable
                            )
                        }

                    } else {
                        if (percent == 100) {
                            findViewById<TextView>(R.id.tv_time).text = "已充满"
                        } else {
                            // Remaining use is percent * 10 minutes, so 40% gives 400 / 60 = 6.67
                            // hours, shown as 6 hours 39 minutes after truncation.
                            findViewById<TextView>(R.id.tv_time).text =
                                "预计可用" + getTime(percent * 10f / 60)
                        }
                        val ivCharge = findViewById<ImageView>(R.id.iv_charge)
                        // When unplugged, the charge icon is hidden and all three stage labels use
                        // the disabled color.
                        ivCharge.visibility = View.GONE
                        TextColorHelper.setTextColor(
                            findViewById<TextView>(R.id.tv_charge_1),
                            R.color.dc_text_disable
                        )
                        TextColorHelper.setTextColor(
                            findViewById<TextView>(R.id.tv_charge_2),
                            R.color.dc_text_disable
                        )
                        TextColorHelper.setTextColor(
                            findViewById<TextView>(R.id.tv_charge_3),
                            R.color.dc_text_disable
                        )
                    }
                }
            })
        viewModel.batteryChangeEventMutableLiveData.observe(this, object :
            Observer<CSBatteryChangeEvent> {
            override fun onChanged(event: CSBatteryChangeEvent) {
                // Only a change in percent refreshes the screen. A new temperature, voltage,
                // health or technology that arrives with the same percent is not shown until the
                // percent moves.
                if (percent != event.percent) {
                    // Stored here because the connect observer reads this field. The ViewModel
                    // publishes the change event before the connect event for the same broadcast.
                    percent = event.percent
                    findViewById<TextView>(R.id.tv_percent).text = "${percent}%"
                    findViewById<BatteryPower3View>(R.id.battery3).setProgress(percent)
                    // BATTERY_HEALTH_GOOD maps to the top label and BATTERY_HEALTH_COLD to the
                    // middle one. Every other value, including UNKNOWN, maps to the lowest.
                    findViewById<TextView>(R.id.tv_health).text =
                        if (event.batteryHealth == BatteryManager.BATTERY_HEALTH_GOOD) {
                            "健康优秀"
                        } else if (event.batteryHealth == BatteryManager.BATTERY_HEALTH_COLD) {
                            "健康良好"
                        } else {
                            "健康较差"
                        }
                    findViewById<TextView>(R.id.tv_currb).text =
                        "${percent}%"
                    findViewById<TextView>(R.id.tv_temp).text =
                        "${event.batteryTem}°C"
                    findViewById<TextView>(R.id.tv_voltage).text = event.batteryVoltage
                    findViewById<TextView>(R.id.tv_technology).text = event.technology
                }
            }
        })

        findViewById<ImageView>(R.id.iv_back).setOnClickListener({
            finish()
        })
    }


    override fun initData() {
    }

}
