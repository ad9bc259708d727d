// Stand-in for kotlin-android-extensions' synthetic views of layout fragment_month_bill
package kotlinx.android.synthetic.main.fragment_month_bill

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.kc.wifi.superflash.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.SwipeRecyclerView

val Fragment.rl_account_top: View get() = requireView().findViewById(R.id.rl_account_top)
val Fragment.tv_year: TextView get() = requireView().findViewById(R.id.tv_year)
val Fragment.tv_month: TextView get() = requireView().findViewById(R.id.tv_month)
val Fragment.ll_month_choose: LinearLayout get() = requireView().findViewById(R.id.ll_month_choose)
val Fragment.tv_income: TextView get() = requireView().findViewById(R.id.tv_income)
val Fragment.tv_expend: TextView get() = requireView().findViewById(R.id.tv_expend)
val Fragment.iv_append_bill: View get() = requireView().findViewById(R.id.iv_append_bill)
val Fragment.refresh: SmartRefreshLayout get() = requireView().findViewById(R.id.refresh)
val Fragment.rv_month_bill: SwipeRecyclerView get() = requireView().findViewById(R.id.rv_month_bill)
val Fragment.ll_month_no_bill: LinearLayout get() = requireView().findViewById(R.id.ll_month_no_bill)
