package com.kc.wifi.superflash.ui.constellation

/**12星座
 * [isId] 星座ID
 * [name] 星座名称
 * [time] 星座时间段（性座数据类）
 * [timeJ] 星座缩写
 */
class QMStarBean(
    var isId: Int? = null,
    var name: String? = null,
    var time: String? = null,
    var timeJ: String? = null,

    var sunLevel: Float? = null,
    var moeyLevel: Float? = null,
    var loveLevel: Float? = null,
    var workLevel: Float? = null,

    var content: String? = null
)
