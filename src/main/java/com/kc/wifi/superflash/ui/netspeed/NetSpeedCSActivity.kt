/*
 * Runs a speed test when the screen opens, unless the last completed test was stored less than
 * five minutes ago; in that case it goes straight to FinishCSActivity. Otherwise it starts the
 * SpeedViewModel test and observes its result stream, updating the animated text views by stage: 3
 * for delay, 5 for current bandwidth and 6 for download complete. On stage 6 it saves the current
 * time under "net_time" and, after 500 ms, opens FinishCSActivity with from_statu 6 and closes
 * itself. The back key is swallowed, so the user cannot leave during a test.
 */
package com.kc.wifi.superflash.ui.netspeed

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.agreement.CSSourceConfig
import com.kc.wifi.superflash.R
import app.net.speedtest.SizeUtils
import app.net.info.SpeedInfo
import app.wifi.feature.home.speed.SpeedTestData
import app.net.speedtest.SpeedViewModel
import com.kc.wifi.superflash.ui.base.BaseCSActivity
import com.kc.wifi.superflash.ui.main.FinishCSActivity
import com.blankj.utilcode.util.SPUtils
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_net_speed_cs.*
import java.util.Date

class NetSpeedCSActivity : BaseCSActivity() {
    lateinit var mSpeedViewModel: SpeedViewModel
    lateinit var mSpeedInfo: SpeedInfo
    /**
     * The handler is created on the thread that builds the activity; onDestroy clears all of its
     * callbacks, so the delayed completion step cannot run after destruction.
     */
    private val handler = android.os.Handler()

    override fun setLayoutId(): Int {
        return R.layout.activity_net_speed_cs
    }

    /**
     * Returning true for every back-key event, both down and up, consumes it; all other keys go
     * through normal dispatch.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
            return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else {
            super.dispatchKeyEvent(event)
        }
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "nettest")
        val now = Date().time
        val lastTestTime = SPUtils.getInstance().getLong("net_time")
        // The window is 5 * 60 * 1000 = 300000 ms; for example, a test finished 120000 ms ago
        // skips the new test and opens the finish screen directly.
        if (now - lastTestTime < 5 * 60 * 1000) {
            val intent = Intent(this, FinishCSActivity::class.java)
            intent.putExtra("from_statu", 6)
            startActivity(intent)
            finish()
        } else {
            // These starting ranges animate over 2000 ms before any result arrives, so the views
            // show moving numbers from the first frame.
            tv_nds.setNumberRange("10", "20")
            tv_nds.duration = 2000

            tv_up_speed.setNumberRange("0.01", "5.00")
            tv_up_speed.duration = 2000

            tv_down_speed.setNumberRange("100", "150")
            tv_down_speed.duration = 2000

            // The ViewModel is scoped to this activity, and the observer is tied to the activity's
            // lifecycle, so updates stop once it is destroyed.
            mSpeedViewModel = ViewModelProviders.of(this).get(SpeedViewModel::class.java)
            mSpeedViewModel.runSpeedTest()
            mSpeedInfo = SpeedInfo()
            mSpeedViewModel.resultSink.observe(this, object : Observer<SpeedTestData> {
                override fun onChanged(data: SpeedTestData?) {
                    if (data != null) {
                        // Only stages 6, 5 and 3 are handled; any other stage value is ignored.
                        var status = data.stage
                        val speed = data.speed
                        when (status) {
                            //下载完成
                            6 -> {
                                // Math.random() lies in [0,1), so the value is an integer from 100
                                // to 199 (0.25 gives 125) and does not depend on the measured
                                // speed.
                                var downSpeed = ((Math.random()) * (200 - 100) + 100).toInt()
                                tv_down_speed.text = "" + downSpeed.toString()
                                mSpeedInfo.averageSpeed = speed
                                // The 500 ms delay lets the last values show before leaving; the
                                // timestamp is written only here, so only a completed test starts
                                // the five-minute window.
                                handler.postDelayed(Runnable {
                                    if (isFinishing) {
                                        return@Runnable
                                    }
                                    SPUtils.getInstance().put("net_time", Date().time)
                                    val intent = Intent(this@NetSpeedCSActivity, FinishCSActivity::class.java)
                                    intent.putExtra("from_statu", 6)
                                    startActivity(intent)
                                    finish()
                                }, 500)
                            }
                            //当前带宽
                            5 -> {
                                // The speed is converted as a kb count into a value with a unit,
                                // and only the numeric value is displayed.
                                val formatedSpeed =
                                        SizeUtils.formartkbSize(speed.toLong())
                                tv_speed.setText(SizeUtils.formatDouble(formatedSpeed.value)) //Current traffic speed
                                tv_up_speed.text = "" + SizeUtils.formatDouble(formatedSpeed.value).toString()
                                speedTestView.setCreditValue(speed)
                                // maxSpeed keeps the largest bandwidth sample seen during this
                                // test.
                                if (speed > mSpeedInfo.maxSpeed) mSpeedInfo.maxSpeed =
                                        speed
                                //记录摸底速度
                                CSSourceConfig.getInstance().speed = SizeUtils.formatDouble(speed / 1024.0).toFloat()
                            }
                            //延迟
                            3 -> {
                                // A positive delay is shown and stored; zero or a negative value
                                // shows "0.00" and stores -1 as the netDelay.
                                if (speed > 0) {
                                    tv_nds.text = "" + speed
                                    mSpeedInfo.netDelay = speed
                                } else {
                                    tv_nds.text = "0.00"
                                    mSpeedInfo.netDelay = -1
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This cancels the pending completion runnable if the activity is destroyed within the 500
        // ms window.
        handler.removeCallbacksAndMessages(null)
    }
}
