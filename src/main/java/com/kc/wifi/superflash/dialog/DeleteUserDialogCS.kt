/*
 * Shows a confirmation dialog for withdrawing consent to the privacy policy and user agreement,
 * filling the hooks of CSCommonDialog for layout, width, animations and setup. init wires the two
 * buttons and builds the message text. Sure calls the registered OnClickListen and then closes the
 * dialog, while cancel only closes it. A caller sets the listener with setSureListen, or by
 * assigning onClickListen, before the user taps sure.
 */
package com.kc.wifi.superflash.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView

import app.ui.click.setOnClick

import com.kc.wifi.superflash.R
import com.blankj.utilcode.util.SpanUtils

class DeleteUserDialogCS(context: Context) : CSCommonDialog(context) {

    /**
     * Optional; when it is null, the sure button still dismisses the dialog without notifying
     * anyone.
     */
    var onClickListen: OnClickListen? = null


    override fun init() {

        setOnClick(findViewById<TextView>(R.id.tv_sure)){

            onClickListen?.onClickSure()
            dismiss()
        }
        setOnClick(findViewById<TextView>(R.id.tv_cancel)){

            dismiss()
        }

        // The message is built in pieces so the app_name string resource appears at three places,
        // and create() puts the finished text into tv_content.
        SpanUtils.with(findViewById(R.id.tv_content))
                .append("撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对")
                .append(context.getString(R.string.app_name))
                .append("隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为")
                .append(context.getString(R.string.app_name))
                .append("服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供")
                .append(context.getString(R.string.app_name))
                .append("的服务。确定撤销?")
                .create()


    }

    fun setSureListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    interface OnClickListen{
        fun onClickSure()
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_delete_user
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }
}
