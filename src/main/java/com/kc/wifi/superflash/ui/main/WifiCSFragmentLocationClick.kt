/*
 * Handles a tap on the location prompt by asking for coarse and fine location together. If all are
 * granted, it marks location as allowed on the fragment and reloads the Wi-Fi list; otherwise it
 * sends the user to settings through the fragment.
 */
package com.kc.wifi.superflash.ui.main

import android.view.View
import thirdparty.permission.core.api.PermissionManager
import thirdparty.permission.core.api.callback.PermissionListener
import thirdparty.permission.core.api.model.Permission
import thirdparty.permission.core.api.model.Permissions

class WifiCSFragmentLocationClick(private val fragment: WifiCSFragment) : View.OnClickListener {
    override fun onClick(v: View?) {

        PermissionManager.getInstance().request(Permissions.of("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"),
            object : PermissionListener {
                override fun onAllPermissionOk(permissions: Array<out Permission>?) {
                    // The flag is set first so it is already true when getWifiList runs.
                    fragment.wifiLoca = true
                    fragment.getWifiList()
                }

                override fun onPermissionDenied(permissions: Array<out Permission>?) {
                    fragment.toSetting()
                }

            })
    }
}
