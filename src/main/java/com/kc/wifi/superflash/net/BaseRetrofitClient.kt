/*
 * Builds Retrofit service proxies with a Gson converter and a base URL from getHost(hostType),
 * over an OkHttp client with 30-second timeouts that subclasses adjust in handleBuilder.
 */
package com.kc.wifi.superflash.net

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit基类：超时、Gson解析，子类配置OkHttp
 */
abstract class BaseRetrofitClient {

    abstract fun handleBuilder(builder: OkHttpClient.Builder)

    private val client: OkHttpClient
        get() {
            val builder = OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
            // Runs after the defaults, so a subclass can replace the timeouts; the getter builds a
            // fresh client on every access, so each getService call gets its own.
            handleBuilder(builder)
            return builder.build()
        }

    fun <S> getService(serviceClass: Class<S>, hostType: Int): S = Retrofit.Builder()
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .baseUrl(getHost(hostType))
        .build()
        .create(serviceClass)

    companion object {
        private const val TIME_OUT = 30L
    }
}
