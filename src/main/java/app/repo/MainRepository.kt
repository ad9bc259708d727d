/*
 * Requests update information through the remote data source and hands back its ResultData
 * unchanged, so callers handle both success and error.
 */
package app.repo

import app.repo.datasource.RemoteDataSource
import com.kc.wifi.superflash.bean.CSUpdateBean
import com.kc.wifi.superflash.bean.CSUpdateRequest
import com.kc.wifi.superflash.bean.base.ResultData

class MainRepository(
    private val mainDatasource: RemoteDataSource,
) {

    suspend fun getUpdate(request: CSUpdateRequest): ResultData<CSUpdateBean> {
        val result = mainDatasource.getUpdateStatu(request)
        if (result is ResultData.Success) {
        }
        return result
    }

}
