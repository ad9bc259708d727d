/*
 * Shows the result screen after a security check (from_statu 5) or a speed test (from_statu 6),
 * setting the title, headline and detail text and a pos value for that mode. For the speed test
 * the texts come from CSSourceConfig's speed, and getNet turns it into a bandwidth tier. A
 * vertical RecyclerView with CSFinishAdapter is set up with an empty list. Both the back icon and
 * the back key close the activity.
 */
package com.kc.wifi.superflash.ui.main

import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.agreement.CSSourceConfig
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.adapter.CSFinishAdapter
import com.kc.wifi.superflash.bean.FinishBean
import com.kc.wifi.superflash.ui.base.BaseCSActivity
import com.kc.wifi.superflash.util.StatusBarUtil

class FinishCSActivity : BaseCSActivity() {
    /**
     * Created in initView and null until then.
     */
    var cSFinishAdapter: CSFinishAdapter? = null
    /**
     * Set only for modes 5 and 6; it stays null for any other from_statu, including the default 1.
     */
    var pos :String? = null
    override fun setLayoutId(): Int {
       return R.layout.activity_finish
    }

    /**
     * Maps the measured speed onto a tier using half-open ranges: 35 falls in [20, 50) and gives
     * 200, 100 or more gives 1000, and 0 or a negative value matches no branch and returns 0.
     */
    private fun getNet():Int{
        var speed = CSSourceConfig.getInstance().getSpeed()
        var net = 0
        if (speed>0&&speed<10) {
            net = 50
        } else if (speed>=10&&speed<20) {
            net = 100
        }else if (speed>=20&&speed<50) {
            net = 200
        }else if (speed>=50&&speed<100) {
            net = 500
        }else if (speed>=100) {
            net = 1000
        }
        return net
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_com_title))
        // Defaults to 1 when the extra is missing, which matches neither branch, so the layout's
        // own texts stay and pos stays null.
        val status = intent.getIntExtra("from_statu", 1)
        when(status){
            5 ->{
                findViewById<TextView>(R.id.tv_common_title).setText("安全测试")
                findViewById<TextView>(R.id.tv_finish_context).setText("检测完成")
                findViewById<TextView>(R.id.tv_style_ok).setText("该网络未发生安全隐患")
                pos = "XzS/IMBFzLtVeP9RvrJveg=="
            }
            6 ->{
                findViewById<TextView>(R.id.tv_common_title).setText("网络测速")
                // Shows the raw speed with a "MB/S" suffix, while the next line shows the getNet
                // tier for the same speed.
                findViewById<TextView>(R.id.tv_finish_context).setText(CSSourceConfig.getInstance().getSpeed().toString() + "MB/S")
                findViewById<TextView>(R.id.tv_style_ok).setText("相当于" + getNet() + "MB带宽")
                pos = "w6USpPRuAQBoJbsfyFpfsg=="
            }
        }

        val manager = LinearLayoutManager(this)
        manager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.recycle_view).setLayoutManager(manager)
        // The adapter starts empty, and the empty list added at the end of initView keeps it
        // empty.
        cSFinishAdapter = CSFinishAdapter(ArrayList<FinishBean>())
        findViewById<RecyclerView>(R.id.recycle_view).setAdapter(cSFinishAdapter)
        cSFinishAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            val bean: FinishBean = adapter.data[position] as FinishBean
            if (view.id == R.id.btn_done){
                // the item id is read, but no action is taken for it
                bean.itemId
            }
        }
        findViewById<ImageView>(R.id.iv_com_back).setOnClickListener{
            finish()
        }
        var list = ArrayList<FinishBean>()
        cSFinishAdapter?.addData(list)
    }

    override fun initData() {

    }

    /**
     * Any event with the back key code finishes the activity and is reported as handled, so the
     * base class never receives it; all other keys go through normal dispatch.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        var handled = false
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            handled = true
        }else{
            handled = super.dispatchKeyEvent(event)
        }
        return handled
    }
}
