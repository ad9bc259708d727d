/*
 * Hosts six tab pages in the single container R.id.main_frame and switches between them with
 * hide/show rather than replace, so a page that has been opened once keeps its instance and view
 * state. Each tab click first hides every page created so far, then resets all tab visuals, sets
 * the status bar font, adds or shows the target page, highlights its tab and commits the
 * transaction. The home page is created in initView and added by setDefaultFragment at startup.
 * Pressing back exits only when pressed twice within two seconds.
 */
package com.kc.wifi.superflash.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import app.bill.month.MonthBillFragment
import com.gyf.immersionbar.ImmersionBar
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.ui.base.BaseCSActivity
import com.kc.wifi.superflash.ui.constellation.QMConstellationFragment
import com.kc.wifi.superflash.ui.main.WifiCSFragment
import com.kc.wifi.superflash.ui.mine.MineCSFragment
import com.kc.wifi.superflash.ui.multifun.MultifunCSFragment
import com.kc.wifi.superflash.ui.netspeed.NetSpeedCSFragment
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseCSActivity() {

    // Each page stays null until its tab is first chosen, is then created once and reused;
    // hideFragment skips the null ones.
    private var homeFragment: WifiCSFragment? = null
    private var netSpeedFragment: NetSpeedCSFragment? = null
    private var multifunFragment: MultifunCSFragment? = null
    private var mineFragment: MineCSFragment? = null
    private var constellationFragment: QMConstellationFragment? = null
    private var accountFragment: MonthBillFragment? = null

    /**
     * 上次点击返回按键的时间
     */
    private var firstTime: Long = 0

    var isbz = false

    val handler = Handler()


    // Layout inflated for this screen; it must contain main_frame and the ll_/tv_/iv_ tab views
    // used below.
    override fun setLayoutId(): Int {

        return R.layout.activity_main

    }

    override fun initView(savedInstanceState: Bundle?) {
        // homeFragment must exist before setDefaultFragment runs, which dereferences it with !!.
        if (homeFragment == null) {
            homeFragment = WifiCSFragment()
        }
        setDefaultFragment()
        ll_one.setOnClickListener {
            // The selected flag marks the current tab, so tapping it again does nothing and avoids
            // redundant hide/show and status bar work.
            if (ll_one.isSelected) return@setOnClickListener
            val ft = supportFragmentManager.beginTransaction()
            // Hides are queued before the show below; operations in one transaction run in order,
            // so the target ends visible even though it was just hidden.
            hideFragment(ft)
            // Clears selection and highlight on all six tabs; this handler re-selects only its own
            // tab further down.
            updateDefault()

            // Tabs one and two use light status bar text; tabs three to six switch to dark text.
            val statusBar = ImmersionBar.with(this)
            statusBar.statusBarDarkFont(false)
            statusBar.init()

            // First visit adds the page to the container; later visits only show the existing
            // instance.
            if (homeFragment == null) {
                homeFragment = WifiCSFragment()
                ft.add(R.id.main_frame, homeFragment!!)
            } else {
                ft.show(homeFragment!!)
            }

            tv_one.setTextColor(resources.getColor(R.color.white))
            iv_one.setImageResource(R.mipmap.index_tab_zb)
            ll_one.isSelected = true
            // Commit is scheduled, not immediate, so the page appears after the current click
            // handler returns.
            ft.commit()
        }
        ll_two.setOnClickListener {
            if (ll_two.isSelected) return@setOnClickListener
            val ft = supportFragmentManager.beginTransaction()
            hideFragment(ft)
            updateDefault()

            val statusBar = ImmersionBar.with(this)
            statusBar.statusBarDarkFont(false)
            statusBar.init()


            if (netSpeedFragment == null) {
                netSpeedFragment = NetSpeedCSFragment()
                ft.add(R.id.main_frame, netSpeedFragment!!)
            } else {
                ft.show(netSpeedFragment!!)
            }
            tv_two.setTextColor(resources.getColor(R.color.white))
            iv_two.setImageResource(R.mipmap.index_tab_jz)
            ll_two.isSelected = true
            ft.commit()
        }
        ll_three.setOnClickListener {
            if (ll_three.isSelected) return@setOnClickListener
            val ft = supportFragmentManager.beginTransaction()
            hideFragment(ft)
            updateDefault()

            val statusBar = ImmersionBar.with(this)
            statusBar.statusBarDarkFont(true)
            statusBar.init()

            if (multifunFragment == null) {
                multifunFragment = MultifunCSFragment()
                ft.add(R.id.main_frame, multifunFragment!!)
            } else {
                ft.show(multifunFragment!!)
            }
            tv_three.setTextColor(resources.getColor(R.color.white))
            iv_three.setImageResource(R.mipmap.index_tab_gn)
            ll_three.isSelected = true
            ft.commit()
        }
        ll_four.setOnClickListener {
            if (ll_four.isSelected) return@setOnClickListener

            val ft = supportFragmentManager.beginTransaction()
            hideFragment(ft)
            updateDefault()

            val statusBar = ImmersionBar.with(this)
            statusBar.statusBarDarkFont(true)
            statusBar.init()

            if (mineFragment == null) {
                mineFragment = MineCSFragment()
                ft.add(R.id.main_frame, mineFragment!!)
            } else {
                ft.show(mineFragment!!)
            }
            tv_four.setTextColor(resources.getColor(R.color.white))
            iv_four.setImageResource(R.mipmap.index_tab_wd)
            ll_four.isSelected = true
            ft.commit()
        }
        ll_five.setOnClickListener {
            if (ll_five.isSelected) return@setOnClickListener


            val ft = supportFragmentManager.beginTransaction()
            hideFragment(ft)
            updateDefault()

            val statusBar = ImmersionBar.with(this)
            statusBar.statusBarDarkFont(true)
            statusBar.init()

            // Tab five holds accountFragment and tab six holds constellationFragment, so field
            // order differs from tab order.
            if (accountFragment == null) {
                accountFragment = MonthBillFragment()
                ft.add(R.id.main_frame, accountFragment!!)
            } else {
                ft.show(accountFragment!!)
            }
            tv_five.setTextColor(resources.getColor(R.color.white))
            iv_five.setImageResource(R.mipmap.index_tab_zz)
            ll_five.isSelected = true
            ft.commit()
        }
        ll_six.setOnClickListener {
            if (ll_six.isSelected) return@setOnClickListener

            val ft = supportFragmentManager.beginTransaction()
            hideFragment(ft)
            updateDefault()

            val statusBar = ImmersionBar.with(this)
            statusBar.statusBarDarkFont(true)
            statusBar.init()

            if (constellationFragment == null) {
                constellationFragment = QMConstellationFragment()
                ft.add(R.id.main_frame, constellationFragment!!)
            } else {
                ft.show(constellationFragment!!)
            }
            tv_six.setTextColor(resources.getColor(R.color.white))
            iv_six.setImageResource(R.mipmap.list_tab_xz)
            ll_six.isSelected = true
            ft.commit()
        }

    }

    override fun initData() {

    }

    /**
     * 隐藏所有Fragment
     */
    private fun hideFragment(ft: FragmentTransaction) {
        // Only queues hide operations on the given transaction; the caller adds its show or add
        // and commits.
        if (homeFragment != null) {
            ft.hide(homeFragment!!)
        }

        if (netSpeedFragment != null) {
            ft.hide(netSpeedFragment!!)
        }

        if (multifunFragment != null) {
            ft.hide(multifunFragment!!)
        }
        if (mineFragment != null) {
            ft.hide(mineFragment!!)
        }
        if (accountFragment != null) {
            ft.hide(accountFragment!!)
        }
        if (constellationFragment != null) {
            ft.hide(constellationFragment!!)
        }

    }

    /**
     * 设置默认的fragment
     */
    private fun setDefaultFragment() {
        // Startup mirrors a click on tab one: light status bar text, home page added, tab one
        // highlighted.
        val statusBar = ImmersionBar.with(this)
        statusBar.statusBarDarkFont(false)
        statusBar.init()
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()

        // Added without hiding anything, since no other page exists yet on first creation.
        transaction.add(R.id.main_frame, homeFragment!!)

        transaction.commit()
        tv_one.setTextColor(resources.getColor(R.color.white))
        iv_one.setImageResource(R.mipmap.index_tab_zb)
        ll_one.isSelected = true
    }


    // Without the super call, the framework does not save fragment state into outState, so after
    // recreation the page fields start null and no restored pages sit in main_frame alongside the
    // fresh home page.
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
    }

    // Resets every tab to the unselected state with the normal text color and the _nor icon;
    // callers then highlight one tab.
    private fun updateDefault() {

        ll_one.isSelected = false
        ll_three.isSelected = false
        ll_two.isSelected = false
        ll_four.isSelected = false
        ll_five.isSelected = false
        ll_six.isSelected = false
        tv_one.setTextColor(resources.getColor(R.color.main_tab_txt_normal))
        tv_two.setTextColor(resources.getColor(R.color.main_tab_txt_normal))
        tv_three.setTextColor(resources.getColor(R.color.main_tab_txt_normal))
        tv_four.setTextColor(resources.getColor(R.color.main_tab_txt_normal))
        tv_five.setTextColor(resources.getColor(R.color.main_tab_txt_normal))
        tv_six.setTextColor(resources.getColor(R.color.main_tab_txt_normal))
        iv_one.setImageResource(R.mipmap.index_tab_zb_nor)
        iv_two.setImageResource(R.mipmap.index_tab_jz_nor)
        iv_three.setImageResource(R.mipmap.index_tab_gn_nor)
        iv_four.setImageResource(R.mipmap.index_tab_wd_nor)
        iv_five.setImageResource(R.mipmap.index_tab_zz_nor)
        iv_six.setImageResource(R.mipmap.list_tab_xz_nor)
    }

    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        // firstTime starts at 0, so the first press always shows the toast. Example: a press at
        // 10,000 ms shows the toast and stores 10,000; a press at 11,500 ms gives 1,500, which is
        // not above 2000, so it finishes; a press at 12,500 ms instead gives 2,500, shows the
        // toast again and restarts the window.
        if (secondTime - firstTime > 2000) {
            //如果两次按键时间间隔大于2秒，则不退出
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            firstTime = secondTime//更新firstTime
        } else {
            //两次按键小于2秒时，退出应用
            finish()
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }

}
