/*
 * Shows a full-width disconnect confirmation at the bottom of the screen that can only be closed
 * through its two buttons. onCreate sets the layout, turns off back-press and outside-touch
 * cancelling, adjusts the window attributes, and then initView attaches an mClickListener to
 * cancel and sure. Sure calls the listener's sure() if one was set, and both buttons dismiss.
 */
package com.kc.wifi.superflash.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import com.kc.wifi.superflash.R

/**
 * context must not be null, because the !! throws a NullPointerException otherwise.
 */
class WiFiDisconnectDialogCS(context: Context?) : Dialog(context!!, R.style.WifiDialog) {

    var listener: OnSelectButtonListener? = null


    private fun initView() {
        findViewById<View>(R.id.tv_a_cancel).setOnClickListener(mClickListener())
        findViewById<View>(R.id.tv_a_sure).setOnClickListener(mClickListener())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_wifi_disconnect)

        setCanceledOnTouchOutside(false)
        setCancelable(false)

        val dialogWindow = window
        val lp = dialogWindow!!.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT

        initView()
    }

    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }

    interface OnSelectButtonListener {
        fun sure()
    }

    inner class mClickListener : android.view.View.OnClickListener {

        override fun onClick(v: android.view.View) {
            val i = v.id
            if (i == R.id.tv_a_cancel) {
                dismiss()
            } else if (i == R.id.tv_a_sure) {
                // The listener runs before dismiss, and when no listener is set, sure simply
                // closes the dialog.
                if (listener != null) {
                    listener!!.sure()
                }
                dismiss()
            }
        }
    }
}
