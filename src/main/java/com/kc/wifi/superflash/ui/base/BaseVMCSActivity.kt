/*
 * Creates the view model and registers observers before the base initActivity runs, so code
 * reached from it can already use mViewModel.
 */
package com.kc.wifi.superflash.ui.base

import android.os.Bundle
import com.kc.wifi.superflash.viewmodel.base.BaseViewModel

abstract class BaseVMCSActivity<VM : BaseViewModel> : BaseCSActivity() {
    lateinit var mViewModel: VM

    abstract fun initVM(): VM
    abstract fun startObserve()

    override fun initActivity(bundle: Bundle?) {
        mViewModel = initVM()
        startObserve()
        super.initActivity(bundle)
    }
}
