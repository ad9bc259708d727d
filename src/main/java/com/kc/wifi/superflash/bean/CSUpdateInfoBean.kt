/*
 * Holds update details as nullable strings: download address, whether the update is required,
 * release notes and version id.
 */
package com.kc.wifi.superflash.bean

class CSUpdateInfoBean {
    /**
     * 下载地址
     */
    var downloadUrl: String? = null

    /**
     * 是否更新
     */
    var mustUpdate: String? = null

    /**
     * 更新说明
     */
    var versionBody: String? = null

    /**
     * 版本号id
     */
    var versionId: String? = null

}
