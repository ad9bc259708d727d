/*
 * Drives a speed-test screen inside a fragment, in which the start button's label also serves as
 * its state. reStart puts all figures back to "0" and the label back to "开始测速". A tap, given a
 * network connection, changes the label to "测速中..." and calls startSpeed, which runs the test and
 * observes its stages. On stage 6, after 500 ms, it builds a NetSpeedBean from the texts currently
 * on screen, saves it through NetSpeedHistoryUtils.addNetSpeed, calls reStart and opens
 * NetSpeedFinishCSActivity with the bean under "netspeetbean". The history icon opens
 * NetSpeedHistoryCSActivity.
 */
package com.kc.wifi.superflash.ui.netspeed

import android.os.Handler
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.agreement.CSSourceConfig
import com.kc.wifi.superflash.R
import app.net.speedtest.SizeUtils
import app.net.info.SpeedInfo
import app.wifi.feature.home.speed.SpeedTestData
import app.net.speedtest.SpeedViewModel
import com.kc.wifi.superflash.ui.base.BaseCSFragment
import com.kc.wifi.superflash.util.DateUtils
import com.blankj.utilcode.util.DeviceUtils
import com.kc.wifi.superflash.util.RxUtils
import com.kc.wifi.superflash.util.StatusBarUtil
import com.blankj.utilcode.util.ToastUtils
import com.kc.wifi.superflash.util.isInternetAvailable
import com.kc.wifi.superflash.view.NumberAnimTextView
import org.jetbrains.anko.startActivity
import java.util.Date

class NetSpeedCSFragment : BaseCSFragment() {
    lateinit var mSpeedViewModel: SpeedViewModel
    lateinit var mSpeedInfo: SpeedInfo
    /**
     * The handler is created on the constructing thread and cleared in onDestroy; it only carries
     * the delayed completion step.
     */
    private val handler = Handler()

    override fun setLayoutResId(): Int {
        return R.layout.fragment_net_speed_cs
    }

    override fun initData() {
    }

    /**
     * This runs at the end of initView and after each completed test; restoring the label to
     * "开始测速" is what allows the next test to start.
     */
    fun reStart() {
        val wifiName = requireView().findViewById<TextView>(R.id.tv_wifi_name)
        // The Wi-Fi name comes from CSSourceConfig each time, so it reflects whatever is stored
        // there at reset.
        wifiName.text = CSSourceConfig.getInstance().wifiName
        requireView().findViewById<TextView>(R.id.tv_speed).text="0"
        requireView().findViewById<NumberAnimTextView>(R.id.tv_down_speed).text="0"
        requireView().findViewById<NumberAnimTextView>(R.id.tv_up_speed).text="0"
        requireView().findViewById<NumberAnimTextView>(R.id.tv_nds).text="0"
        requireView().findViewById<TextView>(R.id.tv_start).text="开始测速"
    }


    override fun initView() {

        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.rl_main_top))

        val tvStart = requireView().findViewById<TextView>(R.id.tv_start)
        // Start-button click handling is registered through RxUtils.doubleClick.
        RxUtils.doubleClick(
            tvStart,
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    // Without a network, a toast is shown and the label stays unchanged, so the
                    // user can tap again later.
                    if (!isInternetAvailable()) {
                        ToastUtils.showLong("当前无网络，请连接网络")
                        return
                    }

                    // Only the exact idle label starts a test, so taps while the label reads
                    // "测速中..." do nothing until reStart runs.
                    if (tvStart.text=="开始测速"){
                        tvStart.text = "测速中..."
                        startSpeed()
                    }


                }
            })

        RxUtils.doubleClick(
            requireView().findViewById<ImageView>(R.id.iv_history),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    requireActivity().startActivity<NetSpeedHistoryCSActivity>()
                }
            })
        // Resetting here fills in the Wi-Fi name and zeroes the figures when the view is first set
        // up.
        reStart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun startSpeed() {
        val tvNds = requireView().findViewById<NumberAnimTextView>(R.id.tv_nds)
        tvNds.setNumberRange("10", "20")
        tvNds.duration = 2000

        val tvUpSpeed = requireView().findViewById<NumberAnimTextView>(R.id.tv_up_speed)
        // These ranges differ from the activity's, so the two screens animate different starting
        // figures.
        tvUpSpeed.setNumberRange("1.00", "20.00")
        tvUpSpeed.duration = 2000

        val tvDownSpeed = requireView().findViewById<NumberAnimTextView>(R.id.tv_down_speed)
        tvDownSpeed.setNumberRange("1", "20")
        tvDownSpeed.duration = 2000

        // The ViewModel is scoped to this fragment, so repeated starts reuse the same instance and
        // call runSpeedTest on it again; mSpeedInfo is fresh for each test.
        mSpeedViewModel =
            ViewModelProviders.of(this).get(SpeedViewModel::class.java)
        mSpeedViewModel.runSpeedTest()
        mSpeedInfo = SpeedInfo()
        // Old observers are cleared before a new one is attached, so repeated starts do not stack
        // observers that would each post a completion step and save duplicate records.
        mSpeedViewModel.resultSink.removeObservers(viewLifecycleOwner)
        mSpeedViewModel.resultSink.observe(viewLifecycleOwner, object : Observer<SpeedTestData> {
            override fun onChanged(data: SpeedTestData?) {
                if (data != null) {
                    // Every non-null update, whatever its stage, overwrites the down-speed text
                    // with a random integer from 1 to 20 (for example, 0.5 * 20 + 1 = 11).
                    var target = (Math.random() * 20 + 1).toInt()
                    requireView().findViewById<NumberAnimTextView>(R.id.tv_down_speed).text =
                        "" + target.toString()
                    var status = data.stage
                    val speed = data.speed
                    when (status) {
                        //下载完成
                        6 -> {
                            mSpeedInfo.averageSpeed = speed
                            handler.postDelayed(Runnable {
                                // The first completion runnable to execute removes any others
                                // still queued, so several stage-6 updates within 500 ms save only
                                // one record.
                                handler.removeCallbacksAndMessages(null)
                                ToastUtils.showLong("测速完成")
                                val netSpeedBean = NetSpeedBean()
                                // The record copies whatever the views display at that moment,
                                // including the animated and random values, rather than values
                                // held in mSpeedInfo.
                                netSpeedBean.wifiName = requireView().findViewById<TextView>(R.id.tv_wifi_name).text.toString()
                                netSpeedBean.downSpeed = requireView().findViewById<NumberAnimTextView>(R.id.tv_up_speed).text.toString()
                                netSpeedBean.upSpeed = requireView().findViewById<NumberAnimTextView>(R.id.tv_down_speed).text.toString()
                                netSpeedBean.nds = requireView().findViewById<NumberAnimTextView>(R.id.tv_nds).text.toString()
                                netSpeedBean.deviceName = DeviceUtils.getModel()
                                // createTime has minute precision, so two tests in the same minute
                                // get the same timestamp.
                                netSpeedBean.createTime = DateUtils.dateToStr(Date(), "yyyy-MM-dd HH:mm")
                                NetSpeedHistoryUtils.addNetSpeed(netSpeedBean)
                                // The UI is reset before the finish screen opens, so the fragment
                                // is idle and ready when the user returns.
                                reStart()
                                requireActivity().startActivity<NetSpeedFinishCSActivity>("netspeetbean" to netSpeedBean)
                            }, 500)
                        }
                        //当前带宽
                        5 -> {
                            // The speed is treated as a kb count, and only the numeric part of the
                            // formatted result is displayed.
                            val formatedSpeed =
                                SizeUtils.formartkbSize(speed.toLong())
                            requireView().findViewById<TextView>(R.id.tv_speed).setText(SizeUtils.formatDouble(
                                formatedSpeed.value
                            )) //Current traffic speed
                            requireView().findViewById<NumberAnimTextView>(R.id.tv_up_speed).text =
                                "" + SizeUtils.formatDouble(
                                    formatedSpeed.value
                                ).toString()
                            // maxSpeed keeps the largest bandwidth sample seen in this test.
                            if (speed > mSpeedInfo.maxSpeed) mSpeedInfo.maxSpeed = speed
                            //记录摸底速度
                            CSSourceConfig.getInstance().speed =
                                SizeUtils.formatDouble(speed / 1024.0).toFloat()
                        }
                        //延迟
                        3 -> {
                            // A positive delay is displayed and stored; zero or a negative value
                            // shows "0.00" and stores -1.
                            if (speed > 0) {
                                requireView().findViewById<NumberAnimTextView>(R.id.tv_nds).text =
                                    "" + speed
                                mSpeedInfo.netDelay = speed
                            } else {
                                requireView().findViewById<NumberAnimTextView>(R.id.tv_nds).text =
                                    "" + "0.00"
                                mSpeedInfo.netDelay = -1
                            }
                        }
                    }
                }
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        // This cancels any completion runnable still pending when the fragment is destroyed.
        handler.removeCallbacksAndMessages(null)
    }
}
