/*
 * Connects to and forgets Wi-Fi networks through the system WifiManager, shared as one lazily
 * created instance. connect re-enables a saved configuration whose SSID matches once its quotes
 * are stripped. Otherwise parseCipherType turns the capability string into a WifiCipherType,
 * createConfig builds a configuration, and the network is added and enabled. Saved entries are
 * read from configuredNetworks on every call, so nothing is cached between calls.
 */
package app.wifi.manage

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import com.kc.wifi.superflash.app.CSMyApplication
import com.blankj.utilcode.util.ToastUtils
import com.kc.wifi.superflash.util.YLogUtils

@SuppressLint("MissingPermission")
class WifiConfigManager {
    /**
     * Read from the application object when the single instance is first built, so that object
     * must be ready before getManager runs.
     */
    val context: Context = CSMyApplication.CONTEXT.applicationContext

    private val wifiManager: WifiManager =
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager


    companion object WifiConfigHolder {
        /**
         * With SYNCHRONIZED lazy, concurrent first callers of getManager all get the same
         * instance, which is created only once.
         */
        private val holder: Lazy<WifiConfigManager> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { WifiConfigManager() }

        fun getManager(): WifiConfigManager {
            return holder.value
        }
    }


    @SuppressLint("MissingPermission")
    fun connect(ssid: String?, cipherType: String?, password: String? = null) {
        val wifiConfig = wifiManager.configuredNetworks
        // 检查是否连接过wifi
        var config: WifiConfiguration? = null
        for (it in wifiConfig) {
            // Saved SSIDs carry surrounding double quotes, so these are removed before comparing
            // with the plain ssid passed in, and a null ssid never matches.
            val ssidStr = it.SSID.replace("\"", "")
            if (ssidStr == ssid) {
                config = it
                YLogUtils.e(config.SSID)
                break
            }
        }
        var result: Boolean
        if (config != null) {
            YLogUtils.e(config.networkId.toString())
            // Passing true asks the system to disable other networks for this attempt; the result
            // only says whether the request was accepted.
            result = wifiManager.enableNetwork(config.networkId, true)
        } else {
            val cipher = parseCipherType(cipherType ?: "")
            val wifiConfiguration = createConfig(ssid ?: "", password ?: "", cipher)
            val netWorkId = wifiManager.addNetwork(wifiConfiguration)
            result = wifiManager.enableNetwork(netWorkId, true)
        }
        if (!result) {
            ToastUtils.showShort("连接失败")
        }
    }

    fun createConfig(
        ssid: String,
        password: String,
        cipherType: WifiCipherType
    ): WifiConfiguration {
        val config = WifiConfiguration()
        config.allowedAuthAlgorithms.clear()
        config.allowedGroupCiphers.clear()
        config.allowedKeyManagement.clear()
        config.allowedPairwiseCiphers.clear()
        config.allowedProtocols.clear()
        // The SSID and keys are wrapped in double quotes so that they are read as ASCII text
        // rather than hex.
        config.SSID = "\"" + ssid + "\""
        // 检查是否连接过wifi
        val wifiConfig = wifiManager.configuredNetworks
        var tempConfig: WifiConfiguration? = null
        for (it in wifiConfig) {
            // Unlike connect, this compares the quoted forms. A matching saved entry is removed
            // before the new configuration is returned, so connect's addNetwork creates a fresh
            // entry.
            if (it.SSID == "\"" + ssid + "\"") {
                tempConfig = it
                YLogUtils.e(tempConfig.SSID)
                break
            }
        }
        if (tempConfig != null) {
            wifiManager.removeNetwork(tempConfig.networkId)
            wifiManager.saveConfiguration()
        }

        if (cipherType == WifiCipherType.WIFI_CIPHER_NO_PASS) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        } else if ((cipherType == WifiCipherType.WIFI_CIPHER_WEP)) {
            config.hiddenSSID = true
            config.wepKeys[0] = "\"" + password + "\""
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            config.wepTxKeyIndex = 0
        } else if ((cipherType == WifiCipherType.WIFI_CIPHER_WPA)) {
            config.preSharedKey = "\"" + password + "\""
            config.hiddenSSID = true
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
            // TKIP and CCMP are both allowed for the group and pairwise ciphers, so either cipher
            // suite the access point offers can be used.
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
            config.status = WifiConfiguration.Status.ENABLED
        }

        return config
    }

    /**
     * 解析WIfi 加密类型
     */
    fun parseCipherType(cipherType: String): WifiCipherType {
        // The checks run in order, so a string that mentions both WEP and PSK yields WEP. Matching
        // is case-sensitive, and any string without these markers, including an empty one, yields
        // WIFI_CIPHER_NO_PASS.
        return if (cipherType.contains("WEP", false)) {
            WifiCipherType.WIFI_CIPHER_WEP
        } else if (cipherType.contains("PSK", false)) {
            WifiCipherType.WIFI_CIPHER_WPA
        } else if (cipherType.contains("WPS", false)) {
            WifiCipherType.WIFI_CIPHER_NO_PASS
        } else {
            WifiCipherType.WIFI_CIPHER_NO_PASS
        }
    }

    fun forgetNetwork(ssid: String?, bssid: String?, shouldRemove: Boolean?) {
        val wifiConfig = wifiManager.configuredNetworks
        // 检查是否连接过wifi
        var config: WifiConfiguration? = null
        for (it in wifiConfig) {
            val ssidStr = it.SSID.replace("\"", "")
            if (ssidStr == ssid) {
                config = it
                YLogUtils.e(config.SSID)
                break
            }
        }

        // A network is removed only when shouldRemove is true and a saved entry with the same
        // quote-stripped SSID was found.
        if (shouldRemove!! && config != null) {
            wifiManager.removeNetwork(config.networkId)
        }
    }
}
