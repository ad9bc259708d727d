/*
 * Keeps cookies in a process-wide map keyed by host name, so they are lost when the process ends;
 * every access locks the map.
 */
package com.kc.wifi.superflash.net

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * 进程内的Cookie，按域名保存
 */
object CookieClass {
    private val store = mutableMapOf<String, MutableList<Cookie>>()

    val cookieJar: CookieJar = object : CookieJar {
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            synchronized(store) {
                val kept = store.getOrPut(url.host()) { mutableListOf() }
                // A cookie with the same name replaces the old one whatever its path: saving sid=b
                // after sid=a leaves only sid=b.
                kept.removeAll { old -> cookies.any { it.name() == old.name() } }
                kept.addAll(cookies)
            }
        }

        override fun loadForRequest(url: HttpUrl): List<Cookie> = synchronized(store) {
            // Expired cookies stay stored but are skipped here.
            store[url.host()].orEmpty().filter { it.expiresAt() > System.currentTimeMillis() && it.matches(url) }
        }
    }
}
