/*
 * Shows a centered password prompt for joining the network named by wifiName and hands the typed
 * password to an OnSelectButtonListener. onCreate sets the layout, the window gravity and a
 * transparent background, stores the activity's display metrics in dm, and calls initView to bind
 * the views and clicks. onAttachedToWindow then sizes the window from dm, so it relies on onCreate
 * having run first. One mClickListener class handles the eye toggle and the cancel and sure
 * buttons.
 */
package com.kc.wifi.superflash.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.kc.wifi.superflash.R
import com.blankj.utilcode.util.ToastUtils
import com.kc.wifi.superflash.view.LastInputEditText

class WiFiConnectDialogCS(private val activity: Activity, private val wifiName: String) :
    Dialog(activity, R.style.WifiDialog) {

    var dm: DisplayMetrics? = null

    var listener: OnSelectButtonListener? = null

    /**
     * Overwritten with 0.9 in onAttachedToWindow before it is read, so this initial value never
     * reaches the window width.
     */
    var widthScale = 1.0f
    var width: Int = 0

    private var tvName: TextView? = null
    private var etPwd: LastInputEditText? = null
    private var ivEye: ImageView? = null


    private fun hideSoftKeyBoardDialog(activity: Activity) {
        try {
            // 隐藏软键盘
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The dialog's own window token is used because the password field has focus inside
            // the dialog window, and any exception is swallowed.
            imm.hideSoftInputFromWindow(window!!.decorView.windowToken, 0)
        } catch (e: Exception) {
        }

    }

    private fun initView() {

        tvName = findViewById(R.id.tv_a_ssid)
        etPwd = findViewById(R.id.et_a_pwd)
        ivEye = findViewById(R.id.iv_a_eye)

        findViewById<View>(R.id.iv_a_eye).setOnClickListener(mClickListener())
        findViewById<View>(R.id.tv_a_cancel).setOnClickListener(mClickListener())
        findViewById<View>(R.id.tv_a_sure).setOnClickListener(mClickListener())


        tvName!!.text = wifiName

        val fl = findViewById<FrameLayout>(R.id.fl_a_container)
        fl.visibility = View.GONE
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()


        val dialogWindow = window
        widthScale = 0.9f
        // For a 1080-pixel-wide screen this gives 1080 * 0.9 = 972 pixels, and a zero scale would
        // mean WRAP_CONTENT instead.
        width = if (widthScale == 0f) WindowManager.LayoutParams.WRAP_CONTENT else (dm!!.widthPixels * widthScale).toInt()
        val lp = dialogWindow!!.attributes
        lp.width = width // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.attributes = lp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_wifi_connect)

        // Back presses and outside taps do nothing, so the dialog closes only through cancel or an
        // accepted password.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        val dialogWindow = window
        val lp = dialogWindow!!.attributes
        lp.gravity = Gravity.CENTER

        val colorDrawable = ColorDrawable(Color.TRANSPARENT)
        dialogWindow.setBackgroundDrawable(colorDrawable)

        dm = activity.resources.displayMetrics

        initView()
    }

    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }

    interface OnSelectButtonListener {
        fun sure(pwd: String?)
    }

    inner class mClickListener : android.view.View.OnClickListener {

        override fun onClick(v: android.view.View) {
            val i = v.id
            if (i == R.id.iv_a_eye) {
                //是否显示密码
                if (isShowPwd) {
                    isShowPwd = false
                    etPwd!!.transformationMethod = PasswordTransformationMethod.getInstance()
                    ivEye!!.setImageResource(R.mipmap.ic_pwd_hide)
                } else {
                    isShowPwd = true
                    etPwd!!.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    ivEye!!.setImageResource(R.mipmap.ic_pwd_show)
                }

            } else if (i == R.id.tv_a_cancel) {


                dismiss()
            } else if (i == R.id.tv_a_sure) {


                hideSoftKeyBoardDialog(activity)

                // Entries shorter than 8 characters return here with a toast and leave the dialog
                // open, so a 7-character password never reaches the listener.
                if (etPwd!!.text!!.length < 8) {

                    ToastUtils.showShort("请至少输入8位有效密码")

                    return
                }

                if (listener != null) {
                    listener!!.sure(etPwd!!.text.toString())
                }
                dismiss()
            }

        }

    }

    /**
     * Starts false, so the first eye tap switches the field to showing the password.
     */
    private var isShowPwd = false

}
