/*
 * Reacts to the refresh event by spinning the refresh icon with a linear rotation. It asks the
 * fragment for a new Wi-Fi list only when that animation ends, so the reload waits for the spin to
 * finish.
 */
package com.kc.wifi.superflash.ui.main

import android.util.Log
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.util.RxUtils
import kotlinx.android.synthetic.main.fragment_wifi.*

class WifiCSFragmentRefreshClick(private val fragment: WifiCSFragment) : RxUtils.OnEvent {
    override fun onEventClick() {
        // Spin the refresh icon, then reload the list when the spin ends
        var animation = AnimationUtils.loadAnimation(fragment.context, R.anim.rotate_refresh)
        animation.interpolator = LinearInterpolator()
        fragment.iv_wifi_refresh.startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            // Only this callback reloads the list; the start and repeat callbacks are left empty.
            override fun onAnimationEnd(animation: Animation?) {
                Log.e("wifi list ", "animation end")
                fragment.getWifiList()
            }

            override fun onAnimationStart(animation: Animation?) {

            }

        })
    }
}
