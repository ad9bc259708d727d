/*
 * Requests update information from the repository on the IO dispatcher, then either publishes the
 * returned update bean through mainResult or shows a short toast saying the app is already up to
 * date.
 */
package com.kc.wifi.superflash.viewmodel

import androidx.lifecycle.MutableLiveData
import app.repo.MainRepository
import com.kc.wifi.superflash.bean.CSUpdateBean
import com.kc.wifi.superflash.bean.CSUpdateRequest
import com.kc.wifi.superflash.bean.base.ResultData
import com.blankj.utilcode.util.ToastUtils
import com.kc.wifi.superflash.viewmodel.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainViewModel(private val mainRepository: MainRepository) : BaseViewModel() {

    val mainResult = MutableLiveData<CSUpdateBean>()

    fun getMainUpdate(body: CSUpdateRequest) = launchUI {
        val data = withContext(Dispatchers.IO) {
            mainRepository.getUpdate(body)
        }
        if (data is ResultData.Success) {
            // Assigning value directly works because execution is back on the main thread after
            // withContext returns.
            mainResult.value = data.data
        } else {
            // Every result other than Success, failures included, reaches this toast.
            ToastUtils.showShort("您已是最新版本")
        }
    }
}
