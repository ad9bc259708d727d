/*
 * Plain holder for a Wi-Fi connection snapshot: connected flag, detailed state, network info, SSID
 * and BSSID, with toString printing all five for logging.
 */
package app.wifi.manage

import android.net.NetworkInfo

class WifiStateInfo {

   //wifi 是否已经连接
   var connected: Boolean = false

   //网络状态 detailedState

   var detailedState: NetworkInfo.DetailedState? = null


   //网络的一个具体Info
   var wifiInfo: NetworkInfo? = null
   var ssid: String? = null

   var bssid: String? = null

   fun setEncrypted(encrypted: Boolean) {}

   fun setHidden(hidden: Boolean) {

   }

   override fun toString(): String {
      // Fields are appended in declaration order, and null fields print as null.
      val sb = StringBuffer().append("isConnected : ${connected}")
              .append(" detailedState : ${detailedState}")
              .append(" wifiInfo : ${wifiInfo}")
              .append(" ssid : ${ssid}")
              .append(" bssid : ${bssid}")

      return sb.toString()

   }

}
