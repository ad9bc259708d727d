/*
 * Builds one ApiService for a host type on first access, using an OkHttp client whose cookie jar
 * is CookieClass.cookieJar.
 */
package com.kc.wifi.superflash.net

import okhttp3.OkHttpClient

/**
 *  retrofit封装
 */
class RetrofitClient(hostType: Int) : BaseRetrofitClient() {

    val service: ApiService by lazy {
        getService(
            ApiService::class.java,
            hostType
        )
    }

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.cookieJar(CookieClass.cookieJar)
    }
}
