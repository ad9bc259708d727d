/*
 * Sends a feedback bean to the repository off the main thread and publishes the returned string to
 * observers of feedbackResult.
 */
package com.kc.wifi.superflash.viewmodel

import androidx.lifecycle.MutableLiveData
import app.repo.FeedbackRepository
import com.kc.wifi.superflash.bean.CSFeedbackBean
import com.kc.wifi.superflash.bean.base.ResultData
import com.kc.wifi.superflash.viewmodel.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModel(private val feedbackRepository: FeedbackRepository) : BaseViewModel() {

    val feedbackResult = MutableLiveData<String>()

    /**
     * The repository call runs on the IO dispatcher, then the coroutine resumes in
     * viewModelScope's main dispatcher, where setting value is allowed. Non-success results are
     * dropped, so observers see no change.
     */
    fun getFeedback(beanQl: CSFeedbackBean) = launchUI {
        val data = withContext(Dispatchers.IO) {
            feedbackRepository.feedback(beanQl)
        }
        if (data is ResultData.Success) {
            feedbackResult.value = data.data
        }
    }
}
