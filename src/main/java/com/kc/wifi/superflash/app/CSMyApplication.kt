/*
 * Sets up each app process: it installs MultiDex, keeps the application context, initializes MMKV
 * and gives WebView a per-process data directory. Only the process named like the package then
 * starts Koin, saves the install channel, starts Umeng once the agreement is accepted, and tracks
 * activities by adding them on resume and removing them on destroy.
 */
package com.kc.wifi.superflash.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView

import androidx.multidex.MultiDex

import app.agreement.AgreementPrefs
import app.feedback.viewmodel.appModules

import com.kc.wifi.superflash.util.ActivityUtil
import com.kc.wifi.superflash.util.ChannelUtil
import com.kc.wifi.superflash.util.MmkvUtil
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

import kotlin.properties.Delegates

import java.io.BufferedReader
import java.io.File
import java.io.FileReader

class CSMyApplication : Application(), Application.ActivityLifecycleCallbacks {
    private val packageName = "com.kc.wifi.superflash"
    /**
     * On Android P and later the framework supplies the process name; otherwise it is read from
     * /proc/self/cmdline, where the trim drops trailing NUL bytes because NUL sorts below space.
     * Any read error yields null.
     */
    private fun getProcessName(context: Context): String? {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName()
            return BufferedReader(FileReader(File("/proc/self/cmdline"))).use { it.readLine().trim { c -> c <= ' ' } }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs before onCreate so classes in secondary dex files can load before anything uses
        // them.
        MultiDex.install(base)
    }

    private fun saveChannel() {
        MmkvUtil.set("dst_chl", ChannelUtil.getChannel(this))
    }

    fun initUmeng() {
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", ChannelUtil.getChannel(this))
        UMConfigure.init(
            this, "YOUR_UMENG_APPKEY", ChannelUtil.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, ""
        )
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setProcessEvent(true)
    }

    override fun onActivityDestroyed(activity: Activity) {
        ActivityUtil.getInstance().removeActivity(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {
        ActivityUtil.getInstance().appendActivity(activity)
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onCreate() {
        super.onCreate()
        // Set before the process check so every process, not only the main one, can read CONTEXT.
        CONTEXT = this.applicationContext
        MMKV.initialize(this)
        // Android P and later refuse to share one WebView data directory between processes, so
        // each non-main process uses its own name as the suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(this)
            if (getPackageName() != processName) {
                WebView.setDataDirectorySuffix(processName!!)
            }
        }
        // Secondary processes stop here and skip dependency injection, analytics and activity
        // tracking.
        if (!TextUtils.equals(packageName, getProcessName(this))) {
            return
        }
        startKoin {
            androidLogger(Level.INFO)
            androidContext(this@CSMyApplication)
            modules(appModules)
        }
        saveChannel()
        if (AgreementPrefs.getAgreementStatus()) {
            //友盟
            initUmeng()
        }
        registerActivityLifecycleCallbacks(this)
    }

    companion object {
        /**
         * Reading this before onCreate assigns it throws IllegalStateException.
         */
        var CONTEXT: Context by Delegates.notNull()
    }
}
