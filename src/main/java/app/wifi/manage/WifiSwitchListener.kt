/*
 * Callback that WifiStateMonitor invokes when the Wi-Fi state becomes enabled.
 */
package app.wifi.manage

interface WifiSwitchListener {
    fun wifiSwitchOpen()
}
