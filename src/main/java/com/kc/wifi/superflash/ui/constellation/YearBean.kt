/*
 * Same field names and String types as WeekBean, declared as a separate data class.
 */
package com.kc.wifi.superflash.ui.constellation

import androidx.annotation.Keep

@Keep
data class YearBean(
    val date: String,
    val summary: String,
    val job: String,
    val love: String,
    val money: String,
    val career: String,
    val health: String
)
