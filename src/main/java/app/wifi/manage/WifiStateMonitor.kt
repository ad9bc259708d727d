/*
 * Listens for the system Wi-Fi state broadcast, tells a WifiSwitchListener when Wi-Fi becomes
 * enabled, then stops listening. Registration happens during construction, so a monitor built
 * without a context never receives anything. unregister can be called later to stop early.
 */
package app.wifi.manage

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.util.Log

class WifiStateMonitor(
    var context: Context? = null,
    var listener: WifiSwitchListener? = null
) {
    private var receiver: BroadcastReceiver? = null

    init {
        registerReceiver()
    }

    /**
     * 注册 wifi 状态监听
     */
    private fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        context?.registerReceiver(getReceiver(), filter)
    }


    fun getReceiver():BroadcastReceiver?{
        if (receiver == null) {
            // Double-checked creation keeps a single receiver per monitor, so registering and
            // unregistering use the same object.
            synchronized(WifiStateReceiver::class.java) {
                if (receiver == null) {
                    receiver = WifiStateReceiver()
                }
            }
        }

        return receiver
    }


    /**
     * 卸载wifi 状态监听
     */
    fun unregister() {
        if (receiver != null) {
            try {
                // Unregistering a receiver that is no longer registered throws, for example after
                // the enabled broadcast has already unregistered it, so the exception is
                // swallowed.
                context?.unregisterReceiver(receiver)
            } catch (_: Exception) {
            }
        }
    }

    inner class WifiStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val state = intent!!.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)
            Log.e("wifi change ", "status =${state}")
            when (state) {
                WifiManager.WIFI_STATE_ENABLED -> {
                    listener?.wifiSwitchOpen()
                    unregister()
                }
            }
        }
    }
}
