/*
 * Builds a WifiStateInfo snapshot from the network info and SSID reported by WifiInfoProvider. Any
 * detailed state other than CONNECTED, including missing info, is recorded as disconnected.
 */
package app.wifi.manage

import android.net.NetworkInfo
import android.os.Build

object WifiStateFactory {
    fun buildState(): WifiStateInfo{

        val state = WifiStateInfo()
        val info = WifiInfoProvider.getNetworkInfo()
        if(info == null || info.detailedState != NetworkInfo.DetailedState.CONNECTED){
            state.connected = false
            state.detailedState = NetworkInfo.DetailedState.DISCONNECTED
            state.wifiInfo = null
        }else{
            state.connected = true
            state.detailedState = (NetworkInfo.DetailedState.CONNECTED)
            state.wifiInfo = info
            //获取wifi 名称
            val ssid = WifiInfoProvider.getCurrentSsid()
            if(ssid != null){
                // An SSID containing "unknown ssid" is stored as exactly that text. On Android O
                // and later with location services off, it is also flagged as encrypted.
                if (ssid!!.contains("unknown ssid", false)) {
                    state.ssid = "unknown ssid"
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !LocationStateHelper.isLocationEnabled()) {
                        state.setEncrypted(true)
                    }
                } else {
                    state.ssid = (WifiInfoProvider.stripQuotes(ssid)) //这个get值有双引号
                }
            }else{
                state.ssid = ("未知WiFi")
            }

            state.setHidden(false)
        }
        return state
    }
}
