// Stand-in for kotlin-android-extensions' synthetic views of layout fragment_wifi
package kotlinx.android.synthetic.main.fragment_wifi

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.kc.wifi.superflash.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.FragmentViews

val Fragment.fl_a_container get() = FragmentViews.find<View>(this, R.id.fl_a_container)
val Fragment.rl_main_top get() = FragmentViews.find<View>(this, R.id.rl_main_top)
val Fragment.rv_wifi_list get() = FragmentViews.find<RecyclerView>(this, R.id.rv_wifi_list)
val Fragment.ll_password get() = FragmentViews.find<View>(this, R.id.ll_password)
val Fragment.ll_rubbing_net get() = FragmentViews.find<View>(this, R.id.ll_rubbing_net)
val Fragment.ll_net_speed get() = FragmentViews.find<View>(this, R.id.ll_net_speed)
val Fragment.refreshLayout get() = FragmentViews.find<SmartRefreshLayout>(this, R.id.refreshLayout)
val Fragment.iv_wifi_refresh get() = FragmentViews.find<ImageView>(this, R.id.iv_wifi_refresh)
val Fragment.rl_no_wifi get() = FragmentViews.find<View>(this, R.id.rl_no_wifi)
val Fragment.ll_wifi_no_open get() = FragmentViews.find<View>(this, R.id.ll_wifi_no_open)
val Fragment.ll_wifi_no_loca get() = FragmentViews.find<View>(this, R.id.ll_wifi_no_loca)
val Fragment.rl_wifi_disconnect get() = FragmentViews.find<View>(this, R.id.rl_wifi_disconnect)
val Fragment.ll_wifi_list get() = FragmentViews.find<View>(this, R.id.ll_wifi_list)
val Fragment.rl_wifi_connected get() = FragmentViews.find<View>(this, R.id.rl_wifi_connected)
val Fragment.tv_wifi_name get() = FragmentViews.find<TextView>(this, R.id.tv_wifi_name)
val Fragment.tv_wifi_strength get() = FragmentViews.find<TextView>(this, R.id.tv_wifi_strength)
val Fragment.tv_wifi_loca get() = FragmentViews.find<TextView>(this, R.id.tv_wifi_loca)
val Fragment.tv_wifi_open get() = FragmentViews.find<TextView>(this, R.id.tv_wifi_open)
val Fragment.tv_wifi_open2 get() = FragmentViews.find<TextView>(this, R.id.tv_wifi_open2)
val Fragment.ll_xh get() = FragmentViews.find<View>(this, R.id.ll_xh)
val Fragment.iv_wifi_now get() = FragmentViews.find<ImageView>(this, R.id.iv_wifi_now)
