/*
 * Account-cancellation confirmation dialog whose texts depend on step, with button clicks wired in
 * init. Confirming calls the optional listener and then dismisses; cancelling only dismisses.
 */
package com.kc.wifi.superflash.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.text.Html
import android.widget.TextView
import app.ui.click.setOnClick
import com.kc.wifi.superflash.R

//注销弹窗
class DeleteDialogCS(context: Context, private var step:Int) : CSCommonDialog(context) {
    override fun init() {

        // Only exactly 1 selects the first set of texts; 0, 2 or any other value falls through to
        // the else branch.
        if(step==1){
            findViewById<TextView>(R.id.tv_sure).text="确定"
            findViewById<TextView>(R.id.tv_title).text="确认注销"
            // Html.fromHtml turns the font tag into a red span, so only the middle phrase is
            // highlighted.
            findViewById<TextView>(R.id.tv_content).text= Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息</font>，一旦删除将不可恢复，请确认是否注销")
        }else{
            findViewById<TextView>(R.id.tv_sure).text="注销"
            findViewById<TextView>(R.id.tv_title).text="注销提示"
            findViewById<TextView>(R.id.tv_content).text=Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }


        // The listener is notified before dismiss; if none was set through setSurekListen,
        // confirming behaves like cancelling.
        findViewById<TextView>(R.id.tv_sure).setOnClick {
            onClickListen?.onClickAgree()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClick {
            dismiss()
        }
    }

    interface OnClickListen{
        fun onClickAgree()
    }

    var onClickListen:OnClickListen?=null

    fun setSurekListen(onClickListen :OnClickListen){
        this.onClickListen=onClickListen
    }


    override fun getContentViewId(): Int {
        return  R.layout.dialog_delete_cs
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
}
