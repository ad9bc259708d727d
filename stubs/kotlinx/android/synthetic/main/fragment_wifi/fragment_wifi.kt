// Stand-in for kotlin-android-extensions' synthetic views of layout fragment_wifi
package kotlinx.android.synthetic.main.fragment_wifi

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.kc.wifi.superflash.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Fragment.fl_a_container: View get() = requireView().findViewById(R.id.fl_a_container)
val Fragment.rl_main_top: View get() = requireView().findViewById(R.id.rl_main_top)
val Fragment.rv_wifi_list: RecyclerView get() = requireView().findViewById(R.id.rv_wifi_list)
val Fragment.ll_password: View get() = requireView().findViewById(R.id.ll_password)
val Fragment.ll_rubbing_net: View get() = requireView().findViewById(R.id.ll_rubbing_net)
val Fragment.ll_net_speed: View get() = requireView().findViewById(R.id.ll_net_speed)
val Fragment.refreshLayout: SmartRefreshLayout get() = requireView().findViewById(R.id.refreshLayout)
val Fragment.iv_wifi_refresh: ImageView get() = requireView().findViewById(R.id.iv_wifi_refresh)
val Fragment.rl_no_wifi: View get() = requireView().findViewById(R.id.rl_no_wifi)
val Fragment.ll_wifi_no_open: View get() = requireView().findViewById(R.id.ll_wifi_no_open)
val Fragment.ll_wifi_no_loca: View get() = requireView().findViewById(R.id.ll_wifi_no_loca)
val Fragment.rl_wifi_disconnect: View get() = requireView().findViewById(R.id.rl_wifi_disconnect)
val Fragment.ll_wifi_list: View get() = requireView().findViewById(R.id.ll_wifi_list)
val Fragment.rl_wifi_connected: View get() = requireView().findViewById(R.id.rl_wifi_connected)
val Fragment.tv_wifi_name: TextView get() = requireView().findViewById(R.id.tv_wifi_name)
val Fragment.tv_wifi_strength: TextView get() = requireView().findViewById(R.id.tv_wifi_strength)
val Fragment.tv_wifi_loca: TextView get() = requireView().findViewById(R.id.tv_wifi_loca)
val Fragment.tv_wifi_open: TextView get() = requireView().findViewById(R.id.tv_wifi_open)
val Fragment.tv_wifi_open2: TextView get() = requireView().findViewById(R.id.tv_wifi_open2)
val Fragment.ll_xh: View get() = requireView().findViewById(R.id.ll_xh)
val Fragment.iv_wifi_now: ImageView get() = requireView().findViewById(R.id.iv_wifi_now)
