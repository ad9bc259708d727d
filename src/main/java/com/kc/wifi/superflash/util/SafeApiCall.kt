/*
 * Runs the call and turns any Exception into ResultData.Error, but rethrows CancellationException
 * so coroutine cancellation still propagates.
 */
package com.kc.wifi.superflash.util

import com.kc.wifi.superflash.bean.base.ResultData
import kotlinx.coroutines.CancellationException

/**
 * 请求出错（网络、解析）时返回 ResultData.Error
 */
suspend fun <T : Any> safeApiCall(call: suspend () -> ResultData<T>): ResultData<T> = try {
    call()
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    ResultData.Error(e)
}
