/*
 * Reads the current Wi-Fi state from system services through the application context, returning
 * the SSID as reported, quotes included, with a separate helper to strip them.
 */
package app.wifi.manage

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import com.kc.wifi.superflash.app.CSMyApplication

/**
 * 当前WiFi连接的信息
 */
object WifiInfoProvider {

    /** 去掉 SSID 两端的双引号 */
    fun stripQuotes(ssid: String): String {
        // Requiring length above 1 keeps a lone quote from counting as both ends: a name wrapped
        // in quotes such as "Home" loses them, while a string that is just one quote is returned
        // unchanged.
        return if (ssid.length > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid.substring(1, ssid.length - 1)
        } else {
            ssid
        }
    }

    /** WiFi 的网络状态，没有时为 null */
    @Suppress("DEPRECATION")
    fun getNetworkInfo(): NetworkInfo? {
        val cm = CSMyApplication.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
    }

    /** 当前连接的 SSID（系统返回的带双引号），没有时为 null */
    @Suppress("DEPRECATION")
    fun getCurrentSsid(): String? {
        val wifiManager = CSMyApplication.CONTEXT.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return wifiManager.connectionInfo?.ssid
    }
}
