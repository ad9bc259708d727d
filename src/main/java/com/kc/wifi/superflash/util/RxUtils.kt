/*
 * Replaces a view's click listener with one that keeps its own last-accepted time.
 */
package com.kc.wifi.superflash.util

import android.os.SystemClock
import android.view.View

/**
 * 防重复点击：一秒内的再次点击被忽略
 */
object RxUtils {
    private const val INTERVAL = 1000L

    fun doubleClick(view: View, onEvent: OnEvent) {
        // Starting at -INTERVAL lets the first click through; clicks at 5000, 5600 and 6000 ms
        // fire, drop and fire.
        var last = -INTERVAL
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - last >= INTERVAL) {
                last = now
                onEvent.onEventClick()
            }
        }
    }

    interface OnEvent {
        fun onEventClick()
    }
}
