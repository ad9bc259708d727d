/*
 * Starts HtmlActivityTT with the cache key as the url extra, plus the title and type, with type 0
 * when not given.
 */
package com.kc.wifi.superflash.ui.web

import android.content.Context
import android.content.Intent

/**
 * 打开协议网页：key 为协议缓存键（如 privacy_agreement），type 为 0 时页面先重新获取协议清单
 */
object WebHelperTT {
    fun showWeb(context: Context, key: String, title: String, type: Int = 0) {
        context.startActivity(Intent(context, HtmlActivityTT::class.java).apply {
            putExtra("url", key)
            putExtra("title", title)
            putExtra("type", type)
        })
    }
}
