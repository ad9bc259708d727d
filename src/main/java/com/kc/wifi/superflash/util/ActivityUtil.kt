/*
 * Single shared registry of activities that callers add and remove themselves; finishAllActivity
 * finishes each one not already finishing and then empties the registry.
 */
package com.kc.wifi.superflash.util

import android.app.Activity

/**
 * 打开的Activity栈，用于退出应用时全部关闭
 */
class ActivityUtil private constructor() {
    private val activities = mutableListOf<Activity>()

    fun appendActivity(activity: Activity) {
        if (!activities.contains(activity)) activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun finishAllActivity() {
        // Walks a copy, so removeActivity calls made while finishing don't alter the list being
        // iterated.
        activities.toList().forEach { if (!it.isFinishing) it.finish() }
        activities.clear()
    }

    companion object {
        private val instance = ActivityUtil()

        @JvmStatic
        fun getInstance() = instance
    }
}
