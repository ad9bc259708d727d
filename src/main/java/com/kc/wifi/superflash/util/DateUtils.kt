/*
 * Formats and parses dates with a new SimpleDateFormat on each call; strToDate throws
 * ParseException when the text doesn't match the pattern.
 */
package com.kc.wifi.superflash.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    fun dateToStr(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    fun strToDate(str: String, pattern: String): Date = SimpleDateFormat(pattern, Locale.getDefault()).parse(str)!!
}
