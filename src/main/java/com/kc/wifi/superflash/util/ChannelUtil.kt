/*
 * Returns the channel name from the app's manifest meta-data, or official when the entry is absent
 * or the package info can't be read.
 */
package com.kc.wifi.superflash.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * 渠道名：清单里的 UMENG_CHANNEL
 */
object ChannelUtil {
    private const val DEFAULT_CHANNEL = "official"

    @JvmStatic
    fun getChannel(context: Context): String = try {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("UMENG_CHANNEL")
    } catch (e: PackageManager.NameNotFoundException) {
        null
    } ?: DEFAULT_CHANNEL
}
