/*
 * Picks the unit for a kilobyte count and formats a value with two decimals.
 */
package app.net.speedtest

import java.util.Locale

/**
 * 速度/大小的显示：以 KB 计的数换成 KB、MB 或 GB
 */
object SizeUtils {

    class FormattedSize(val value: Double, val unit: String)

    fun formartkbSize(kb: Long): FormattedSize {
        return when {
            // 1023 stays 1023 KB, 1536 becomes 1.5 MB, and 1048576 becomes 1.0 GB.
            kb < 1024 -> FormattedSize(kb.toDouble(), "KB")
            kb < 1024 * 1024 -> FormattedSize(kb / 1024.0, "MB")
            else -> FormattedSize(kb / (1024.0 * 1024.0), "GB")
        }
    }

    /** 保留两位小数（小数点固定为 "."，可再转回数字） */
    fun formatDouble(value: Double): String {
        return String.format(Locale.US, "%.2f", value)
    }
}
