/*
 * Same fields and types as TodayBean, kept as its own type; @Keep keeps the class through code
 * shrinking.
 */
package com.kc.wifi.superflash.ui.constellation

import androidx.annotation.Keep

@Keep
data class TomorrowBean(
    val date: String,
    val presummary: String,
    val star: String,
    val color: String,
    val number: Int,
    val summary: Int,
    val money: Int,
    val career: Int,
    val love: Int,
    val health: Int
)
