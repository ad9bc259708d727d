/*
 * Base dialog that subclasses configure through the abstract hooks. onCreate sets the layout, a
 * transparent window background and a width scaled from the screen, then calls init. onStart plays
 * the enter animation on the window's decor view each time the dialog shows. dismiss holds off the
 * real dismissal until the exit animation ends.
 */
package com.kc.wifi.superflash.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.kc.wifi.superflash.R

/**
 * 弹窗基类：内容布局、宽度为屏宽乘以比例、进出动画
 */
abstract class CSCommonDialog(context: Context) : Dialog(context, R.style.CustomDialog) {

    abstract fun getContentViewId(): Int
    abstract fun setWidthScale(): Float
    abstract fun setEnterAnim(): AnimatorSet?
    abstract fun setExitAnim(): AnimatorSet?
    abstract fun init()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentViewId())
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.attributes = it.attributes.apply {
                // Example: a 1080-pixel-wide screen with a scale of 0.8 gives 864.
                width = (context.resources.displayMetrics.widthPixels * setWidthScale()).toInt()
            }
        }
        init()
    }

    override fun onStart() {
        super.onStart()
        setEnterAnim()?.apply {
            setTarget(window?.decorView)
            start()
        }
    }

    override fun dismiss() {
        val exit = setExitAnim() ?: return super.dismiss()
        exit.setTarget(window?.decorView)
        exit.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Calls Dialog.dismiss directly; calling this class's dismiss here would start the
                // exit animation again.
                super@CSCommonDialog.dismiss()
            }
        })
        exit.start()
    }
}
