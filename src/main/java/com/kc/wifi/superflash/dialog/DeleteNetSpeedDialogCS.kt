/*
 * Non-cancelable confirmation dialog. onCreate sets the layout, centers a transparent window,
 * stores the activity's display metrics, wires the cancel and submit buttons and hides the ad
 * container. onAttachedToWindow then sizes the window to 90% of the screen width with content
 * height, using the dm stored in onCreate. Submit calls the optional listener's sure() and
 * dismisses; cancel only dismisses.
 */
package com.kc.wifi.superflash.dialog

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

class DeleteNetSpeedDialogCS(private val activity: Activity) : Dialog(activity, R.style.CustomDialog) {
    var dm: DisplayMetrics? = null

    var width            = 0

    var widthScale       = 1.0f
    var listener: OnSelectButtonListener? = null

    private fun initView() {

        val tvCancel: View = findViewById(R.id.tv_cancel)
        val tvSubmit: View = findViewById(R.id.tv_submit)

        tvCancel.setOnClickListener(mClickListener())
        tvSubmit.setOnClickListener(mClickListener())

        val adContainer: FrameLayout = findViewById(R.id.fl_a_container)
        adContainer.visibility = View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val dialogWindow = window
        // Any widthScale assigned before attach is replaced here, so a 1080-pixel-wide screen
        // always gives a width of 972.
        widthScale = 0.9f
        // 比例为 0 时宽度按内容自适应
        width = if (widthScale == 0.0f) ViewGroup.LayoutParams.WRAP_CONTENT else (dm!!.widthPixels * widthScale).toInt()

//获取对话框当前的参值
        val p = dialogWindow!!.attributes
        p.width = width //宽度
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT //高度
        // Assigning the attributes back is what makes the window apply the new width and height.
        dialogWindow.attributes = p
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_delete_net_speed)
        // Neither the back key nor outside taps close it, so only the two buttons dismiss the
        // dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window!!.attributes.gravity = Gravity.CENTER
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dm = activity.resources.displayMetrics
        initView()
    }

    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }

    interface OnSelectButtonListener {
        fun sure()
    }

    /**
     * Each button gets its own instance; they share no state and dispatch on the clicked view's
     * id.
     */
    inner class mClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.tv_cancel -> dismiss()
                R.id.tv_submit -> {
                    listener?.sure()
                    dismiss()
                }
            }
        }
    }
}
