/*
 * Drives a settings screen where each row starts a screen, opens a web page, checks for an update
 * or runs a deletion flow through dialogs. The update check sends a request through the view
 * model, and the reply comes back through the observed mainResult, which chooses between an update
 * dialog and a toast. Both deletion flows end by posting one shared runnable on a main-thread
 * handler, which three seconds later resets the agreement status and calls ActivityUtil's
 * finishAllActivity. A checkbox is set from the enabled flag of CSSourceConfig and writes each
 * change back to it.
 */
package com.kc.wifi.superflash.ui.mine

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import app.agreement.CSSourceConfig
import app.agreement.AgreementPrefs
import com.google.gson.Gson
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.bean.CSUpdateInfoBean
import com.kc.wifi.superflash.bean.CSUpdateRequest
import com.kc.wifi.superflash.dialog.DeleteDialogCS
import com.kc.wifi.superflash.dialog.DeleteUserDialogCS
import com.kc.wifi.superflash.dialog.UpdateDialogCS
import com.kc.wifi.superflash.ui.base.BaseVMCSActivity
import com.kc.wifi.superflash.ui.web.WebHelperTT
import com.kc.wifi.superflash.util.ActivityUtil
import com.kc.wifi.superflash.util.AppSizeUtils
import com.blankj.utilcode.util.AppUtils
import com.kc.wifi.superflash.util.ChannelUtil
import com.kc.wifi.superflash.util.RxUtils
import com.kc.wifi.superflash.util.StatusBarUtil
import com.blankj.utilcode.util.ToastUtils
import com.kc.wifi.superflash.viewmodel.MainViewModel
import com.umeng.analytics.MobclickAgent
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MineCSActivity : BaseVMCSActivity<MainViewModel>() {
    /**
     * Assigned only when an update reply reports a newer version, and a new dialog is built for
     * each such reply.
     */
    lateinit var versionDialogQl: UpdateDialogCS
    /**
     * Built on first use with type 0 and reused on later clicks. Its agree action only opens the
     * second confirmation.
     */
    lateinit var unRegistAccountDialogQl: DeleteDialogCS
    lateinit var unRegistAccountDialogTwoQl: DeleteDialogCS
    lateinit var deleteUserDialog: DeleteUserDialogCS
    /**
     * Bound to the main looper, so the exit task runs on the UI thread. Both deletion flows share
     * this handler.
     */
    private var mHandler = Handler(Looper.getMainLooper())
    /**
     * Runs 3000 ms after either deletion is confirmed. Clearing the handler first removes any
     * other pending copy, so confirming twice still runs the reset and finish only once.
     */
    private val mExitAppTask = Runnable {
        mHandler.removeCallbacksAndMessages(null)
        // 重置协议状态后退出应用
        AgreementPrefs.setAgreementStatus(false)
        ActivityUtil.getInstance().finishAllActivity()
    }

    override fun setLayoutId(): Int = R.layout.activity_mine_cs

    /**
     * Koin supplies the view model that getMainUpdate and mainResult use below.
     */
    override fun initVM(): MainViewModel = getViewModel()


    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "setting")
        //让状态栏变成HeadBar适配
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "设置"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }


        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_about), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@MineCSActivity, "gywm")
                this@MineCSActivity.startActivity<AboutUsCSActivity>()
            }
        });

        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_ys), object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelperTT.showWeb(this@MineCSActivity, "privacy_agreement", "隐私政策")
            }
        });

        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_user), object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelperTT.showWeb(this@MineCSActivity, "user_agreement", "用户协议")

            }
        });

        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_fb), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@MineCSActivity, "yjfk")
                this@MineCSActivity.startActivity<FeedbackCSActivity>()

            }
        })

        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_back), object : RxUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        });

        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_update), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@MineCSActivity,"jcgx")
                // Only sends the request. The result arrives through mainResult and is handled in
                // startObserve.
                val updateRequest = CSUpdateRequest()
                updateRequest.appSource = "cswf"
                updateRequest.channelName =
                    ChannelUtil.getChannel(this@MineCSActivity)
                updateRequest.configKey = "version_message_info"
                mViewModel.getMainUpdate(updateRequest)
            }


        });

        // First step of account deletion. The dialog is created lazily and reused, and its
        // listener is set again on every click.
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_delete), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (!::unRegistAccountDialogQl.isInitialized) {
                    unRegistAccountDialogQl =
                        DeleteDialogCS(this@MineCSActivity, 0)
                }
                unRegistAccountDialogQl.setSurekListen(object :
                    DeleteDialogCS.OnClickListen {
                    override fun onClickAgree() {
                        showUnRegistAccoutTwo()
                    }

                })
                unRegistAccountDialogQl.show()
            }
        })

        // Revoking the agreement needs one confirmation, unlike account deletion, and then
        // schedules the same exit task.
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_delete_user), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (!::deleteUserDialog.isInitialized) {
                    deleteUserDialog =
                        DeleteUserDialogCS(this@MineCSActivity)
                }
                deleteUserDialog.setSureListen(object :
                    DeleteUserDialogCS.OnClickListen {
                    override fun onClickSure() {
                        // The toast appears at once, while the actual exit waits on the 3000 ms
                        // delay.
                        Toast.makeText(this@MineCSActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                        // 延迟3s后自动退出应用
                        mHandler.postDelayed(mExitAppTask, 3000L)
                    }

                })
                deleteUserDialog.show()
            }

        })

        // 初始化开关状态
        findViewById<CheckBox>(R.id.cb_switch).isChecked = CSSourceConfig.getInstance().isEnabled()

        // 开关监听
        findViewById<CheckBox>(R.id.cb_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            CSSourceConfig.getInstance().setEnabled(isChecked)
        }

    }

    /**
     * Second step of account deletion, using type 1 of the same dialog class. The instance is
     * reused, and agreeing schedules the shared exit task.
     */
    fun showUnRegistAccoutTwo() {
        if (!::unRegistAccountDialogTwoQl.isInitialized) {
            unRegistAccountDialogTwoQl =
                DeleteDialogCS(this, 1)
        }
        unRegistAccountDialogTwoQl.setSurekListen(object :
            DeleteDialogCS.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(this@MineCSActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                // 延迟3s后自动退出应用
                mHandler.postDelayed(mExitAppTask, 3000L)
            }

        })
        unRegistAccountDialogTwoQl.show()
    }

    /**
     * Handles every reply to getMainUpdate for as long as this activity's lifecycle is active.
     */
    override fun startObserve() {
        mViewModel.mainResult.observe(this, Observer {
            // configValue is parsed before status is checked, so it is parsed even when the reply
            // reports failure.
            val info = Gson().fromJson(it.configValue, CSUpdateInfoBean::class.java)

            // Status 1 with a missing bean or versionId ends with no feedback. Any other status
            // shows the same up-to-date toast as a current version does.
            if (it.status == 1) {
                if (info == null || info.versionId == null) {
                    return@Observer
                }
                //是否更新
                if (AppSizeUtils.isUpdata(AppUtils.getAppVersionName(), info.versionId!!)) {

                    //显示更新弹窗
                    versionDialogQl = UpdateDialogCS(
                        this@MineCSActivity,
                        info.versionId!!, info.versionBody, info.downloadUrl ?: "", info.mustUpdate
                    )

                    versionDialogQl.show()
                } else {
                    ToastUtils.showShort("您已是最新版本")
                }
            } else {
                ToastUtils.showShort("您已是最新版本")
            }
        })
    }

}
