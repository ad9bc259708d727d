/*
 * A settings screen that connects each row of its layout to an analytics event, an activity
 * launch, a web page, an update check or an exit flow. The update row sends a request through
 * MainViewModel, and the observer registered in startObserve turns the reply into either an update
 * dialog or a toast. Cancelling the account needs two DeleteDialogCS confirmations in a row, while
 * revoking the agreement needs one DeleteUserDialogCS confirmation. Both flows post mExitAppTask
 * on the shared main-thread handler with a 3-second delay. A checkbox reads and writes the enabled
 * flag of CSSourceConfig.
 */
package com.kc.wifi.superflash.ui.mine

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import app.agreement.AgreementPrefs
import app.agreement.CSSourceConfig

import com.google.gson.Gson
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.bean.CSUpdateInfoBean
import com.kc.wifi.superflash.bean.CSUpdateRequest
import com.kc.wifi.superflash.dialog.DeleteDialogCS
import com.kc.wifi.superflash.dialog.DeleteUserDialogCS
import com.kc.wifi.superflash.dialog.UpdateDialogCS
import com.kc.wifi.superflash.ui.base.BaseVMCSFragment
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
import org.jetbrains.anko.internals.AnkoInternals
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MineCSFragment : BaseVMCSFragment<MainViewModel>() {

    /**
     * The dialogs in these fields are created on first use and kept, so later clicks reuse the
     * same instance.
     */
    private var unRegistAccountDialogQl: DeleteDialogCS? = null

    private var unRegistAccountDialogTwoQl: DeleteDialogCS? = null

    private var deleteUserDialog: DeleteUserDialogCS? = null

    private var versionDialogQl: UpdateDialogCS? = null

    /**
     * Bound to the main looper, so the delayed exit task runs on the UI thread, where finishing
     * activities is allowed.
     */
    private var mHandler = Handler(Looper.getMainLooper())

    // Clears the agreement flag and closes every open activity
    private val mExitAppTask = Runnable {
        // Clearing everything queued on this handler drops any second copy of this task. That copy
        // exists if the user confirmed twice within the 3 seconds, so the exit steps run once.
        mHandler.removeCallbacksAndMessages(null)
        AgreementPrefs.setAgreementStatus(false)
        ActivityUtil.getInstance().finishAllActivity()
    }
    override fun setLayoutResId(): Int {
        return R.layout.fragment_mine_cs
    }

    override fun initVM(): MainViewModel {
        return getViewModel(MainViewModel::class, null, null)
    }

    override fun initData() {

    }

    override fun initView() {
        MobclickAgent.onEvent(requireActivity(), "setting")
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.rl_top))
        StatusBarUtil.darkMode(requireActivity())

        // Overwrites whatever title the shared layout declares.
        requireView().findViewById<TextView>(R.id.tv_title).text = "设置"

        requireView().findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.rl_setting).visibility = View.GONE

        RxUtils.doubleClick(requireView().findViewById(R.id.rl_about), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "gywm")

                AnkoInternals.internalStartActivity(
                    requireActivity(),
                    AboutUsCSActivity::class.java,
                    emptyArray<Pair<String, Any?>>()
                )
            }
        })

        RxUtils.doubleClick(requireView().findViewById(R.id.rl_ys), object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelperTT.showWeb(
                    requireActivity(),
                    "privacy_agreement",
                    "隐私政策"
                )
            }
        })

        RxUtils.doubleClick(requireView().findViewById(R.id.rl_user), object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelperTT.showWeb(
                    requireActivity(),
                    "user_agreement",
                    "用户协议"
                )
            }
        })

        RxUtils.doubleClick(requireView().findViewById(R.id.rl_fb), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "yjfk")

                AnkoInternals.internalStartActivity(
                    requireActivity(),
                    FeedbackCSActivity::class.java,
                    emptyArray<Pair<String, Any?>>()
                )
            }
        })

        // The check runs asynchronously: this click only fires the request, and the answer is
        // handled by the mainResult observer in startObserve.
        RxUtils.doubleClick(requireView().findViewById(R.id.rl_update), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "jcgx")


                val updateRequest = CSUpdateRequest()
                updateRequest.appSource = "cswf"
                updateRequest.channelName = ChannelUtil.getChannel( requireActivity())
                updateRequest.configKey = "version_message_info"
                mViewModel.getMainUpdate(updateRequest)

            }
        })

        RxUtils.doubleClick(requireView().findViewById(R.id.rl_delete), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The listener is set again on every click even when the dialog is reused; setting
                // it replaces the earlier one, so nothing stacks up.
                if (unRegistAccountDialogQl == null) {
                    // The second constructor argument is 0 here and 1 in showUnRegistAccoutTwo,
                    // which tells the two confirmation steps apart.
                    unRegistAccountDialogQl = DeleteDialogCS(requireActivity(), 0)
                }
                unRegistAccountDialogQl!!.setSurekListen(object : DeleteDialogCS.OnClickListen {
                    override fun onClickAgree() {
                        showUnRegistAccoutTwo()
                    }
                })
                unRegistAccountDialogQl!!.show()
            }
        })

        RxUtils.doubleClick(requireView().findViewById(R.id.rl_delete_user), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (deleteUserDialog == null) {
                    deleteUserDialog = DeleteUserDialogCS(requireActivity())
                }
                deleteUserDialog!!.setSureListen(object : DeleteUserDialogCS.OnClickListen {
                    override fun onClickSure() {
                        Toast.makeText(requireActivity(), "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                        // 3 * 1000L is 3000 ms, which matches the 3-second delay given in the
                        // toast shown just before.
                        mHandler.postDelayed(mExitAppTask, 3 * 1000L)
                    }
                })
                deleteUserDialog!!.show()
            }
        })

        // The stored state is applied before the listener is attached, so this initial assignment
        // does not trigger a write back to CSSourceConfig.
        requireView().findViewById<CheckBox>(R.id.cb_switch).isChecked = CSSourceConfig.getInstance().isEnabled
        requireView().findViewById<CheckBox>(R.id.cb_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            CSSourceConfig.getInstance().isEnabled = isChecked
        }

    }

    /**
     * This is the second step of account cancellation and is reached only from the first dialog's
     * agree callback. Only agreeing here schedules the exit.
     */
    fun showUnRegistAccoutTwo() {
        if (unRegistAccountDialogTwoQl == null) {
            unRegistAccountDialogTwoQl = DeleteDialogCS(requireActivity(), 1)
        }
        unRegistAccountDialogTwoQl!!.setSurekListen(object : DeleteDialogCS.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(requireActivity(), "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                mHandler.postDelayed(mExitAppTask, 3 * 1000L)
            }
        })
        unRegistAccountDialogTwoQl!!.show()
    }

    override fun startObserve() {
        mViewModel?.let {
            // Observing with the fragment as lifecycle owner means the callback stops after the
            // fragment is destroyed.
            it.mainResult.observe(this, { bean ->
                val updateInfo: CSUpdateInfoBean? = Gson().fromJson(bean.configValue, CSUpdateInfoBean::class.java)
                // Any status other than 1 is reported as already up to date.
                if (bean.status == 1) {
                    // With status 1 but a missing payload or versionId, nothing is shown at all.
                    if (updateInfo != null && updateInfo.versionId != null) {
                        // AppSizeUtils.isUpdata compares the installed version name with the
                        // server's versionId; a true result opens the update dialog, otherwise the
                        // user is told they are current.
                        if (AppSizeUtils.isUpdata(AppUtils.getAppVersionName(), updateInfo.versionId!!)) {
                            // Unlike the delete dialogs, a new update dialog is built on each
                            // reply so it shows the latest version data. A null downloadUrl is
                            // passed as an empty string.
                            versionDialogQl = UpdateDialogCS(
                                requireActivity(),
                                updateInfo.versionId!!,
                                updateInfo.versionBody,
                                updateInfo.downloadUrl ?: "",
                                updateInfo.mustUpdate
                            )
                            versionDialogQl!!.show()
                        } else {
                            ToastUtils.showShort("您已是最新版本")
                        }
                    }
                } else {
                    ToastUtils.showShort("您已是最新版本")
                }
            })
        }
    }


}
