/*
 * Fills a device information screen once, in initView, with screen resolution, diagonal size, time
 * since boot, manufacturer, model and Android release. Nothing is refreshed afterwards, so the
 * uptime stays at its value from when the screen opened.
 */
package com.kc.wifi.superflash.ui.multifun

import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.ui.base.BaseCSActivity
import com.blankj.utilcode.util.DeviceUtils
import com.kc.wifi.superflash.util.StatusBarUtil

import java.text.DecimalFormat

class PhoneStateCSActivity : BaseCSActivity() {
    override fun setLayoutId(): Int {
        return R.layout.cs_activity_phone_state
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rl_top = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, rl_top)
        //沉浸式代码实现
        StatusBarUtil.darkMode(this)


        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })

        var displayMetrics: DisplayMetrics = Resources.getSystem().getDisplayMetrics()
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels
        // Resolution is width×height in pixels, taken from the system Resources display metrics,
        // for example 1080×2340.
        findViewById<TextView>(R.id.tv_fbl).text = screenWidth.toString() + "×" + screenHeight

        //屏幕大小英寸
        val point = Point()
        getWindowManager().getDefaultDisplay().getSize(point)
        // Pixels divided by dots per inch give inches per side, and the diagonal follows by
        // Pythagoras. For 1080×2340 at 400 dpi that is 2.7 and 5.85, and sqrt(41.51) ≈ 6.44, shown
        // as 6.4IN. The #.0 pattern drops the leading zero for values below one.
        val x = (point.x / displayMetrics.xdpi).toDouble()
        val y = (point.y / displayMetrics.ydpi).toDouble()
        val screenInches = Math.sqrt(x * x + y * y) // 屏幕尺寸
        val df = DecimalFormat("#.0") //保留一位小数
        findViewById<TextView>(R.id.tv_size).setText(df.format(screenInches) + "IN")

        //开机时间
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // elapsedRealtime counts milliseconds since boot, including deep sleep, and each unit is
        // wrapped by the next larger one. For example, 90,061,000 ms gives 1 day, 1 hour and 1
        // minute.
        val minutes: Int = (elapsedRealtime / (60 * 1000)).toInt() % 60
        val hours: Int = (elapsedRealtime / (60 * 60 * 1000)).toInt() % 24
        val days = (elapsedRealtime / (60 * 60 * 24 * 1000)).toInt() //天数
        findViewById<TextView>(R.id.tv_clock_time).setText(days.toString() + "天" + hours + "小时" + minutes + "分钟")

        //制造商
        findViewById<TextView>(R.id.tv_mau).setText(DeviceUtils.getManufacturer().toString())
        //机型
        findViewById<TextView>(R.id.tv_modle).setText(DeviceUtils.getModel().toString())
        //版本
        findViewById<TextView>(R.id.tv_version).setText(Build.VERSION.RELEASE.toString())

    }


    override fun initData() {

    }


}
