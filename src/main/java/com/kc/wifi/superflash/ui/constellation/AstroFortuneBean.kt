package com.kc.wifi.superflash.ui.constellation

/**
 * 查询星座运势结果
 * [msg] 信息
 * [result] 运势结果
 * [status] 状态码
 */
data class AstroFortuneBean(val msg: String,
    var result: ResultBean? = null,
                            val status: Int)
