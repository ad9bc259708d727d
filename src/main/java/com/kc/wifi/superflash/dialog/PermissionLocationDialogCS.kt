/*
 * Shows a location-permission prompt built on CSCommonDialog, with close, cancel and sure
 * controls. Only sure reports back, calling onClickAgree on the assigned onClickListen before
 * dismissing, while close and cancel just dismiss.
 */
package com.kc.wifi.superflash.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import app.ui.click.setOnClick

import com.kc.wifi.superflash.R

class PermissionLocationDialogCS(val mContext: Context) : CSCommonDialog(mContext) {

    /**
     * Set by assigning this property directly, since this class has no setter for it; when it is
     * null, sure only dismisses.
     */
    var onClickListen: OnClickListen? = null

    override fun getContentViewId(): Int {
        return R.layout.dialog_permission_location
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun init() {


        setOnClick(findViewById<ImageView>(R.id.iv_close)) { dismiss() }

        setOnClick(findViewById<TextView>(R.id.tv_sure)) {
            onClickListen?.onClickAgree()
            dismiss()
        }

        setOnClick(findViewById<TextView>(R.id.tv_cancel)) {

            dismiss()
        }

    }

    interface OnClickListen {
        fun onClickAgree()
    }
}
