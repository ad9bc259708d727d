/*
 * Mutable holder for a charger connection state and the percent, health and temperature sent with
 * it. The secondary constructors set only the flag and type.
 */
package com.kc.wifi.superflash.ui.multifun.battery

class CSBatteryConnectEvent {
    var isConnected = false
    var conncectType = 0
    var  percent=0
    var batteryHealth = 0
    var batteryTem: String? = null

    constructor(isConnected: Boolean, conncectType: Int) {
        this.isConnected = isConnected
        this.conncectType = conncectType
    }

    constructor()

    constructor(isConnected: Boolean) {
        this.isConnected = isConnected
    }
}
