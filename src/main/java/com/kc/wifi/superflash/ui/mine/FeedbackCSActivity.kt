/*
 * Collects a feedback entry (a category, free text and an 11-character contact number) and sends
 * it through FeedbackViewModel, then shows the view model's reply and closes. initView wires every
 * listener: the radio group updates feedbackType and the label colours, and the commit button
 * validates both fields, builds a CSFeedbackBean and passes it to getFeedback. The result comes
 * back through the feedbackResult LiveData watched in startObserve, which shows the message and
 * finishes the activity. A separate button opens a reusable contact dialog whose copy button puts
 * fixed text on the clipboard.
 */
package com.kc.wifi.superflash.ui.mine

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.bean.CSFeedbackBean
import com.kc.wifi.superflash.ui.base.BaseVMCSActivity
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.kc.wifi.superflash.util.StatusBarUtil
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.kc.wifi.superflash.viewmodel.FeedbackViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FeedbackCSActivity : BaseVMCSActivity<FeedbackViewModel>() {

    /**
     * Read only when the commit button is tapped, so if the selection never changes the request
     * carries the default 1.
     */
    var feedbackType = 1 // 反馈类型：1、2、3 或 99，随选中的单选按钮变化
    /**
     * Koin's getViewModel supplies the view model that the base class exposes as mViewModel.
     */
    override fun initVM(): FeedbackViewModel = getViewModel()

    override fun setLayoutId(): Int  = R.layout.activity_mine_feed_back

    override fun initView(savedInstanceState: Bundle?) {

        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "意见反馈"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        val editText = findViewById<EditText>(R.id.et_idea)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            // The toast appears on every change while the text is 200 characters or longer, so
            // typing past 200 repeats it; this watcher only warns and does not cut the text.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                val editText =  findViewById<EditText>(R.id.et_idea)
                if (editText.text.length >= 200) {
                    ToastUtils.showShort("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(editable: Editable) {

            }
        })

        val etPhone = findViewById<EditText>(R.id.et_phone)
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
            }

        })
        // Each branch sets the type code for its button and recolours all four labels, giving the
        // checked one c_333333 and the rest c_999999, so exactly one label looks active after any
        // change.
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { radioGroup, id ->
            when (id) {
                R.id.rb_jy -> {
                    feedbackType = 1
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.c_333333))
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.c_999999))
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.c_999999))
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.c_999999))

                }
                R.id.rb_ts -> {
                    feedbackType = 2
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.c_999999))
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.c_333333))
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.c_999999))
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.c_999999))


                }
                R.id.rb_gz -> {
                    feedbackType = 3
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.c_999999))
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.c_999999))
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.c_333333))
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.c_999999))
                }
                R.id.rb_qt -> {
                    feedbackType = 99
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.c_999999))
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.c_999999))
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.c_999999))
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.c_333333))
                }
            }
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {

            // The length is counted before trimming, so spaces count: "138 0000 0000" is 13
            // characters and is rejected. Because this check runs first, an empty phone field gets
            // this message and never the empty-field one below.
            if (findViewById<EditText>(R.id.et_phone).text.toString().length != 11 ) {
                ToastUtils.showShort("请输入正确的手机号码")
                return@setOnClickListener
            }
            // trim with it <= ' ' strips leading and trailing spaces and control characters, so an
            // entry of only blanks counts as empty. After the check above, only an empty feedback
            // text can still fail here.
            if (StringUtils.isEmpty(findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' })
                || StringUtils.isEmpty(findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' })
                || findViewById<EditText>(R.id.et_phone).text.toString().length != 11
            ) {
                ToastUtils.showShort("反馈内容或者联系人不能为空")
                return@setOnClickListener
            }
            // Both text fields are sent trimmed, and feedbackType is copied from the field at tap
            // time, so the bean reflects the current selection.
            val bean = CSFeedbackBean()
            bean.appSource = "cswf"
            bean.appVersion = AppUtils.getAppVersionName()
            bean.deviceId = DeviceUtils.getUniqueDeviceId()

            bean.content = findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
            bean.contactInformation = findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
            bean.feedbackType = feedbackType
            // Nothing is shown here on success; the reply arrives later through feedbackResult.
            mViewModel.getFeedback(bean)
        }

        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener {
            showContact()
        }
    }

    /**
     * Created on the first call to showContact and kept, so later calls reuse the same Dialog.
     */
    private var mDialog: Dialog? = null

    private fun showContact() {
        if(mDialog == null){
            mDialog = Dialog(this, R.style.popDialogWindowAnim)
        }
        // Setting the content view on every call inflates fresh views, so both click listeners are
        // attached again each time the dialog opens.
        mDialog!!.setContentView(R.layout.include_dialog_contact)
        mDialog!!.findViewById<View>(R.id.iv_dismiss).setOnClickListener { mDialog!!.dismiss() }
        mDialog!!.findViewById<View>(R.id.tv_copy).setOnClickListener {
            val clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // The clip is plain text with the label "Label"; the toast uses the application
            // context and shows after every tap.
            val mClipData = ClipData.newPlainText("Label", "123456789")
            clipboardManager.setPrimaryClip(mClipData)
            Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
        }
        // A tap outside the dialog closes it, in addition to the dismiss icon.
        mDialog!!.setCanceledOnTouchOutside(true)
        mDialog!!.show()
    }

    override fun initData() {
    }

    override fun startObserve() {
        // Bound to this activity's lifecycle, so a reply only shows while the screen is active.
        // Every value posted shows its text as a toast and then closes the screen, whatever it
        // says.
        mViewModel.feedbackResult.observe(this, object : Observer<String> {
            override fun onChanged(t: String) {
                ToastUtils.showShort(t)
                finish()
            }
        })
    }
}
