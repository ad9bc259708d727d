package com.kc.wifi.superflash.bean

// 意见反馈 请求
class CSFeedbackBean {
    /**
     * 联系人信息
     */
    var contactInformation: String? = null

    /**
     * 内容
     */
    var content: String? = null

    /**
     * 设备id
     */
    var deviceId: String? = null

    /**
     * 反馈类型
     */
    var feedbackType: Int = 1

    /**
     * 应用唯一标识
     */
    var appSource: String? = null

    /**
     * 应用版本号
     */
    var appVersion: String? = null

}
