/*
 * Keeps the speed-test history as one JSON array string in MMKV under net_speed_history_list,
 * newest first. Every call re-reads and re-parses the whole list, and every write replaces it
 * completely.
 */
package com.kc.wifi.superflash.ui.netspeed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kc.wifi.superflash.util.MmkvUtil

object NetSpeedHistoryUtils {
    fun addNetSpeed(bean: NetSpeedBean) {
        val list = getHistoryList()
        // Caps the list. With 20 entries, the oldest (index 19) is dropped and the new bean goes
        // to index 0, leaving 20.
        if (list.size >= 20) {
            list.removeAt(list.size - 1)
            list.add(0, bean)
        } else {
            list.add(0, bean)
        }
        MmkvUtil.set("net_speed_history_list", Gson().toJson(list))
    }

    fun getHistoryList(): MutableList<NetSpeedBean> {
        val string = MmkvUtil.getString("net_speed_history_list")
        if (string != null && string.isNotEmpty()) {
            val list = Gson().fromJson<MutableList<NetSpeedBean>>(
                string,
                object : TypeToken<MutableList<NetSpeedBean?>?>() {}.type
            )
            if (list != null && list.isNotEmpty()) {
                return list
            }
        }
        return ArrayList<NetSpeedBean>()
    }

    fun removeAll() {
        // After this, getHistoryList returns a new empty list.
        MmkvUtil.set("net_speed_history_list", "")
    }
}
