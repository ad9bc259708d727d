/*
 * Runs the splash screen: it refreshes the cached agreement URLs, then either continues at once if
 * consent is already stored or shows the agreement dialog first. Agreeing stores consent,
 * initializes analytics and continues; declining closes the screen. Continuing shows the splash
 * animation and schedules MainActivity to open after 5000 ms. onDestroy cancels that scheduled
 * task. The back key is swallowed for the whole splash.
 */
package com.kc.wifi.superflash.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import app.agreement.AgreementPrefs

import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.app.CSMyApplication
import com.kc.wifi.superflash.net.NEW_URL
import com.kc.wifi.superflash.net.RetrofitClient
import com.kc.wifi.superflash.ui.MainActivity
import com.kc.wifi.superflash.ui.base.BaseCSActivity
import com.kc.wifi.superflash.util.ChannelUtil
import com.kc.wifi.superflash.util.MmkvUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivityZs : BaseCSActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_splash_zs
    }

    override fun initData() {
    }

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        next()
    }

    /**
     * Fills the four agreement keys in MmkvUtil. On a channel containing "baidu" it writes fixed
     * URLs and returns synchronously. On any other channel it fetches from the server on a
     * main-dispatcher coroutine. That coroutine is not tied to this activity, so its writes can
     * land after the splash has closed.
     */
    private fun getAgreementList() {
        // 百度渠道不调用接口，直接设置缓存
        if (ChannelUtil.getChannel(this).contains("baidu")) {
            MmkvUtil.set(
                "privacy_agreement",
                "https://h5.protocol.example/protocol-config/cswf/c8784ad91f164e76a1f2d89f7453f85f.html"
            )
            MmkvUtil.set(
                "user_agreement",
                "https://h5.protocol.example/protocol-config/cswf/3222fbde288d4f57b9dddc98546d09e8.html"
            )
            MmkvUtil.set(
                "sdk_list_agreement",
                "https://h5.protocol.example/protocol-config/comm/422d7ea39afe448898c771c2d5652ef5.html"
            )
            MmkvUtil.set(
                "detailed_list_agreement",
                "https://h5.protocol.example/protocol-config/comm/30e43258fc7541edb9b37721a28d9364.html"
            )
            return
        }
        
        // 其他渠道调用接口获取（获取失败就不设置缓存）
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = RetrofitClient(NEW_URL).service.getAgreementConfig()
                // Writes happen only for code 200 with non-null data. Any other code, or a thrown
                // exception, writes nothing and leaves previously cached URLs in place.
                if (response.code == 200 && response.data != null) {
                    response.data.forEach {
                        // Elements may be null and are skipped by the safe calls. Only
                        // protocolType 1, 2, 7 and 8 map to keys; for example, type 7 writes
                        // sdk_list_agreement, and any other type is ignored. If two entries share
                        // a type, the later one overwrites the earlier.
                        if (it?.protocolType != null && it.protocolType == 1) {
                            MmkvUtil.set("privacy_agreement", it.protocolUrl)
                        }
                        if (it?.protocolType != null && it.protocolType == 2) {
                            MmkvUtil.set("user_agreement", it.protocolUrl)
                        }
                        if (it?.protocolType != null && it.protocolType == 7) {
                            MmkvUtil.set("sdk_list_agreement", it.protocolUrl)
                        }
                        if (it?.protocolType != null && it.protocolType == 8) {
                            MmkvUtil.set("detailed_list_agreement", it.protocolUrl)
                        }
                    }
                }
            } catch (e: Exception) {
                // 请求失败时不做任何处理
            }
        }
    }

    /**
     * Index forwarded to MainActivity. It stays 0 until next() copies it from the launching
     * intent's "index" extra.
     */
    private var index = 0

    /**
     * Reads the field index when the task runs, not when it is created, so the value set in next()
     * before posting is the one sent.
     */
    private val mGoMainTask = Runnable { openHome(index) }

    /**
     * CLEAR_TOP plus finish() leaves the splash off the back stack once the main screen opens.
     */
    private fun openHome(index: Int) {
        startActivity(Intent(this, MainActivity::class.java).also {
            it.putExtra("tag", "splash")
            it.putExtra("index", index)
            it.putExtra("fromTag", 1)
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        })
        finish()
    }

    /**
     * The agreement refresh starts before the consent check, so it runs while the dialog is still
     * showing.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // 获取协议清单
        getAgreementList()
        if (AgreementPrefs.getAgreementStatus()) {
            checkAndRequestPermission()
        } else {
            AgreementDialog.showAgreementDialog(this, object : AgreementDialog.AgreementCallBack {
                override fun onAgree() {
                    // Consent is persisted before analytics starts, so the next launch skips the
                    // dialog and goes straight to next().
                    AgreementPrefs.setAgreementStatus(true)
                    (CSMyApplication.CONTEXT as CSMyApplication).initUmeng()
                    checkAndRequestPermission()
                }

                override fun onDelay() {
                    // Declining closes the splash without starting MainActivity.
                    finish()
                }
            })
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     */
    private val mHandler = Handler()

    /**
     * Shows the animation container, loads the drawable through Glide without the memory cache,
     * and reads the incoming index. It then posts mGoMainTask to run after 5000 ms.
     */
    fun next() {
        findViewById<LinearLayout>(R.id.ll_splash_ani).visibility = View.VISIBLE

        (Glide.with(this@SplashActivityZs).load(R.drawable.native_splash).skipMemoryCache(true))
            .into(findViewById<ImageView>(R.id.iv_ani))
        index = intent.getIntExtra("index", 0)
        mHandler.postDelayed(mGoMainTask, 5000)
    }

    private val handler = Handler(Looper.getMainLooper())

    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        // Removing the pending task stops openHome from starting MainActivity after the splash is
        // destroyed.
        mHandler.removeCallbacks(mGoMainTask)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed by returning true. event!! throws if the framework passes a null event.
        if (event!!.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
