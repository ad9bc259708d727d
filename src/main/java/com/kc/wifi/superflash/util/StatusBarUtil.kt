/*
 * Helpers built on ImmersionBar for status bar height and icon color.
 */
package com.kc.wifi.superflash.util

import android.app.Activity
import android.content.Context
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/**
 * 沉浸式状态栏
 */
object StatusBarUtil {
    /** 顶部栏加上状态栏的高度 */
    fun setPaddingSmart(context: Context, view: View) {
        val height = ImmersionBar.getStatusBarHeight(context)
        val lp = view.layoutParams
        // Only a fixed height grows, so 147 px becomes 210 with a 63 px bar; wrap and match values
        // are negative and stay as they are; each call adds the height again.
        if (lp != null && lp.height > 0) lp.height += height
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    /** 状态栏深色图标 */
    fun darkMode(activity: Activity, dark: Boolean = true) {
        ImmersionBar.with(activity).statusBarDarkFont(dark).init()
    }
}
