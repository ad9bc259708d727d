/*
 * Runs a timed scan screen that always ends on FinishCSActivity with the extra "from_statu" set to
 * 5. initView compares the current time with the "safe_speed_time" value stored in SPUtils, which
 * initData overwrites with the current time. If the two are under five minutes apart, it opens the
 * result screen at once. Otherwise it starts a three-second countdown and a percent counter. The
 * countdown decides when the screen leaves; when the counter ends, it only swaps the label text.
 */
package com.kc.wifi.superflash.ui.main

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.ui.base.BaseCSActivity
import com.blankj.utilcode.util.SPUtils
import com.kc.wifi.superflash.view.NumberAnimTextView
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_safe_speed_cs.*
import java.util.Date

class SafeSpeedCSActivity : BaseCSActivity() {


    /**
     * Fires onFinish once after 3000 ms; the 1000 ms ticks do nothing.
     */
    private val cdTimer = object : CountDownTimer(3000, 1000) {
        override fun onFinish() {
            // Skips navigation when the activity is already closing, so no result screen is
            // started for a finished activity.
            if (isFinishing) {
                return
            }
            // Replaces the activity's own intent, so startActivity(intent) below launches the
            // result screen.
            this@SafeSpeedCSActivity.intent =
                Intent(this@SafeSpeedCSActivity, FinishCSActivity::class.java)
            this@SafeSpeedCSActivity.intent.putExtra("from_statu", 5)
            startActivity(intent)
            finish()
        }

        override fun onTick(millisUntilFinished: Long) {}
    }


    // The back key is swallowed while the scan runs
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else {
            super.dispatchKeyEvent(event)
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_safe_speed_cs
    }

    override fun initData() {
        SPUtils.getInstance().put("safe_speed_time", Date().time)
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "aqtest")
        // A scan within the last five minutes goes straight to the result screen
        if (Date().time - SPUtils.getInstance().getLong("safe_speed_time") < 300000) {
            this@SafeSpeedCSActivity.intent =
                Intent(this@SafeSpeedCSActivity, FinishCSActivity::class.java)
            this@SafeSpeedCSActivity.intent.putExtra("from_statu", 5)
            this@SafeSpeedCSActivity.startActivity(this@SafeSpeedCSActivity.intent)
            cdTimer.cancel()
            finish()
        } else {
            cdTimer.start()
            // At 2800 ms the count reaches 100% just before the 3000 ms timer leaves the screen.
            tv_per.setDuration(2800)
            tv_per.setRange("0", "100")
            tv_per.setPostfixString("%")
            tv_per.setOnEndLisenter(object :NumberAnimTextView.OnEndListener{
                override fun onEndListener() {
                    if(isFinishing){
                        return
                    }
                    tv_per.visibility=View.INVISIBLE
                    tv_battery_text2.text = "正在扫描已安装的应用…"
                }

            })
        }


    }

    override fun onBackPressed() {
        super.onBackPressed()
        cdTimer.cancel()
        finish()
    }
}
