/*
 * Hosts the multifunction menu, where each tile or icon opens one tool screen through Anko's
 * startActivity, with handlers registered via RxUtils.doubleClick. initView reads views with
 * requireView and the host with requireActivity. It may therefore run only once the fragment is
 * attached and its view exists, since otherwise both calls throw IllegalStateException.
 */
package com.kc.wifi.superflash.ui.multifun

import android.widget.ImageView
import android.widget.LinearLayout

import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.ui.base.BaseCSFragment
import com.kc.wifi.superflash.ui.multifun.battery.BatteryCSActivity
import com.kc.wifi.superflash.ui.multifun.note.NoteListCSActivity
import com.kc.wifi.superflash.util.RxUtils
import com.kc.wifi.superflash.util.StatusBarUtil

import org.jetbrains.anko.support.v4.startActivity

class MultifunCSFragment :BaseCSFragment() {

    override fun setLayoutResId(): Int {
        return R.layout.cs_fragment_multifun
    }

    override fun initView() {

        var activity = this.requireActivity()

        // The top bar and host activity go to StatusBarUtil.setPaddingSmart, as the compass, phone
        // state and ruler screens do with their own top bars.
        var rl_main_top: LinearLayout = requireView().findViewById<LinearLayout>(R.id.rl_main_top)
        StatusBarUtil.setPaddingSmart(activity, rl_main_top)


        var iv_note:ImageView = requireView().findViewById(R.id.iv_note)
        RxUtils.doubleClick(iv_note, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // startActivity<T>() launches T with no extras, so none of the screens opened from
                // this menu receive arguments from it.
                startActivity<NoteListCSActivity>()
            }
        })

        var iv_compass:ImageView = requireView().findViewById(R.id.iv_compass)
        RxUtils.doubleClick(iv_compass, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<CompassCSActivity>()
            }
        })

        var iv_ruler:ImageView = requireView().findViewById(R.id.iv_ruler)
        RxUtils.doubleClick(iv_ruler, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<RulerCSActivity>()
            }
        })

        var ll_battery:LinearLayout = requireView().findViewById(R.id.ll_battery)
        RxUtils.doubleClick(ll_battery, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<BatteryCSActivity>()
            }
        })

        var ll_phone_state:LinearLayout = requireView().findViewById(R.id.ll_phone_state)
        RxUtils.doubleClick(ll_phone_state, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<PhoneStateCSActivity>()
            }
        })

        // ll_dpsz opens the big clock screen and ll_dpzm the big subtitle screen. Both of those
        // screens request landscape when they are created.
        var ll_dpsz:LinearLayout = requireView().findViewById(R.id.ll_dpsz)
        RxUtils.doubleClick(ll_dpsz, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<BigClockCSActivity>()
            }
        })

        var ll_dpzm:LinearLayout = requireView().findViewById(R.id.ll_dpzm)
        RxUtils.doubleClick(ll_dpzm, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<BigSubtitleCSActivity>()
            }
        })


    }



    override fun initData() {}


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
