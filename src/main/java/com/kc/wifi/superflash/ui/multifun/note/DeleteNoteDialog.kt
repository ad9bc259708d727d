/*
 * Confirmation dialog for deleting a note that cannot be dismissed by outside touches or the back
 * key. onCreate sets the layout, centres a transparent window and stores the display metrics.
 * onAttachedToWindow then sizes the window to a fraction of the screen width. Cancel only
 * dismisses, while confirm calls the registered listener's sure() before dismissing, so the caller
 * performs the delete itself.
 */
package com.kc.wifi.superflash.ui.multifun.note

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.kc.wifi.superflash.R

/**
 * 删除便签
 **/
class DeleteNoteDialog(val activity: Activity) : Dialog(activity, R.style.AlertDialogStyle) {
    /**
     * May stay null, in which case confirm just dismisses.
     */
    var listener: OnSelectButtonListener? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val window = window
        // widthScale is forced to 0.9 here, so the WRAP_CONTENT branch is not taken: a
        // 1080-pixel-wide screen gives 972. dm!! relies on onCreate having stored the metrics
        // before the window is attached.
        widthScale = 0.9f
        width = if (widthScale == 0f) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            (dm!!.widthPixels * widthScale).toInt()
        }
        val params = window!!.attributes
        params.width = width
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = params
    }

    var dm: DisplayMetrics? = null

    var width = 0
    var widthScale = 1f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_delete_note)
        // With both flags off, the dialog closes only through one of its two buttons.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val window = window
        window!!.attributes.gravity = Gravity.CENTER
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dm = activity.resources.displayMetrics
        initView()
    }

    private fun initView() {
        findViewById<View>(R.id.tv_cancel).setOnClickListener(mClickListener())
        findViewById<View>(R.id.tv_sure).setOnClickListener(mClickListener())

        // The container in this layout is hidden and nothing here fills it.
        val adContainer = findViewById<FrameLayout>(R.id.fl_a_container)
        adContainer.visibility = View.GONE
    }

    inner class mClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.tv_cancel -> {
                    dismiss()
                }

                R.id.tv_sure -> {
                    if (listener != null) {
                        listener!!.sure()
                    }
                    dismiss()
                }
            }
        }
    }


    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }

    interface OnSelectButtonListener {
        fun sure()
    }


}
