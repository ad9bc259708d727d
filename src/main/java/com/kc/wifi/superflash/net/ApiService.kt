/*
 * Declares the Retrofit suspend endpoints, all POST. The fortune call sends form-encoded fields
 * and gets a bare bean, while the agreement config, update check and feedback calls get ApiResult
 * wrappers whose apiData checks the code.
 */
package com.kc.wifi.superflash.net

import com.kc.wifi.superflash.bean.CSAgreeConfig
import com.kc.wifi.superflash.bean.CSFeedbackBean
import com.kc.wifi.superflash.bean.CSUpdateBean
import com.kc.wifi.superflash.bean.CSUpdateRequest
import com.kc.wifi.superflash.ui.constellation.AstroFortuneBean

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded

interface ApiService {

    /**
     * 获取星座运势
     */
    @FormUrlEncoded
    @POST("astro/fortune")
    suspend fun getAstroFortune(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): AstroFortuneBean

    /**
     * 获取协议配置
     */
    @POST("ntyyap/agmbrv/protocol/config/getConfig.json")
    suspend fun getAgreementConfig(): ApiResult<MutableList<CSAgreeConfig>>

    /**
     * 获取最新版本
     */
    @POST("ntyyap/agmbrv/configInfo/list.json")
    suspend fun getUpdate(@Body request: CSUpdateRequest): ApiResult<CSUpdateBean>
    /**
     * 获取反馈结果
     */
    @POST("ntyyap/agmbrv/feedback/add.json")
    suspend fun getFeedResult(@Body body: CSFeedbackBean): ApiResult<String?>

}
