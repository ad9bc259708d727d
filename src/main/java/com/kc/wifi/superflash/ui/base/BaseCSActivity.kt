/*
 * Sets up every subclass activity with a fixed theme, a layout, portrait orientation and a white
 * status bar, then hands setup to the subclass. onCreate applies the theme before super, inflates
 * setLayoutId, then calls initImmersionBar and initActivity, which runs initView before initData.
 * One progress dialog is created on first show and reused after that.
 */
package com.kc.wifi.superflash.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.ui.ProgressDialogFragment

abstract class BaseCSActivity : AppCompatActivity() {
    lateinit var progressDialogFragment: ProgressDialogFragment

    fun dismissProgressDialog() {
        // The isInitialized check lets this run before any dialog was shown without throwing;
        // dismissAllowingStateLoss also works after state is saved.
        if (::progressDialogFragment.isInitialized && progressDialogFragment.isVisible) progressDialogFragment.dismissAllowingStateLoss()
    }

    open fun initActivity(bundle: Bundle?) {
        initView(bundle)
        initData()
    }

    abstract fun initData()
    abstract fun initView(savedInstanceState: Bundle?)

    open fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            fitsSystemWindows(true)
            statusBarColor(R.color.color_white)
        }.init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so the window picks it up.
        setTheme(R.style.CSAppTheme_NoActionBar)
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        initImmersionBar()
        initActivity(savedInstanceState)
    }

    abstract fun setLayoutId(): Int
    override fun onDestroy() {
        super.onDestroy()
    }

    fun showProgressDialog(stringId: Int) {
        if (!::progressDialogFragment.isInitialized) {
            progressDialogFragment = ProgressDialogFragment.newInstance()
        }
        // Skipped while the fragment is already added, so repeated calls show one dialog.
        if (!progressDialogFragment.isAdded) progressDialogFragment.show(
            supportFragmentManager,
            stringId,
            false
        )
    }
}
