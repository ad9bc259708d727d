/*
 * True only when an active network exists and reports connected; no active network gives false.
 */
package com.kc.wifi.superflash.util

import android.content.Context
import android.net.ConnectivityManager
import com.kc.wifi.superflash.app.CSMyApplication

/** 当前是否有可用网络 */
fun isInternetAvailable(): Boolean {
    val cm = CSMyApplication.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return cm.activeNetworkInfo?.isConnected == true
}
