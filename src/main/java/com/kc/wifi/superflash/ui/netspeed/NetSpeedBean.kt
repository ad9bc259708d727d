/*
 * Serializable holder for one recorded speed-test result, with every field a string that starts
 * out empty.
 */
package com.kc.wifi.superflash.ui.netspeed

import java.io.Serializable

class NetSpeedBean  : Serializable{

    var wifiName: String = ""

    var deviceName: String = ""

    var downSpeed: String = ""

    var upSpeed: String = ""

    var nds: String = ""

    var createTime: String = ""
}
