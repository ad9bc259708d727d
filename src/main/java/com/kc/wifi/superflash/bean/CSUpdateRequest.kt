/*
 * Request fields that select an update configuration by app, channel and key.
 */
package com.kc.wifi.superflash.bean

class CSUpdateRequest {
    /**
     * 应用唯一标识
     */
    var appSource: String? = null

    /**
     * 更新渠道
     */
    var channelName: String? = null

    /**
     * 配置键值
     */
    var configKey: String? = null
}
