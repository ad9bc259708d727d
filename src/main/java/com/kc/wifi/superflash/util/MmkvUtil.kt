/*
 * Thin wrapper over the default MMKV instance: set removes the key on null and stores types other
 * than Int, Long and Boolean as strings.
 */
package com.kc.wifi.superflash.util

import com.tencent.mmkv.MMKV

/**
 * 键值缓存
 */
object MmkvUtil {
    private val mmkv: MMKV get() = MMKV.defaultMMKV()

    fun set(key: String, value: Any?) {
        when (value) {
            null -> mmkv.removeValueForKey(key)
            is Int -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            is Boolean -> mmkv.encode(key, value)
            else -> mmkv.encode(key, value.toString())
        }
    }

    fun getString(key: String): String? = mmkv.decodeString(key)

    /**
     * A missing key gives MMKV's default of 0.
     */
    fun getInt(key: String): Int = mmkv.decodeInt(key)
}
