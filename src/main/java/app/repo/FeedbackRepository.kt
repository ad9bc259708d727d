/*
 * Forwards a feedback bean to the remote data source and returns its ResultData as received,
 * whether success or error.
 */
package app.repo

import app.repo.datasource.RemoteDataSource
import com.kc.wifi.superflash.bean.CSFeedbackBean
import com.kc.wifi.superflash.bean.base.ResultData

class FeedbackRepository(
    private val feedbackRemoteDataSource: RemoteDataSource
) {
    suspend fun feedback(bean: CSFeedbackBean):ResultData<String> {
        val result = feedbackRemoteDataSource.feedback(bean)
        if (result is ResultData.Success) {
        }
        return result
    }
}
