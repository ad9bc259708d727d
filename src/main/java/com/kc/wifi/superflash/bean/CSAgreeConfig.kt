/*
 * Plain holder for channel, app source and protocol settings, all nullable.
 */
package com.kc.wifi.superflash.bean

class CSAgreeConfig {
    var channel: String? = null
    var appSource: String? = null
    var protocolUrl: String? = null
    var protocolType: Int? = null
}
