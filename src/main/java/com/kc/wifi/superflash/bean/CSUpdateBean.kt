/*
 * Carries one update configuration record: a key and value, the update type and channel, the prior
 * value, status and deletion flags, and timestamps. Numeric fields default to 0 and text fields to
 * null.
 */
package com.kc.wifi.superflash.bean

class CSUpdateBean {

    /**
     * 主键id
     */
    var id: Int = 0

    /**
     * 配置名称
     */
    var name: String? = null

    /**
     * 配置键值
     */
    var configKey: String? = null

    /**
     * 配置值
     */
    var configValue: String? = null

    /**
     * 更新类型
     */
    var type: Int = 0

    /**
     * 更新渠道
     */
    var channelName: String? = null

    /**
     * 应用标识
     */
    var appSource: String? = null

    /**
     * 上一个版本的值
     */
    var lastValues: String? = null

    /**
     * 创建时间
     */
    var createTime: String? = null

    /**
     * 状态标识
     */
    var status: Int = 0

    /**
     * 是否删除
     */
    var deleted: Int = 0

    /**
     * 更新时间
     */
    var updateTime: String? = null

    /**
     * 备注信息
     */
    var remark: String? = null

}
