// Stand-in for kotlin-android-extensions' synthetic views of layout fragment_month_bill
package kotlinx.android.synthetic.main.fragment_month_bill

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.kc.wifi.superflash.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import kotlinx.android.synthetic.FragmentViews

val Fragment.rl_account_top get() = FragmentViews.find<View>(this, R.id.rl_account_top)
val Fragment.tv_year get() = FragmentViews.find<TextView>(this, R.id.tv_year)
val Fragment.tv_month get() = FragmentViews.find<TextView>(this, R.id.tv_month)
val Fragment.ll_month_choose get() = FragmentViews.find<LinearLayout>(this, R.id.ll_month_choose)
val Fragment.tv_income get() = FragmentViews.find<TextView>(this, R.id.tv_income)
val Fragment.tv_expend get() = FragmentViews.find<TextView>(this, R.id.tv_expend)
val Fragment.iv_append_bill get() = FragmentViews.find<View>(this, R.id.iv_append_bill)
val Fragment.refresh get() = FragmentViews.find<SmartRefreshLayout>(this, R.id.refresh)
val Fragment.rv_month_bill get() = FragmentViews.find<SwipeRecyclerView>(this, R.id.rv_month_bill)
val Fragment.ll_month_no_bill get() = FragmentViews.find<LinearLayout>(this, R.id.ll_month_no_bill)
