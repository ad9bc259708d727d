/*
 * Reads the connected network's SSID from WifiManager and turns the integer IP address it reports
 * into dotted text.
 */
package app.wifi.manage.core.connect

import android.content.Context
import android.net.wifi.WifiManager
import com.kc.wifi.superflash.app.CSMyApplication

/**
 * 当前连接的WiFi：SSID 与 IP 地址
 */
object WifiInfoCore {

    /** 当前连接的 SSID（可能带双引号），没有连接时为空串 */
    @Suppress("DEPRECATION")
    fun currentSsid(): String {
        val wifiManager = CSMyApplication.CONTEXT.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return wifiManager.connectionInfo?.ssid ?: ""
    }

    /** WifiInfo.getIpAddress() 的整数（低字节在前）转成 a.b.c.d */
    fun intToIp(ip: Int): String {
        // Low byte first: 0x0100A8C0 gives 192.168.0.1.
        return "${ip and 0xFF}.${ip shr 8 and 0xFF}.${ip shr 16 and 0xFF}.${ip ushr 24 and 0xFF}"
    }
}
