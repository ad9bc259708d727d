package com.kc.wifi.superflash.ui.constellation

import androidx.annotation.Keep

/**星座运势结果
 * [today] 今日运势
 * [tomorrow] 明日运势
 * [week] 本周运势
 * [month] 本月运势
 * [year] 本年运势
 */
@Keep
data class ResultBean(
    val today: TodayBean? = null,
    val tomorrow: TomorrowBean? = null,
    val week: WeekBean? = null,
    val month: MonthBean? = null,
    val year: YearBean? = null
)
