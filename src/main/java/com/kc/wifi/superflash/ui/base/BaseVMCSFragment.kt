/*
 * Fragment counterpart: in onViewCreated the view model is created and observers are registered
 * before the base onViewCreated runs, so code reached from it can use mViewModel.
 */
package com.kc.wifi.superflash.ui.base

import android.os.Bundle
import android.view.View
import com.kc.wifi.superflash.viewmodel.base.BaseViewModel

abstract class BaseVMCSFragment<VM : BaseViewModel> : BaseCSFragment() {
    lateinit var mViewModel: VM

    abstract fun initVM(): VM
    abstract fun startObserve()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mViewModel = initVM()
        startObserve()
        super.onViewCreated(view, savedInstanceState)
    }
}
