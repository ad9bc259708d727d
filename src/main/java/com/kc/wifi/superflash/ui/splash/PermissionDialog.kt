/*
 * Explains one runtime permission chosen by code: "0" for device, "1" for storage. show is gated
 * by per-code flags that dismiss sets, so once dismissed the dialog never shows again for that
 * code. A code other than "0" or "1" never shows at all. onCreate sets a full-screen translucent
 * window, and initView fills the texts after super.show.
 */
package com.kc.wifi.superflash.ui.splash

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.TextView

import com.kc.wifi.superflash.R

class PermissionDialog(context: Context,var code: String?) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.permission_dialog)
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }

    }

    private fun initView() {
        // Codes other than "0" and "1" leave the layout's own texts untouched.
        when (code) {
            "0" -> {
                findViewById<TextView>(R.id.tv_permission_name).text = "设备权限"
                findViewById<TextView>(R.id.tv_permission_content).text = "用于识别设备，进行设备安全保障等功能"
            }

            "1" -> {
                findViewById<TextView>(R.id.tv_permission_name).text = "存储权限"
                findViewById<TextView>(R.id.tv_permission_content).text = "用于缓存图片，存储相关必要信息"
            }

        }
    }

    /**
     * Back finishes the owner activity and is consumed, so back does not cancel the dialog. All
     * other keys go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ownerActivity?.finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * One flag per code. Nothing here resets them, so they last for the life of this dialog
     * instance.
     */
    var isDismiss = false
    var isDismiss1 = false

    override fun dismiss() {

        // Logs each dismiss with a timestamp and the code, to pair with the log in show.
        Log.e("Permissdialog", "dismiss:${System.currentTimeMillis()} code = ${code}")
        when (code) {
            "0" -> {
                isDismiss = true
            }

            "1" -> {
                isDismiss1 = true
            }

        }
        super.dismiss()
    }

    override fun show() {

        Log.e("Permissdialog", "show:${System.currentTimeMillis()} code = ${code}")

        when (code) {
            "0" -> {
                if (!isDismiss) {
                    super.show()
                    // initView must follow super.show, which runs onCreate and sets the content
                    // view before findViewById is called.
                    initView()
                }
            }

            "1" -> {
                if (!isDismiss1) {
                    super.show()
                    initView()
                }
            }

        }

    }

}
