/*
 * Runs the feedback and update network calls: feedback and getUpdateStatu wrap requestFeedback and
 * updateStatu in safeApiCall. Each inner call builds a RetrofitClient on NEW_URL, calls its
 * service, and maps the response code to ResultData.
 */
package app.repo.datasource

import com.kc.wifi.superflash.bean.CSFeedbackBean
import com.kc.wifi.superflash.bean.CSUpdateBean
import com.kc.wifi.superflash.bean.CSUpdateRequest
import com.kc.wifi.superflash.bean.base.ResultData
import com.kc.wifi.superflash.net.NEW_URL
import com.kc.wifi.superflash.net.RetrofitClient
import com.kc.wifi.superflash.util.safeApiCall
import java.io.IOException

class RemoteDataSource  {

    suspend fun feedback(bean:CSFeedbackBean): ResultData<String> {
        return safeApiCall { requestFeedback(bean) }
    }
    suspend fun getUpdateStatu(request:CSUpdateRequest): ResultData<CSUpdateBean> {
        return safeApiCall { updateStatu(request) }
    }
    suspend fun requestFeedback(bean:CSFeedbackBean): ResultData<String> {

        // A new RetrofitClient instance is constructed on every call rather than kept in a field.
        val retrofitClient = RetrofitClient(NEW_URL)
        val result = retrofitClient.service.getFeedResult(bean)
        // Only code 200 counts as success; a null data field becomes an empty string.
        if (result.code == 200) {
            return ResultData.Success(result.data ?: "")
        }
        return ResultData.Error(IOException("Failed to get feedback" + result.message))
    }

    suspend fun updateStatu(request:CSUpdateRequest): ResultData<CSUpdateBean> {
        val retrofitClient = RetrofitClient(NEW_URL)
        val result = retrofitClient.service.getUpdate(request)
        // A null data field yields a default CSUpdateBean, so a Success always carries a non-null
        // bean.
        if (result.code == 200) {
            return ResultData.Success(result.data ?: CSUpdateBean())
        }
        return ResultData.Error(IOException("Failed to ${result.message}"))
    }
}
