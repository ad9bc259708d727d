/*
 * Wraps an outcome as one of three cases: a success carrying data, a failure carrying an
 * exception, or a failure carrying only a plain message.
 */
package com.kc.wifi.superflash.bean.base

/**
 ** des:数据封装类
 */
sealed class ResultData<out T : Any> {
    data class Success<out T : Any>(val data: T) : ResultData<T>()
    data class Error(val exception: Exception) : ResultData<Nothing>()
    data class ErrorMessage(val message: String) : ResultData<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
            is ErrorMessage -> message
        }
    }
}
