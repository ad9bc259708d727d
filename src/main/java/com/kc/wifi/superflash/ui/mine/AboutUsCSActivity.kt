/*
 * Shows a static about screen with the title "关于我们" and the app version. initData pads the header
 * below the status bar, turns on dark status-bar mode and fills in both texts, and the back icon
 * closes the screen.
 */
package com.kc.wifi.superflash.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.ui.base.BaseCSActivity
import com.blankj.utilcode.util.AppUtils
import com.kc.wifi.superflash.util.StatusBarUtil

class AboutUsCSActivity : BaseCSActivity() {

    override fun initData() {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, rlTop)
        StatusBarUtil.darkMode(this)

        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        // The version comes from the installed package's version name, with a "V" added in front.
        findViewById<TextView>(R.id.tv_version).text = "V${AppUtils.getAppVersionName()}"
    }

    override fun setLayoutId(): Int =
        R.layout.activity_about_us


    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }
}
