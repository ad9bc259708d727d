/*
 * Plain holder for one saved Wi-Fi entry; every field is nullable, so entries missing a field
 * deserialize with null.
 */
package com.kc.wifi.superflash.bean

/**
 * 保存的WiFi密码（Gson 存入 MMKV "password_list"）；type 0-3 为地点：公司、家庭、商场、其他
 */
class PasswordInfo {
    var id: Int? = null
    var remarks: String? = null
    var name: String? = null
    var password: String? = null
    var type: Int? = null
}
