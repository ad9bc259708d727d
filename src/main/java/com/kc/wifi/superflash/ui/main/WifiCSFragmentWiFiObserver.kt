/*
 * Receives Wi-Fi scan events and turns them into fragment state and views. GPS events show or
 * dismiss the fragment's GPS guide dialog, and a location denial swaps in the no-location panel. A
 * new list fills the adapter and builds the top card from the list's first entry. Wi-Fi on/off is
 * stored in wifiOpen before the fragment shows the matching view.
 */
package com.kc.wifi.superflash.ui.main

import android.view.View
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.wificore.WifiInfo
import kotlinx.android.synthetic.main.fragment_wifi.*
import com.bumptech.glide.Glide
import app.wifi.manage.WifiScanListener

class WifiCSFragmentWiFiObserver(private val fragment: WifiCSFragment) : WifiScanListener {
    override fun onGpsPermissionDeny() {
        fragment.showGpsGuideDialog()
    }

    override fun onGpsStateChange(open: Boolean) {
        // Dismisses only when GPS is on and the dialog is showing; a null dialog counts as not
        // showing.
        if(open && (fragment.mGpsGuideDialog?.isShowing == true)){
            fragment.mGpsGuideDialog?.dismiss()
        }
    }

    override fun onLocationPermissionDeny() {
        fragment.wifiLoca = false
        // The synthetic view is null when the fragment's layout is not available, and then no view
        // is touched.
        if (fragment.ll_wifi_list == null) {
            return
        }
        fragment.ll_wifi_no_open.visibility = View.GONE
        fragment.ll_wifi_list.visibility = View.GONE
        fragment.ll_wifi_no_loca.visibility = View.VISIBLE
        fragment.ll_xh.setOnClickListener {
            fragment?.clickWifiNull()
        }
        fragment.iv_wifi_now.setOnClickListener {
            fragment?.clickWifiNull()
        }
        fragment.tv_wifi_loca.setOnClickListener(WifiCSFragmentLocationClick(fragment))
    }

    override fun onWiFiListChange(wiFiInfoList: MutableList<WifiInfo>?) {
        // A null or empty list leaves the adapter and the card with their previous data.
        if (wiFiInfoList != null && wiFiInfoList.size != 0) {
            fragment.adapterQl!!.setNewInstance(wiFiInfoList)
            fragment.saveWifiName(wiFiInfoList)
            fragment.adapterQl!!.notifyDataSetChanged()
            // The adapter is updated and the names are saved even when the card views are gone.
            if (fragment.tv_wifi_strength == null) {
                return
            } else {
                fragment.tv_wifi_name.text = wiFiInfoList[0].ssid
                fragment.tv_wifi_strength.text =
                    wiFiInfoList[0].strength.toString() + "%"
                // Levels 1 to 4 all load wifi_1; any other level leaves the current icon
                // unchanged.
                when (wiFiInfoList[0].level) {
                    1 -> {
                        Glide.with(fragment.requireActivity()).load(R.mipmap.wifi_1)
                            .into(fragment.iv_wifi_now)
                    }
                    2 -> {
                        Glide.with(fragment.requireActivity()).load(R.mipmap.wifi_1)
                            .into(fragment.iv_wifi_now)
                    }
                    3 -> {
                        Glide.with(fragment.requireActivity()).load(R.mipmap.wifi_1)
                            .into(fragment.iv_wifi_now)
                    }
                    4 -> {
                        Glide.with(fragment.requireActivity()).load(R.mipmap.wifi_1)
                            .into(fragment.iv_wifi_now)
                    }
                }

                // Both listeners capture this list's first entry and keep it until the next list
                // replaces them.
                fragment.iv_wifi_now.setOnClickListener {
                    fragment?.clickWifi(wiFiInfoList[0])
                }
                fragment.ll_xh.setOnClickListener {
                    fragment?.clickWifi(wiFiInfoList[0])
                }
            }
        }
    }

    override fun onWifiStateChange(open: Boolean) {
        fragment.wifiOpen = open
        if (open == true) {
            fragment.showWifiOpen()
        } else {
            fragment.showWifiClose()
        }
    }
}
