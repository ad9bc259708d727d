package app.wifi.manage

/**
 * Coarse security class that decides how createConfig fills a WifiConfiguration.
 */
enum class WifiCipherType {
    WIFI_CIPHER_WEP,// WIFI密码 类型

    WIFI_CIPHER_WPA,


    WIFI_CIPHER_NO_PASS//无密码
}
