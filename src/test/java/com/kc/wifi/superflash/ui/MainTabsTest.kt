/*
 * Drives MainActivity's bottom bar under Robolectric through the BackendTest base and checks two
 * behaviours: switching tabs and the double back press that exits. The tabs table pairs each tab's
 * clickable container, label and image views with its selected and unselected icon resources and
 * the fragment class it should show. assertShown checks the fragment manager and every tab's views
 * against that table. Each click is therefore followed by idle() before the check.
 */
package com.kc.wifi.superflash.ui

import android.widget.ImageView
import android.widget.TextView
import app.bill.month.MonthBillFragment
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.idle
import com.kc.wifi.superflash.latestToast
import com.kc.wifi.superflash.ui.constellation.QMConstellationFragment
import com.kc.wifi.superflash.ui.main.WifiCSFragment
import com.kc.wifi.superflash.ui.mine.BackendTest
import com.kc.wifi.superflash.ui.mine.MineCSFragment
import com.kc.wifi.superflash.ui.multifun.MultifunCSFragment
import com.kc.wifi.superflash.ui.netspeed.NetSpeedCSFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class MainTabsTest : BackendTest() {
    /**
     * One bar entry: ll is the view that is clicked and checked for isSelected, tv the label, iv
     * the image, icon and normal the selected and unselected mipmaps, and fragment the class
     * expected in main_frame.
     */
    private class Tab(val ll: Int, val tv: Int, val iv: Int, val icon: Int, val normal: Int, val fragment: Class<*>)

    private val tabs = listOf(
        Tab(R.id.ll_one, R.id.tv_one, R.id.iv_one, R.mipmap.index_tab_zb, R.mipmap.index_tab_zb_nor, WifiCSFragment::class.java),
        Tab(R.id.ll_two, R.id.tv_two, R.id.iv_two, R.mipmap.index_tab_jz, R.mipmap.index_tab_jz_nor, NetSpeedCSFragment::class.java),
        Tab(R.id.ll_three, R.id.tv_three, R.id.iv_three, R.mipmap.index_tab_gn, R.mipmap.index_tab_gn_nor, MultifunCSFragment::class.java),
        Tab(R.id.ll_four, R.id.tv_four, R.id.iv_four, R.mipmap.index_tab_wd, R.mipmap.index_tab_wd_nor, MineCSFragment::class.java),
        Tab(R.id.ll_five, R.id.tv_five, R.id.iv_five, R.mipmap.index_tab_zz, R.mipmap.index_tab_zz_nor, MonthBillFragment::class.java),
        Tab(R.id.ll_six, R.id.tv_six, R.id.iv_six, R.mipmap.list_tab_xz, R.mipmap.list_tab_xz_nor, QMConstellationFragment::class.java),
    )

    private fun assertShown(main: MainActivity, shown: Tab) {
        /**
         * Only fragments in main_frame that are not hidden count, and exactly one may be left, so
         * switching must hide the previous tab's fragment rather than leave two visible.
         */
        val visible = main.supportFragmentManager.fragments.filter { it.id == R.id.main_frame && !it.isHidden }
        assertEquals(listOf(shown.fragment), visible.map { it.javaClass })
        tabs.forEach {
            val selected = it === shown
            assertEquals(selected, main.findViewById<android.view.View>(it.ll).isSelected)
            assertEquals(main.getColor(if (selected) R.color.white else R.color.main_tab_txt_normal),
                main.findViewById<TextView>(it.tv).currentTextColor)
            // createdFromResId is the resource the drawable was loaded from; it is compared with
            // the tab's selected or normal icon.
            val icon = shadowOf(main.findViewById<ImageView>(it.iv).drawable).createdFromResId
            assertEquals(if (selected) it.icon else it.normal, icon)
        }
    }

    @Test
    fun tabsSwitchFragmentsColoursAndIcons() {
        val main = startMain()
        assertShown(main, tabs[0])
        (tabs.drop(1) + tabs[0] + tabs[3]).forEach {
            main.findViewById<android.view.View>(it.ll).performClick()
            idle()
            assertShown(main, it)
        }
        // After every tab has been opened and two revisited, main_frame holds six fragments:
        // revisits add none and switching removes none.
        assertEquals(6, main.supportFragmentManager.fragments.count { it.id == R.id.main_frame })
    }

    @Test
    fun backTwiceWithinTwoSecondsExits() {
        val main = startMain()
        main.onBackPressed()
        assertEquals("请再按一次退出程序", latestToast())
        assertFalse(main.isFinishing)
        // Waits 2.1 s of real time so the first press falls outside the exit window; the next
        // press then only repeats the prompt instead of exiting.
        Thread.sleep(2100)
        // Clears recorded toasts so the next assertion sees the toast of the second press, not the
        // first.
        ShadowToast.reset()
        main.onBackPressed()
        assertEquals("请再按一次退出程序", latestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
