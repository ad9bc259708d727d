/*
 * Turns system battery and power broadcasts into event objects that screens observe through
 * LiveData. Construction assigns the three LiveData fields and then registers an inner receiver on
 * the application, and onCleared unregisters it. Each battery-change broadcast publishes a change
 * event followed by a connect event. Power connect and disconnect broadcasts publish only a
 * connect event, and the connect case also sets chargeEventLiveData to true. The percent field is
 * computed on battery-change broadcasts, reused by power-connected events, and holds 0 until the
 * first change arrives.
 */
package com.kc.wifi.superflash.ui.multifun.battery

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import java.text.DecimalFormat

class CSBatteryViewModel(private val mApp: Application) : AndroidViewModel(mApp) {
    val chargeEventLiveData: MutableLiveData<Boolean>
    val batteryChangeEventMutableLiveData: MutableLiveData<CSBatteryChangeEvent>
    val batteryConnectEventMutableLiveData: MutableLiveData<CSBatteryConnectEvent>
    /**
     * Built by its initializer before the init block runs, since Kotlin runs property initializers
     * and init blocks in declaration order.
     */
    private val batteryBrodcastReceiver = BatteryBrodcastReceiver()
    /**
     * Last computed percent. The POWER_CONNECTED branch copies it because that branch does not
     * read a level extra.
     */
    private var percent = 0

    private fun registerReceiver(application: Application) {
        val intentFilter = IntentFilter()
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering for it makes the system
        // deliver the current battery state to the receiver without waiting for a change.
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED)
        intentFilter.addAction(Intent.ACTION_BATTERY_LOW)
        intentFilter.addAction(Intent.ACTION_BATTERY_OKAY)
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED)
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED)
        intentFilter.addAction(Intent.ACTION_POWER_USAGE_SUMMARY)
        // No handler is passed, so onReceive runs on the main thread, which the setValue calls in
        // the receiver require.
        application.registerReceiver(batteryBrodcastReceiver, intentFilter)
    }

    override fun onCleared() {
        super.onCleared()
        // Any exception from unregistering, such as IllegalArgumentException for a receiver that
        // is not registered, is swallowed so clearing finishes.
        try {
            mApp.unregisterReceiver(batteryBrodcastReceiver)
        } catch (e: Exception) {
        }
    }

    inner class BatteryBrodcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_BATTERY_CHANGED -> {
                    val batteryChangeEvent = CSBatteryChangeEvent()
                    val df = DecimalFormat("#0.0")
                    val voltage = intent.getIntExtra("voltage", 0).toDouble()
                    // The voltage extra is in millivolts. For example, 4123 becomes 4.123 and
                    // prints as 4.1V with one decimal place.
                    batteryChangeEvent.batteryVoltage = "${df.format(voltage / 1000)}V"

                    val technology = intent.getStringExtra("technology")
                    Log.d("BatteryState", "technology=${technology}")
                    batteryChangeEvent.technology = technology

                    val temperature = intent.getIntExtra("temperature", 0)
                    Log.d("BatteryState", "temperature=$temperature")
                    // The temperature extra is in tenths of a degree Celsius. Integer division
                    // truncates, so 315 becomes "31".
                    val temperatureStr = "" + (temperature / 10).toString()
                    batteryChangeEvent.batteryTem = temperatureStr


                    val curStatus = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN)
                    batteryChangeEvent.status = curStatus
                    Log.d("BatteryState", "status=$curStatus")

                    val curLevel = intent.getIntExtra("level", 0)
                    Log.d("BatteryState", "level=$curLevel")

                    val scale = intent.getIntExtra("scale", 0)
                    Log.d("BatteryState", "scale=$scale")

                    // Float division followed by truncation: level 80 of scale 100 gives 80, and 2
                    // of 3 gives 66.
                    percent = ((curLevel.toFloat() / scale) * 100).toInt()
                    Log.d("BatteryState", "levelPercent=${percent}%")
                    batteryChangeEvent.percent = percent
                    batteryChangeEvent.batteryPercent = "${percent}%"

                    val battery_health = intent.getIntExtra("health", BatteryManager.BATTERY_HEALTH_UNKNOWN)
                    batteryChangeEvent.batteryHealth = battery_health
                    // Health is stored on both events. This when only logs, and unlisted values
                    // such as UNKNOWN match no branch.
                    when (battery_health) {
                        BatteryManager.BATTERY_HEALTH_DEAD -> {
                            Log.d("BatteryState", "BATTERY_HEALTH_DEAD")
                        }
                        BatteryManager.BATTERY_HEALTH_OVERHEAT -> {
                            Log.d("BatteryState", "BATTERY_HEALTH_OVERHEAT")
                        }
                        BatteryManager.BATTERY_HEALTH_GOOD -> {
                            Log.d("BatteryState", "BATTERY_HEALTH_GOOD")
                        }
                        BatteryManager.BATTERY_HEALTH_COLD -> {
                            Log.d("BatteryState", "BATTERY_HEALTH_COLD")
                        }
                        BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> {
                            Log.d("BatteryState", "BATTERY_HEALTH_OVER_VOLTAGE")
                        }
                        BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> {
                            Log.d("BatteryState", "BATTERY_HEALTH_UNSPECIFIED_FAILURE")
                        }
                    }
                    // The change event is set before the connect event so an observer of both has
                    // the new percent when the connect event arrives. setValue notifies active
                    // observers synchronously.
                    batteryChangeEventMutableLiveData.setValue(batteryChangeEvent)
                    val batteryConnectEvent = CSBatteryConnectEvent()
                    // Charging or full counts as connected, and any other status counts as not
                    // connected.
                    batteryConnectEvent.isConnected =
                        curStatus == BatteryManager.BATTERY_STATUS_CHARGING || curStatus == BatteryManager.BATTERY_STATUS_FULL
                    batteryConnectEvent.conncectType=BatteryManager.BATTERY_PLUGGED_AC
                    batteryConnectEvent.percent =percent
                    batteryConnectEvent.batteryHealth = battery_health
                    batteryConnectEvent.batteryTem = temperatureStr
                    batteryConnectEventMutableLiveData.setValue(batteryConnectEvent)
                }
                Intent.ACTION_BATTERY_LOW -> {
                    Log.d("BatteryState", "ACTION_BATTERY_LOW")
                }
                Intent.ACTION_BATTERY_OKAY -> {
                    Log.d("BatteryState", "ACTION_BATTERY_OKAY")
                }
                Intent.ACTION_POWER_USAGE_SUMMARY -> {
                    Log.d("BatteryState", "ACTION_POWER_USAGE_SUMMARY")
                }
                Intent.ACTION_POWER_CONNECTED -> {
                    Log.d("BatteryState", "ACTION_POWER_CONNECTED")
                    // Falls back to AC when the plugged extra is absent. The type is logged and
                    // passed on as conncectType.
                    val pluggedTypeInt = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                    when (pluggedTypeInt) {
                        BatteryManager.BATTERY_PLUGGED_AC -> {
                            Log.d("BatteryState", "充电方式=BATTERY_PLUGGED_AC")
                        }
                        BatteryManager.BATTERY_PLUGGED_WIRELESS -> {
                            Log.d("BatteryState", "充电方式=BATTERY_PLUGGED_WIRELESS")
                        }
                        BatteryManager.BATTERY_PLUGGED_USB -> {
                            Log.d("BatteryState", "充电方式=BATTERY_PLUGGED_USB")
                        }
                    }
                    // If this broadcast lacks health or temperature extras, they become UNKNOWN
                    // and "0".
                    val batteryHealthInt = intent.getIntExtra("health", BatteryManager.BATTERY_HEALTH_UNKNOWN)
                    val temper = intent.getIntExtra("temperature", 0)
                    val temperatureStr = "" + (temper / 10).toString()

                    val batteryConnectEvent = CSBatteryConnectEvent()
                    batteryConnectEvent.isConnected = true
                    batteryConnectEvent.conncectType = pluggedTypeInt
                    batteryConnectEvent.percent = percent
                    batteryConnectEvent.batteryHealth = batteryHealthInt
                    batteryConnectEvent.batteryTem = temperatureStr
                    batteryConnectEventMutableLiveData.setValue(batteryConnectEvent)

                    chargeEventLiveData.value = true
                }
                Intent.ACTION_POWER_DISCONNECTED -> {
                    Log.d("BatteryState", "ACTION_POWER_DISCONNECTED")
                    // Only isConnected is set. Percent, type and health keep their defaults of 0,
                    // and temperature stays null.
                    val batteryConnectEvent = CSBatteryConnectEvent()
                    batteryConnectEvent.isConnected = false
                    batteryConnectEventMutableLiveData.setValue(batteryConnectEvent)
                }
                ConnectivityManager.CONNECTIVITY_ACTION -> {
                    Log.d("ConnectivityManager", "receiver")
                }
            }
        }
    }

    init {
        // Assigned before registerReceiver so the receiver always writes to LiveData that already
        // exist.
        batteryChangeEventMutableLiveData = MutableLiveData()
        batteryConnectEventMutableLiveData = MutableLiveData()
        chargeEventLiveData = MutableLiveData()
        registerReceiver(mApp)
    }
}
