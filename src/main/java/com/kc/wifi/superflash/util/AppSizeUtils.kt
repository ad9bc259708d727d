/*
 * Compares dotted version strings segment by segment as numbers.
 */
package com.kc.wifi.superflash.util

object AppSizeUtils {
    /** 服务器版本号比本地新时返回 true（按点分的数字逐段比较） */
    fun isUpdata(localVersion: String, remoteVersion: String): Boolean {
        val local = localVersion.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val remote = remoteVersion.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(local.size, remote.size)) {
            val l = local.getOrElse(i) { 0 }
            val r = remote.getOrElse(i) { 0 }
            // Missing or non-numeric segments count as 0: 1.2.10 beats 1.2.9, and 1.2 equals
            // 1.2.0.
            if (r != l) return r > l
        }
        return false
    }
}
