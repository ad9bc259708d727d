/*
 * Server reply wrapper: apiData returns data only on code 200, otherwise throws ApiException with
 * the code and message.
 */
package com.kc.wifi.superflash.net

/**
 * 设备云Api数据结构
 */
data class ApiResult<T>(
    val code: Int,
    val message: String,
    val data: T?
) {
    fun apiData(): T? {
        if (code == 200) {
            return data
        }
        throw ApiException(code, message)
    }
}
