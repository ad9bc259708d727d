/*
 * Shows a full-screen analog clock locked to landscape, with a back icon that closes the screen.
 * onCreate sets the content view, requests landscape and then calls initView and initData in that
 * order. initView must come after setContentView because it looks up views in that layout.
 */
package com.kc.wifi.superflash.ui.multifun

import android.animation.ObjectAnimator
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.AnalogClock
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.kc.wifi.superflash.R

class BigClockCSActivity :AppCompatActivity() {

    fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        val analogClock: AnalogClock = findViewById<View>(R.id.analogClock1) as AnalogClock
        // Turns the clock a quarter turn, from 0 to 90 degrees over 100 ms, and the rotation
        // property stays at 90 once the animation ends.
        val animator = ObjectAnimator.ofFloat(analogClock, "rotation", 0f, 90f)
        animator.duration = 100
        animator.start()

    }



    fun setLayoutId(): Int {
        return R.layout.cs_activity_big_clock
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        } catch (e:Exception) {

        }
        initView(savedInstanceState)
        initData()

    }

    public override fun onDestroy() {
        super.onDestroy()
    }

    fun initData() {}

}
