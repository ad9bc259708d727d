/*
 * Stores a boolean agreement flag in the "app_config" SPUtils preferences, reading false until it
 * is first set.
 */
package app.agreement

import com.blankj.utilcode.util.SPUtils

/**
 * 功  能：协议
 */
object AgreementPrefs {
    fun getAgreementStatus(): Boolean {
        return SPUtils.getInstance("app_config").getBoolean("agreement_status", false)
    }

    fun setAgreementStatus(status: Boolean) {
        SPUtils.getInstance("app_config").put("agreement_status", status)
    }
}
