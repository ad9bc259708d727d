/*
 * Sets up a ruler screen. The top bar goes through StatusBarUtil, the back icon finishes the
 * activity, and RulerView receives half the default display's width and height through setCenter.
 */
package com.kc.wifi.superflash.ui.multifun

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout

import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.ui.base.BaseCSActivity
import com.kc.wifi.superflash.util.StatusBarUtil
import com.kc.wifi.superflash.view.RulerView

class RulerCSActivity : BaseCSActivity() {
    override fun setLayoutId(): Int {
        return R.layout.cs_activity_ruler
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


        // The default display's width and height are in pixels and are read once, when initView
        // runs.
        val windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        val rulerView: RulerView = findViewById(R.id.rulerView)
        // The width is halved as a Float and the height by integer division, so a 1080 by 2341
        // display passes 540.0 and 1170.
        rulerView.setCenter(windowManager.defaultDisplay.width.toFloat() / 2, windowManager.defaultDisplay.height / 2)

    }


    override fun initData() {

    }

}
