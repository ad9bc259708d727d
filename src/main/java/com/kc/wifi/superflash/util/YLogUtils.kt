/*
 * Logs messages at error level under one fixed tag.
 */
package com.kc.wifi.superflash.util

import android.util.Log

object YLogUtils {
    private const val TAG = "YLog"

    fun e(msg: String) {
        Log.e(TAG, msg)
    }
}
