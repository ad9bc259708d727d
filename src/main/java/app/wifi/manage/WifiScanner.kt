/*
 * Scans for nearby Wi-Fi networks and turns the results into a sorted list of WifiInfo entries
 * held in the shared wifiList, which goes to the registered WifiScanListener. init must run first:
 * it stores the listener and the WifiManager and reports whether Wi-Fi is on. On Android M and
 * later it also checks location permission, and on O and later with an empty list it checks
 * location services, before calling refreshWifiList. refreshWifiList drops blank and duplicate
 * SSIDs, rebuilds wifiList and passes the result on.
 */
package app.wifi.manage

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.ScanResult
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import com.kc.wifi.superflash.app.CSMyApplication
import com.kc.wifi.superflash.wificore.WifiInfo

object WifiScanner {

    /**
     * 1. promise 监听wifi 变化
     * 2. 是否开启wifi
     * 3. 监听wifi 列表变化
     * 4. 有没有进行定位检测
     */

    var wifiManager: WifiManager? = null
    /**
     * Set by init and dereferenced with !! in refreshWifiList and init, so refreshing before init
     * fails.
     */
    private var listener: WifiScanListener? = null



    /**
     * Shared result list whose contents updateWifiList replaces wholesale; the listener receives
     * this same object whenever networks are found.
     */
    val wifiList = ArrayList<WifiInfo>()

    fun containsSsid(sr: List<ScanResult>, name: String): Boolean {
        sr.forEach {
            if (!TextUtils.isEmpty(it.SSID) && it.SSID == name) {
                return true
            }
        }
        return false
    }

    fun refreshWifiList() {
        wifiManager!!.startScan()
        val sourceWifiList = wifiManager!!.scanResults
        /**
         * 过滤 根据 ssid
         */
        val newSource = removeDuplicates(sourceWifiList)
        Log.e("wifi list ", "refresh = ${newSource}")
        if (newSource.isEmpty()) {
            // When nothing is left after filtering, the listener gets a fresh empty list while
            // wifiList keeps its previous contents.
            listener!!.onWiFiListChange(ArrayList())
        } else {
            updateWifiList(newSource)
            listener!!.onWiFiListChange(wifiList)
        }
    }

    fun updateWifiList(list: List<ScanResult>) {
        val wifiList = ArrayList<WifiInfo>()
        val currentConfig = wifiManager!!.connectionInfo
        list.forEachIndexed { _, it ->
            val wifiInfo = WifiInfo()
            wifiInfo.ssid = it.SSID
            wifiInfo.description = "无效字段"
            /**
             * 判断wifi 是否加密
             */
            val capabilities = it.capabilities

            wifiInfo.capabilities = capabilities


            //信号强度 分五格
            wifiInfo.signalLevel = WifiManager.calculateSignalLevel(it.level, 5)
            //信号强度 分为100格
            wifiInfo.signalPercent = WifiManager.calculateSignalLevel(it.level, 100)
            wifiInfo.frequency = it.frequency
            wifiInfo.scanResult = it

            //wifi可以提供多种安全模式：WEP，WPA。设备也可以工作在开放（不安全）模式：无密码。
            //加密认证方式
            //认证 加密方式
            val sb = StringBuilder()
            // Matching is case-sensitive, so both cases are tested, and WPA wins when WEP is also
            // present. For example, "[WPA2-PSK-CCMP][ESS]" gives WPA/WPA2 and "[ESS]" gives the
            // open label.
            if (capabilities.contains("WPA", false) || capabilities.contains("wpa", false)) {
                wifiInfo.securityText = "需要密码的WIFI"
                sb.append("WPA/WPA2")
            } else if (capabilities.contains("WEP", false) || capabilities.contains("wep", false)) {
                wifiInfo.securityText = "需要密码的WIFI"
                sb.append("WEP")
            } else {
                wifiInfo.securityText = "无需密码的WIFI"
                sb.append("开放WIFI")
            }
            wifiInfo.setEncrypted(sb.toString() != "开放WIFI")
            //加密方式
            wifiInfo.encryptionType = sb.toString()
            wifiList.add(wifiInfo)
            //检查当前连接的是否为 该wifi 需要先转换一下连接wifi的 名字
            if (currentConfig?.let { cf -> it.SSID == WifiInfoProvider.stripQuotes(cf.ssid) && cf.supplicantState == (SupplicantState.COMPLETED) } == true) {
                //当前wifi 是已连接的
                wifiInfo.setConnected(true)
            } else {
                wifiInfo.setConnected(false)
            }
            wifiInfo.bssid = it.BSSID
            wifiList.sort()

        }

        this@WifiScanner.wifiList.clear()
        this@WifiScanner.wifiList.addAll(wifiList)

    }


    fun hasPermissions(vararg permissions: String): Boolean {
        var result = true
        for (perms in permissions) {
            // Every permission must be granted; once one fails, && skips the remaining checks.
            // With no arguments the result is true.
            result = result && isPermissionGranted(perms)
        }
        return result
    }


    fun isPermissionGranted(perms: String): Boolean {
        // Below Android M, permissions are granted at install time, so every permission counts as
        // granted there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(
            CSMyApplication.CONTEXT, perms
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 根据 ssid 去掉 重复的WiFi
     */
    fun removeDuplicates(oldSr: List<ScanResult>): MutableList<ScanResult> {
        val sr = mutableListOf<ScanResult>()
        // Keeps the first result for each SSID in scan order. For example, two access points both
        // named Home leave only the first one.
        oldSr.forEach {
            if (!TextUtils.isEmpty(it.SSID)) {
                val ssid = it.SSID
                if (!containsSsid(sr, ssid)) {
                    sr.add(it)
                }
            }
        }
        return sr
    }


    fun init(context: Context, wiFiObserver: WifiScanListener) {
        this.listener = wiFiObserver
        if (this.wifiManager == null) {
            //获取 wifi 系统服务
            this.wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        }
        //判断 wifi 是否开启
        if (wifiManager!!.isWifiEnabled) {
            //判断权限
            this.listener!!.onWifiStateChange(true)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //没有开启定位权限
                if (!hasPermissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                ) {
                    this.listener!!.onLocationPermissionDeny()
                } else {
                    //开启了权限
                    if (wifiList.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !LocationStateHelper.isLocationEnabled()) {
                        //如果是定位服务是作为 系统定位服务
                        this.listener!!.onGpsPermissionDeny()
                    } else { //开启了 gps 功能
                        //开始初始化wifi 列表
                        refreshWifiList()
                    }
                }
            } else {
                //开始初始化wifi 列表
                refreshWifiList()
            }
        }else{
            wiFiObserver.onWifiStateChange(false) //WiFi已关闭
        }
    }

}
