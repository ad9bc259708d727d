/*
 * Shows one Wi-Fi network's details and lets the user connect to it or leave it. actionStart puts
 * the network and a listener into companion fields, then starts the activity; initData and the
 * button handler both read those fields. Each button tap first registers a receiver for network
 * and supplicant broadcasts, then opens a disconnect dialog, opens system Wi-Fi settings, connects
 * to a saved configuration, or asks for a password. The receiver records the detailed state,
 * reports CONNECTED or DISCONNECTED to the listener and finishes, or handles an authentication
 * error. The connect path sets isNeedPassword, which tells the receiver which error message to
 * show.
 */
package com.kc.wifi.superflash.ui.main

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import app.wifi.manage.ConnectChangeListener
import app.wifi.manage.WifiConfigManager
import app.wifi.manage.core.connect.WifiInfoCore
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.dialog.WiFiConnectDialogCS
import com.kc.wifi.superflash.dialog.WiFiDisconnectDialogCS
import com.kc.wifi.superflash.ui.base.BaseCSActivity
import com.kc.wifi.superflash.util.StatusBarUtil
import com.blankj.utilcode.util.ToastUtils
import com.kc.wifi.superflash.wificore.WifiInfo
import kotlinx.android.synthetic.main.activity_wifi_detail_cs.*

class WifiDetailCSActivity : BaseCSActivity() {

    // Created lazily by getReceiver and kept for the activity's lifetime, so unRegisterReceiver
    // removes the same instance that was registered.
    private var mBroadcastReceiver: BroadcastReceiver? = null

    //连接改变监听
    private fun getReceiver(): BroadcastReceiver {
        if (mBroadcastReceiver == null) {
            // The second null check inside the lock stops two callers that both passed the first
            // check from creating two receivers.
            synchronized(WiFiConnectReceiver::class.java) {
                if (mBroadcastReceiver == null) {
                    mBroadcastReceiver = WiFiConnectReceiver()
                }
            }
        }
        return mBroadcastReceiver!!
    }

    //注册广播
    fun registerReceiver() {
        // Removing the old registration first keeps at most one active registration, however many
        // times the button is tapped.
        unRegisterReceiver()
        val filter = IntentFilter()
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        // Supplicant state broadcasts carry EXTRA_SUPPLICANT_ERROR, which the receiver uses to
        // detect a wrong password.
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
        this.registerReceiver(getReceiver(), filter)
    }

    //删除广播
    private fun unRegisterReceiver() {
        if (mBroadcastReceiver != null) {
            // Android throws when an instance is not currently registered; the exception is
            // swallowed so onDestroy cannot fail here.
            try {
                this.unregisterReceiver(mBroadcastReceiver)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 要连接的WiFi是不是配置过
     */
    var isNeedPassword = -1

    /**
     * 保留错误记录，需要手动清除
     */
    var isClearWifi = false

    // Tag for every Log.e call in the receiver.
    val TAG = "WifiDetailActivity"

    //当前的连接状态  是否连接
    var state: NetworkInfo.DetailedState = NetworkInfo.DetailedState.IDLE

    //接收器
    inner class WiFiConnectReceiver : BroadcastReceiver() {
        /**
         * Only two actions are handled. Every other broadcast falls through both branches and does
         * nothing.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == WifiManager.NETWORK_STATE_CHANGED_ACTION) {
                try {
                    // The non-null assertion on the extra and on mWifiInfo below can throw. The
                    // catch at the end of this branch only prints those exceptions.
                    if (intent.hasExtra(WifiManager.EXTRA_NETWORK_INFO)) {
                        //获取当前的连接信息
                        val networkInfo: NetworkInfo =
                            intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)!!
                        val detailedState = networkInfo.detailedState
                        Log.e(TAG, "" + detailedState.toString())
                        if (detailedState != null) {
                            when (detailedState) {
                                NetworkInfo.DetailedState.IDLE -> {
                                    //表示当前没有连接
                                    state = NetworkInfo.DetailedState.IDLE
                                    Log.e(TAG, "DISCONNECTED")

                                }
                                NetworkInfo.DetailedState.SCANNING -> {
                                    //表示当前正在扫描
                                    state = NetworkInfo.DetailedState.SCANNING
                                    Log.e(TAG, "DISCONNECTED")

                                }
                                NetworkInfo.DetailedState.DISCONNECTING -> {
                                    //表示当前正在断开连接
                                    state = NetworkInfo.DetailedState.DISCONNECTING
                                    Log.e(TAG, "DISCONNECTED")

                                }
                                NetworkInfo.DetailedState.DISCONNECTED -> {
                                    //表示wifi连接不再可用
                                    state = NetworkInfo.DetailedState.DISCONNECTED
                                    Log.e(TAG, "DISCONNECTED")
                                    // Finishes only when the shown network was already connected
                                    // on entry. While connecting to a new network, a DISCONNECTED
                                    // broadcast is only recorded in state.
                                    if (mWifiInfo!!.isConnected) {
                                        listener?.connectChange("DISCONNECTED")
                                        this@WifiDetailCSActivity.finish()
                                    }
                                }
                                NetworkInfo.DetailedState.FAILED -> {
                                    //表示当前连接失败
                                    state = NetworkInfo.DetailedState.FAILED
                                    Log.e(TAG, "FAILED")

                                }
                                NetworkInfo.DetailedState.BLOCKED -> {
                                    //表示当前连接被堵塞
                                    state = NetworkInfo.DetailedState.BLOCKED
                                    Log.e(TAG, "BLOCKED")

                                }

                                NetworkInfo.DetailedState.CONNECTING -> {
                                    //表示当前连接正在建立中
                                    state = NetworkInfo.DetailedState.CONNECTING
                                    Log.e(TAG, "CONNECTING")


                                }
                                NetworkInfo.DetailedState.AUTHENTICATING -> {
                                    //表示连接正在经过认证过程
                                    state = NetworkInfo.DetailedState.AUTHENTICATING
                                    Log.e(TAG, "AUTHENTICATING")

                                }
                                NetworkInfo.DetailedState.OBTAINING_IPADDR -> {
                                    //表示正在获取IP地址
                                    state = NetworkInfo.DetailedState.OBTAINING_IPADDR
                                    Log.e(TAG, "OBTAINING_IPADDR： 额外信息：" + networkInfo.extraInfo)
                                }
                                NetworkInfo.DetailedState.CONNECTED -> {//表示wifi已连接
                                    //表示已连接
                                    state = NetworkInfo.DetailedState.CONNECTED
                                    Log.e(TAG, "CONNECTED")
                                    val currentSsid = WifiInfoCore.currentSsid()
                                    // Quotes are stripped before comparing, so an SSID reported
                                    // with surrounding double quotes matches the plain ssid. The
                                    // check succeeds only for a network that was not connected on
                                    // entry, so the activity closes on the network the user just
                                    // joined.
                                    if (!mWifiInfo!!.isConnected && currentSsid
                                            .replace("\"", "", false) == mWifiInfo!!.ssid
                                    ) {
                                        //说明连接成功啦
                                        listener?.connectChange("CONNECTED")
                                        // The success toast comes before finish, so it is still
                                        // shown after the activity closes.
                                        ToastUtils.showShort("连接成功")
                                        this@WifiDetailCSActivity.finish()
                                    }
                                }
                                NetworkInfo.DetailedState.SUSPENDED -> {
                                    //表示连接挂起不再是可用的
                                    state = NetworkInfo.DetailedState.SUSPENDED
                                    Log.e(TAG, "SUSPENDED")

                                }
                                else -> {
                                    //表示未知
                                    state = NetworkInfo.DetailedState.IDLE
                                    // DetailedState values not listed above, such as
                                    // VERIFYING_POOR_LINK or CAPTIVE_PORTAL_CHECK, are stored as
                                    // IDLE.
                                    Log.e(TAG, "Default")

                                }


                            }
                        }
                    } else {
                        Log.e(TAG, "广播中没有：WifiManager.EXTRA_NETWORK_INFO")
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (intent?.action == WifiManager.SUPPLICANT_STATE_CHANGED_ACTION) {
                // The default of -1 is used when the extra is absent and never equals
                // ERROR_AUTHENTICATING.
                val error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1)
                if (error == WifiManager.ERROR_AUTHENTICATING) {//密码错误

                    // isNeedPassword is 0 after connecting through a saved configuration and 1
                    // after connecting with a typed password. It starts at -1, so an
                    // authentication error before any attempt from this screen changes nothing.
                    when (isNeedPassword) {
                        // The saved configuration failed. isClearWifi makes the next tap open
                        // system Wi-Fi settings and finish instead of trying to connect again.
                        0 -> {
                            ToastUtils.showShort("该WiFi保留错误的记录,请前往系统设置页面清除")
                            isClearWifi = true
                            tv_connect_or_disconnect.isEnabled = true
                            tv_connect_or_disconnect.text = "清除错误的WiFi记录"
                            //忽略该WiFi
                            WifiConfigManager.getManager().forgetNetwork(
                                mWifiInfo?.ssid,
                                mWifiInfo?.bssid,
                                true
                            )
                        }
                        // A typed password failed. The button is re-enabled with its connect label
                        // so the user can try again.
                        1 -> {
                            ToastUtils.showShort("密码错误")
                            tv_connect_or_disconnect.isEnabled = true
                            tv_connect_or_disconnect.text = "立即连接"
                            //忽略该WiFi
                            WifiConfigManager.getManager().forgetNetwork(
                                mWifiInfo?.ssid,
                                mWifiInfo?.bssid,
                                true
                            )
                        }
                        else -> {

                        }
                    }

                }
            }
        }
    }

    companion object {
        /**
         * Companion fields are shared by every instance and outlive the activity. They hold
         * whatever actionStart last stored, so starting the activity any other way shows the
         * previous network or none.
         */
        var mWifiInfo: WifiInfo? = null
        var listener : ConnectChangeListener? = null
        /**
         * Both fields must be set before startActivity, because initView and initData read them as
         * soon as the activity is created.
         */
        fun actionStart(activity: Activity, wifiInfo: WifiInfo, connectChangeListener: ConnectChangeListener?) {
            mWifiInfo = wifiInfo
            listener = connectChangeListener
            val intent = Intent(activity, WifiDetailCSActivity::class.java)
            activity.startActivity(intent)
        }
    }

    // Returns the layout that BaseCSActivity inflates for this activity.
    override fun setLayoutId(): Int {
        return R.layout.activity_wifi_detail_cs
    }

    override fun initView(savedInstanceState: Bundle?) {

        // Pads the title bar below the status bar.
        StatusBarUtil.setPaddingSmart(this, rl_com_title)

        iv_com_back.setOnClickListener { finish() }

        /**
         * 立即连接或断开连接
         */
        tv_connect_or_disconnect.setOnClickListener {
            // When no network was passed in, the tap does nothing at all, not even register the
            // receiver.
            if (mWifiInfo != null) {
                // Registering before every branch means the receiver can also finish the activity
                // after the user disconnects through the dialog or system settings.
                registerReceiver()
                // A connected network can only be left through system Wi-Fi settings, which the
                // dialog's confirm button opens.
                if (mWifiInfo!!.isConnected) {
                    val wiFiDisconnectDialog = WiFiDisconnectDialogCS(this@WifiDetailCSActivity)
                    wiFiDisconnectDialog.listener =
                        object : WiFiDisconnectDialogCS.OnSelectButtonListener {
                            override fun sure() {
                                //打开网络设置
                                // 跳转到系统的网络设置界面
                                val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                                startActivity(intent)
                            }
                        }
                    wiFiDisconnectDialog.show()
                } else {
                    // Set only after a saved configuration failed authentication. The user is sent
                    // to system settings and this screen closes.
                    if (isClearWifi) {
                        //打开网络设置
                        // 跳转到系统的网络设置界面
                        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                        startActivity(intent)
                        finish()
                    } else {
                        var wifiManager = this.applicationContext.getSystemService(
                            WIFI_SERVICE
                        ) as WifiManager


                        //判断是否需要密码
                        val existingConfigs = wifiManager.configuredNetworks
                        // Stays false when no configured network matches, which leads to the
                        // password dialog.
                        var isSaved = false

                        //判断是否需要密码
                        for (existingConfig in existingConfigs) {
                            // Configured SSIDs are compared with their quotes removed, the same
                            // way as in the receiver.
                            if (existingConfig.SSID.replace("\"", "",false)==mWifiInfo!!.ssid) {
                                isSaved = true
                                // The button is disabled while connecting. It is re-enabled only
                                // by an authentication error handled in the receiver.
                                tv_connect_or_disconnect.isEnabled = false
                                tv_connect_or_disconnect.text = "连接中..."
                                // Set before connect, so a failure reported while connecting is
                                // handled as the saved-record case.
                                isNeedPassword = 0
                                //直接连接
                                WifiConfigManager.getManager().connect(mWifiInfo?.ssid,mWifiInfo?.capabilities)
                                // Stops at the first matching configuration, so duplicate SSIDs
                                // cause only one connect call.
                                break
                            }
                        }

                        // No saved configuration was found, so a password is asked for before
                        // connecting.
                        if (!isSaved) {
                            //连接
                            val connectDialog =
                                WiFiConnectDialogCS(this@WifiDetailCSActivity, mWifiInfo?.ssid ?: "")
                            connectDialog.listener =
                                object : WiFiConnectDialogCS.OnSelectButtonListener {
                                    // Runs only when the dialog confirms. Marks the attempt as
                                    // password-based so an authentication error shows the
                                    // wrong-password message.
                                    override fun sure(password: String?) {
                                        isNeedPassword = 1
                                        tv_connect_or_disconnect.isEnabled = false
                                        tv_connect_or_disconnect.text = "连接中..."
                                        WifiConfigManager.getManager().connect(mWifiInfo!!.ssid,mWifiInfo!!.capabilities,password)
                                    }
                                }
                            connectDialog.show()
                        }
                    }
                }
            }
        }
    }

    // Fills the views from the companion network. Link speed and IP rows are shown only when that
    // network was connected on entry.
    override fun initData() {
        //名字
        tv_wifi_name.text = mWifiInfo?.ssid
        //最强信号多少
        tv_wifi_strength.text = "${mWifiInfo?.strength}%"
        //加密类型
        tv_wifi_encryption_type.text = mWifiInfo?.encryptionType

        // Both the button label and the extra rows depend on the connected flag captured when
        // actionStart was called, not on a live check.
        if (mWifiInfo!=null&&mWifiInfo!!.isConnected) {
            tv_connect_or_disconnect.text = "断开连接"
            ll_wifi_ip.visibility = View.VISIBLE
            ll_wifi_speed.visibility = View.VISIBLE
            val wifiManager = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
            // Speed and IP come from the device's current connection, which is assumed to be the
            // shown network because its flag says connected.
            val info = wifiManager.connectionInfo
            tv_wifi_most_speed.text = "${info.linkSpeed}Mbps"
            // WifiManager reports the address as an int; intToIp turns it into the text shown.
            tv_wifi_ip.text = WifiInfoCore.intToIp(info.ipAddress)
        } else {
            tv_connect_or_disconnect.text = "立即连接"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters on destroy so the receiver does not outlive the activity that created it.
        unRegisterReceiver()
    }
}
