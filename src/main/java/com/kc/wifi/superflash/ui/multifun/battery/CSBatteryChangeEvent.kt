/*
 * Mutable holder for one battery reading: integer level, status and health fields, plus text
 * fields for the rest.
 */
package com.kc.wifi.superflash.ui.multifun.battery

/**
 * 电池状态变化（ACTION_BATTERY_CHANGED）
 */
class CSBatteryChangeEvent {
    var percent = 0
    var status = 0
    var batteryHealth = 0
    var batteryVoltage: String? = null
    var technology: String? = null
    var batteryTem: String? = null
    var batteryPercent: String? = null
}
