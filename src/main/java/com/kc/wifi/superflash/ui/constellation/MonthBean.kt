package com.kc.wifi.superflash.ui.constellation

/**月运势
 * [date] 月份
 * [job] 事业
 * [love] 爱情
 * [money] 财运
 * [summary] 月运势概述
 */
data class MonthBean(val date: String,
    val summary: String,
    val job: String,
    val love: String,
    val money: String,
    val career: String,
    val health: String)
