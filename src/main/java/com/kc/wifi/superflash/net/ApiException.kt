package com.kc.wifi.superflash.net

/**
 * 请求异常
 */
class ApiException(
    var code: Int,
    override var message: String
) : RuntimeException()
