/*
 * Maps numeric host types to base URLs. getHost picks the URL for a type, lets a JVM system
 * property replace it, and throws when neither gives one.
 */
package com.kc.wifi.superflash.net

const val IS_DEBUG = false

/**
 * host
 */
const val NEW_URL = 1
const val ASTRO_FORTUNE_URL = 3
const val SPEED_TEST_URL = 4
const val BaseJiSuUrl = "https://api.jisuapi.com/"// 基础jisuURL
const val newUrl ="https://app-api.backend.example/"
const val debugUrl ="https://app-api.backend.example/"
const val speedTestUrl ="https://speedtest.backend.example/"// 测速服务器

 /**
  * A type with no branch, such as 2, leaves host null, so without a host.2 property the call
  * throws UninitializedPropertyAccessException.
  */
 fun getHost(hostType: Int): String {
    var host: String? = null

    when (hostType) {
        NEW_URL -> host = if (IS_DEBUG) debugUrl else newUrl
        ASTRO_FORTUNE_URL -> host = BaseJiSuUrl
        SPEED_TEST_URL -> host = speedTestUrl
    }
    // -Dhost.<hostType> (e.g. -Dhost.1=http://127.0.0.1:8080/) points a host at another server
    return System.getProperty("host.$hostType", host) ?: throw UninitializedPropertyAccessException("host")
}
