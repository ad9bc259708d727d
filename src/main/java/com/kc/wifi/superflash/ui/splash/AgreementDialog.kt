/*
 * Modal consent dialog for the privacy policy and user agreement. showAgreementDialog builds it
 * only for a non-null activity, attaches the callback and owner activity, then shows it. onCreate
 * sets the layout and window and calls initView, which builds the clickable agreement text and
 * wires both buttons to the callback. Agreeing reports onAgree and dismisses; declining reports
 * onDelay and leaves the dialog open.
 */
package com.kc.wifi.superflash.ui.splash

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.ui.web.WebHelperTT
import com.blankj.utilcode.util.SpanUtils

class AgreementDialog : Dialog {

    companion object {
        fun showAgreementDialog(activity: Activity?, back: AgreementCallBack?) {
            val dialog = if (activity != null) AgreementDialog(activity) else null
            dialog?.let {
                it.setCallBack(back)
                // This owner activity is the one onKeyDown finishes when back is pressed.
                it.ownerActivity = activity
                it.show()
            }
        }
    }


    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text =
            "欢迎使用" + context.getString(R.string.app_name)

        findViewById<TextView>(R.id.tv_agreement).highlightColor = Color.TRANSPARENT
        // SpanUtils applies each setForegroundColor and setClickSpan to the segment appended just
        // before it, so the two links cover only the bracketed titles. The transparent highlight
        // color set above hides the press highlight on those links.
        SpanUtils.with(findViewById(R.id.tv_agreement))
            .append("我们非常重视对个人信息的保护，在您使用我们产品前，请仔细阅读")
            .append("《隐私政策》").setForegroundColor(Color.parseColor("#48C9E6"))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Helper.showPrivacy(context)
                }

                // Redraws the link in the same color with an underline, replacing the default link
                // paint.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6")
                    ds.isUnderlineText = true
                }
            })
            .append("和").append("《用户服务协议》")
            .setForegroundColor(Color.parseColor("#48C9E6"))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Helper.showAgreement(context)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6")
                    ds.isUnderlineText = true
                }
            })
            .append(
                "全部条款。点击\"同意\"视为您已同意上述协议的全部内容。"
            ).create()


        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The dialog stays open here; closing it is left to the callback.
                mCallBack!!.onDelay()
            }
        })


        findViewById<TextView>(R.id.tv_agree).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mCallBack!!.onAgree()
                // dismiss runs after the callback, so the callback sees the dialog still showing.
                dismiss()
            }
        })

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.agreement_dialog)
        // 点击Dialog外部不消失
        setCanceledOnTouchOutside(false)
        // Swaps the default window frame for a transparent one and stretches the window to full
        // width, with height fitting the content.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        // initView must run after setContentView, because it looks up views inside the inflated
        // layout.
        initView()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ownerActivity?.finish()
        }
        // Returning true for every key consumes it, so back never cancels the dialog by itself.
        // Instead, back finishes the owner activity if one is set.
        return true
    }

    private var mCallBack: AgreementCallBack? = null

    fun setCallBack(callBack: AgreementCallBack?) {
        this.mCallBack = callBack
    }

    /**
     * Both links open WebHelperTT with a page key, a title and the same trailing argument of 1.
     */
    object Helper {
        fun showPrivacy(context: Context) {
            WebHelperTT.showWeb(context, "privacy_agreement", "隐私协议", 1)
        }

        fun showAgreement(context: Context) {
            WebHelperTT.showWeb(context, "user_agreement", "用户协议", 1)
        }
    }

    interface AgreementCallBack {
        fun onAgree()

        fun onDelay()
    }

}
