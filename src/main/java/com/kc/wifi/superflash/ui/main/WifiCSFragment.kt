/*
 * Shows the device's Wi-Fi state, a list of scanned networks and shortcuts to the password,
 * rubbing-net and speed screens. It also fetches a remote version config that may open an update
 * dialog. initView registers for EventBus, builds the adapter and starts a scan through
 * WifiScanner with wiFiObserver; pull-to-refresh and the refresh icon rerun that scan through
 * getWifiList. showWifiOpen reads a WifiStateFactory snapshot after 500 ms, lets setConnectInfo
 * switch the visible panels, marks the matching list entry as connected and stores its name in
 * CSSourceConfig. The EventBus registration in initView is paired with the unregister in
 * onDestroyView, and the update coroutine is cancelled in onDestroy.
 */
package com.kc.wifi.superflash.ui.main

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.adapter.CSWifiAdapter
import com.kc.wifi.superflash.app.CSMyApplication
import com.kc.wifi.superflash.bean.CSUpdateInfoBean
import com.kc.wifi.superflash.bean.CSUpdateRequest
import com.kc.wifi.superflash.bean.MessageWrap
import com.kc.wifi.superflash.dialog.UpdateDialogCS
import com.kc.wifi.superflash.net.NEW_URL
import com.kc.wifi.superflash.net.RetrofitClient
import com.kc.wifi.superflash.ui.base.BaseCSFragment
import com.kc.wifi.superflash.ui.netspeed.NetSpeedCSActivity
import com.kc.wifi.superflash.util.AppSizeUtils
import com.blankj.utilcode.util.AppUtils
import com.kc.wifi.superflash.util.ChannelUtil
import com.kc.wifi.superflash.util.RxUtils
import com.kc.wifi.superflash.util.StatusBarUtil
import com.blankj.utilcode.util.ToastUtils
import com.kc.wifi.superflash.wificore.WifiInfo
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import app.agreement.CSSourceConfig
import app.wifi.manage.ConnectChangeListener
import app.wifi.manage.LocationSettingsDialog
import app.wifi.manage.WifiScanListener
import app.wifi.manage.WifiScanner
import app.wifi.manage.WifiStateFactory
import app.wifi.manage.WifiStateInfo
import app.wifi.manage.WifiStateMonitor
import app.wifi.manage.WifiSwitchListener
import kotlinx.android.synthetic.main.fragment_wifi.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

/**
 * Implements ConnectChangeListener so that connection changes trigger a rescan; the fragment
 * passes itself to the adapter and to the detail screen.
 */
class WifiCSFragment : BaseCSFragment(), ConnectChangeListener {

    /**
     * Null until initView runs; showWifiOpen changes the isConnected flags of its data in place
     * before refreshing it.
     */
    var adapterQl: CSWifiAdapter? = null
    private var queried = false
    private var notificationEnabled = false
    private var versionDialogQl : UpdateDialogCS? = null
    /**
     * Holds the coroutine from updateVersion so that onDestroy can cancel it.
     */
    private var updateJob: Job?=null
    /**
     * Created the first time showGpsGuideDialog runs and reused after that.
     */
    internal var mGpsGuideDialog: LocationSettingsDialog? = null
    private var manufacturer: String? = null
    val PROTECT = 2
    override fun setLayoutResId(): Int {
        return R.layout.fragment_wifi
    }
    /**
     * When false, setConnectInfo replaces the network list with the location-permission panel,
     * whatever the connection state.
     */
    var wifiLoca = true
    /**
     * setConnectInfo does nothing while this is false, which is its default, so the panels stay
     * unchanged until it is set to true.
     */
    var wifiOpen = false
    override fun initData() {
        fl_a_container.visibility = View.GONE
        getNetSpeedData()
    }
    @SuppressLint("NewApi", "ObsoleteSdkInt")
    public override fun initView() {
        // Must stay paired with the unregister in onDestroyView; onEvent only receives messages
        // between those two calls.
        EventBus.getDefault().register(this)
        val activity = requireActivity()
        StatusBarUtil.setPaddingSmart(activity, rl_main_top)
        adapterQl = CSWifiAdapter(requireActivity(),this)

        // wiFiObserver is declared further down, but property initializers run when the fragment
        // is constructed, so it is already set before initView is called.
        WifiScanner.init(context!!, wiFiObserver)

        val layoutManager = LinearLayoutManager(requireContext())

        rv_wifi_list.layoutManager = layoutManager
        rv_wifi_list.adapter = adapterQl
        RxUtils.doubleClick(ll_password, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<WifiPasswordCSActivity>()
            }
        })
        RxUtils.doubleClick(ll_rubbing_net, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<SafeSpeedCSActivity>()
            }
        })
        RxUtils.doubleClick(ll_net_speed, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<NetSpeedCSActivity>()
            }
        })


        // finishRefresh is called right after the scan starts, so the spinner closes without
        // waiting for results; load-more does nothing.
        refreshLayout!!.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                getWifiList()
                refreshLayout.finishRefresh()
            }
        })

        RxUtils.doubleClick(iv_wifi_refresh, WifiCSFragmentRefreshClick(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here rather than in onDestroy stops events from reaching the synthetic
        // view references after the views are gone.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending update fetch, since showing the dialog calls requireActivity, which
        // throws once the fragment is detached.
        updateJob?.cancel()
    }

    fun clickWifi(model: WifiInfo) {
        WifiDetailCSActivity.actionStart(requireActivity(), model,this)
    }

    /**
     * Opens the detail screen with a placeholder network. Its SSID "unknown ssid" is the same
     * literal that setConnectInfo refuses to show as a name.
     */
    fun clickWifiNull() {
        var model = WifiInfo()
        model.ssid = "unknown ssid"
        model.signalLevel = 99
        model.security = "WPA/WPA2"
        model.isConnected = true
        WifiDetailCSActivity.actionStart(requireActivity(), model,this)
    }

    /**
     * Restarts the scan with the same observer; called by refresh, connectChange and the Wi-Fi
     * switch callback.
     */
    fun getWifiList() {
        WifiScanner.init(context!!, wiFiObserver)
    }

    private val wiFiObserver: WifiScanListener = WifiCSFragmentWiFiObserver(this)
    /**
     * Only the first entry marked connected is used; a list with none connected, or an empty list,
     * stores the fallback name.
     */
    fun saveWifiName(wifiInfoList: MutableList<WifiInfo>){
        var connectWifiInfo = wifiInfoList.find {
            it.isConnected
        }
        // Falls back to "未知" (unknown) when no connected entry or no SSID is available
        val wifiName = connectWifiInfo?.ssid.let { ssid ->
            if (ssid.isNullOrEmpty()) "未知" else ssid
        } ?: "未知"
        CSSourceConfig.instance.wifiName = wifiName
    }
    private fun setConnectInfo(connectWifiInfo: WifiStateInfo) {
        // The synthetic view is null once the view is destroyed, which can happen before the
        // delayed callback in showWifiOpen runs.
        if (rl_no_wifi == null) {
            return
        }
        if(!wifiOpen){
            return
        }
        if (connectWifiInfo.connected) {
            rl_no_wifi.visibility = View.GONE
            ll_wifi_no_open.visibility = View.GONE
            ll_wifi_no_loca.visibility = View.GONE
            rl_wifi_disconnect.visibility = View.GONE

            ll_wifi_list.visibility = View.VISIBLE
            rl_wifi_connected.visibility = View.VISIBLE
            // A placeholder SSID leaves the previously shown name in place instead of displaying
            // "unknown ssid".
            if(connectWifiInfo.ssid != "unknown ssid")
            tv_wifi_name.text = connectWifiInfo.ssid
        } else {
            rl_no_wifi.visibility = View.GONE
            rl_wifi_connected.visibility = View.GONE
            ll_wifi_no_open.visibility = View.GONE
            ll_wifi_no_loca.visibility = View.GONE
            ll_wifi_list.visibility = View.VISIBLE
            rl_wifi_disconnect.visibility = View.VISIBLE
        }

        // This check runs after the connected and disconnected branches so that the location panel
        // wins over them. It leaves rl_wifi_connected and rl_wifi_disconnect as those branches set
        // them.
        if(!wifiLoca){
            ll_wifi_no_open.visibility = View.GONE
            ll_wifi_list.visibility = View.GONE
            ll_wifi_no_loca.visibility = View.VISIBLE
            tv_wifi_loca.setOnClickListener(WifiCSFragmentLocationClick(this))
        }
    }

    fun showGpsGuideDialog() {
        if (mGpsGuideDialog == null) {
            mGpsGuideDialog = LocationSettingsDialog(requireActivity(), R.style.base_dialog_center)
        }
        // Checking isShowing stops repeated calls from calling show again on a dialog that is
        // already visible.
        if (!mGpsGuideDialog!!.isShowing) mGpsGuideDialog!!.show()
    }
    fun toSetting() {
        // The toast tells the user that the app needs location permission to scan nearby Wi-Fi.
        ToastUtils.showLong("App需要授予定位权限扫描附近WiFi")
    }


    /**
     * The monitor's wifiSwitchOpen callback starts a new scan once Wi-Fi is switched on.
     */
    private fun wifiSwitchListener(){
        var android10WiFiSwitchChangeReceiver  = WifiStateMonitor(context,object : WifiSwitchListener {
            override fun wifiSwitchOpen() {
                getWifiList()
            }
        })
    }
    override fun connectChange(status: String?) {
        Log.e("wifi connect status = ",status)
        getWifiList()
    }


    /**
     * Hides both connection panels and the list, then shows the Wi-Fi-off panel. Both open buttons
     * get the same handler, which sets up the switch monitor before asking WifiManager to enable
     * Wi-Fi.
     */
    fun showWifiClose(){

        if(rl_wifi_connected== null){
            return
        }
        rl_wifi_connected.visibility = View.GONE
        rl_wifi_disconnect.visibility = View.GONE

        ll_wifi_list.visibility = View.GONE
        rl_no_wifi.visibility = View.VISIBLE
        ll_wifi_no_open.visibility = View.VISIBLE
        ll_wifi_no_loca.visibility = View.GONE

        RxUtils.doubleClick(tv_wifi_open, object : RxUtils.OnEvent {
            override fun onEventClick() {
                var mWifiManager = CSMyApplication.CONTEXT.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

                wifiSwitchListener()
                var wifiMgr = context?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                wifiMgr?.apply {
                    isWifiEnabled = true
                }
            }
        })
        RxUtils.doubleClick(tv_wifi_open2, object : RxUtils.OnEvent {
            override fun onEventClick() {
                var mWifiManager = CSMyApplication.CONTEXT.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

                wifiSwitchListener()
                var wifiMgr = context?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                wifiMgr?.apply {
                    isWifiEnabled = true
                }
            }
        })

    }

    fun showWifiOpen(){
        // Posted to the main looper so that the view and adapter changes run on the UI thread.
        Handler(Looper.getMainLooper()).postDelayed(object :Runnable{
            override fun run() {
                val connectWifiInfo = WifiStateFactory.buildState()
                setConnectInfo(connectWifiInfo)
                adapterQl?.apply {
                    // Only the entry whose SSID matches the connected network is marked connected
                    for (item in data) {
                        // When no connection exists, every entry is cleared, so no stale connected
                        // mark remains.
                        if(!connectWifiInfo.connected){
                            item.isConnected = false
                            continue
                        }
                        var connectName = connectWifiInfo.ssid
                        var connected = false
                        if(!connectName.isNullOrEmpty()){
                            // Quotes are removed before comparing; for example, a state SSID of
                            // "\"Home\"" becomes Home and matches an item whose ssid is Home.
                            connected = connectName.replace("\"","") == item.ssid
                        }
                        item.isConnected = connected
                    }
                    // Runs after the flags are updated so that the saved name matches the entry
                    // marked as connected.
                    saveWifiName(data)
                    notifyDataSetChanged()
                }
            }
        },500)
    }
    /**
     * The request asks for the "version_message_info" config for this channel. A reply must have
     * code 200, data.status 1 and a configValue JSON that Gson can parse with a versionId.
     * AppSizeUtils.isUpdata then compares that versionId with the installed version name, and only
     * a true result opens the dialog.
     */
    fun updateVersion(){
        var req = CSUpdateRequest()
        req.appSource = "cswf";
        req.channelName = ChannelUtil.getChannel(requireActivity())
        req.configKey = "version_message_info"
        // This scope is not tied to the fragment lifecycle, which is why the job is kept in
        // updateJob.
        updateJob = CoroutineScope(Dispatchers.Main).launch {
            // Any network or parse exception is caught and ignored, so a failed check simply shows
            // no dialog.
            try {
                var response = RetrofitClient(NEW_URL).service.getUpdate(req)
                if(response.code == 200) {
                    var data = response.data
                    if (data != null && !data.configValue.isNullOrEmpty()) {
                        var updateInfo: CSUpdateInfoBean? =
                            Gson().fromJson(data.configValue, CSUpdateInfoBean::class.java)
                        if (data.status == 1 && updateInfo != null && updateInfo.versionId != null) {
                            var updata = AppSizeUtils.isUpdata(
                                AppUtils.getAppVersionName(),
                                updateInfo.versionId!!
                            );
                            if (updata) {
                                versionDialogQl =
                                    UpdateDialogCS(
                                        requireActivity(), updateInfo.versionId,
                                        updateInfo.versionBody, updateInfo.downloadUrl, updateInfo.mustUpdate
                                    );
                                versionDialogQl!!.show()
                            }
                        }
                    }
                }

            } catch (e: Exception) {
            }
        }

    }
    /**
     * Delivered on the main thread; only the "update_net_speed" message is handled, and all other
     * messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageWrap: MessageWrap) {
        val message = messageWrap.message
        if ("update_net_speed" == message) {
            getNetSpeedData()
        }
    }

    private fun getNetSpeedData() {
    }
}
