/*
 * Lets the user create or edit a saved Wi-Fi entry (remarks, name, password and one of four place
 * types), kept as a JSON list under the "password_list" key through MmkvUtil. initView wires the
 * tap handlers. When the launching intent carries a password_id other than -1, getDataBean reads
 * that list and fills the form. Type taps set password_type, and refreshUI mirrors it onto the
 * four type icons. saveData checks the form, then either updates the entry whose id matches
 * password_id or appends one with the next free id, writes the whole list back and closes the
 * screen.
 */
package com.kc.wifi.superflash.ui.main

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.bean.PasswordInfo
import com.kc.wifi.superflash.ui.base.BaseCSActivity
import com.kc.wifi.superflash.util.MmkvUtil
import com.kc.wifi.superflash.util.RxUtils
import com.kc.wifi.superflash.util.StatusBarUtil
import com.blankj.utilcode.util.ToastUtils

class AddWifiPasswordCSActivity : BaseCSActivity() {

    /**
     * Selected place type: -1 means none is chosen, and 0 to 3 match the iv_type_gs, iv_type_jt,
     * iv_type_sc and iv_type_qt icons in that order; saveData refuses to save while it is still
     * -1.
     */
    private var password_type: Int? = -1
    /**
     * Id of the entry being edited; initView replaces the initial 0 with the intent extra, where
     * -1 (also the default when the extra is absent) means a new entry.
     */
    private var password_id: Int? = 0

    override fun setLayoutId(): Int {
       return R.layout.activity_add_wifi_password
    }

    @SuppressLint("CheckResult")
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener{
            finish()
        }
        // Must be read before getDataBean or saveData run, since both look up the stored entry by
        // this id.
        password_id = intent.getIntExtra("password_id", -1)
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_add_password),object : RxUtils.OnEvent {
            override fun onEventClick() {
                saveData()
            }
        })
        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_type_gs),object : RxUtils.OnEvent {
            override fun onEventClick() {
                password_type = 0
                refreshUI()
            }
        })
        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_type_jt),object : RxUtils.OnEvent {
            override fun onEventClick() {
                password_type = 1
                refreshUI()
            }
        })
        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_type_sc),object : RxUtils.OnEvent {
            override fun onEventClick() {
                password_type = 2
                refreshUI()
            }
        })
        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_type_qt),object : RxUtils.OnEvent {
            override fun onEventClick() {
                password_type = 3
                refreshUI()
            }
        })

        if (password_id != -1){
            getDataBean()
        }
    }
    /**
     * Finds the stored entry whose id equals password_id and copies its fields into the form; an
     * empty or missing list, or no matching id, leaves the form blank. It also sets password_type,
     * so saving without tapping a type keeps the stored type.
     */
    private fun getDataBean(){
        var listString = MmkvUtil.getString("password_list")
        if (!listString.isNullOrEmpty()){
            var list: List<PasswordInfo>? =
                Gson().fromJson(listString, object : TypeToken<List<PasswordInfo>>() {}.type)
            var bean = list?.firstOrNull {
                it.id == password_id
            }
            if (bean != null){
                findViewById<EditText>(R.id.et_remarks).setText(Editable.Factory.getInstance().newEditable(bean.remarks));
                findViewById<EditText>(R.id.et_name).setText(Editable.Factory.getInstance().newEditable(bean.name));
                findViewById<EditText>(R.id.et_password).setText(Editable.Factory.getInstance().newEditable(bean.password));
                // Selection is set directly here with the same index-to-icon mapping that
                // refreshUI uses.
                findViewById<ImageView>(R.id.iv_type_gs).setSelected(bean.type == 0)
                findViewById<ImageView>(R.id.iv_type_jt).setSelected(bean.type == 1)
                findViewById<ImageView>(R.id.iv_type_sc).setSelected(bean.type == 2)
                findViewById<ImageView>(R.id.iv_type_qt).setSelected(bean.type == 3)
                password_type = bean.type
            }
        }
    }
    /**
     * Selects only the icon whose index equals password_type and clears the other three; with -1
     * no icon is selected.
     */
    private fun refreshUI(){
        findViewById<ImageView>(R.id.iv_type_gs).setSelected(password_type == 0)
        findViewById<ImageView>(R.id.iv_type_jt).setSelected(password_type == 1)
        findViewById<ImageView>(R.id.iv_type_sc).setSelected(password_type == 2)
        findViewById<ImageView>(R.id.iv_type_qt).setSelected(password_type == 3)
    }
    override fun initData() {

    }
    /**
     * Fields are checked in order (remarks, name, password, then type); the first empty one shows
     * its own toast and returns without saving anything.
     */
    private fun saveData(){
        var remarks = findViewById<EditText>(R.id.et_remarks).text.toString()
        if (remarks.isEmpty()){
            ToastUtils.showLong("请输入备注")
            return
        }
        var name = findViewById<EditText>(R.id.et_name).text.toString()
        if (name.isEmpty()){
            ToastUtils.showLong("请输入wifi名称")
            return
        }
        var password = findViewById<EditText>(R.id.et_password).text.toString()
        if (password.isEmpty()){
            ToastUtils.showLong("请输入wifi密码")
            return
        }
        // The empty branch lets a chosen type (0 to 3) fall through to saving.
        if (password_type != -1){
        }else{
            ToastUtils.showLong("请选择wifi地点")
            return
        }
        var bean = PasswordInfo()
        bean.remarks = findViewById<EditText>(R.id.et_remarks).text.toString()
        bean.name = findViewById<EditText>(R.id.et_name).text.toString()
        bean.password = findViewById<EditText>(R.id.et_password).text.toString()
        bean.type = password_type

        // The list is read again from storage here rather than reusing what getDataBean loaded.
        var listString = MmkvUtil.getString("password_list")
        if (!listString.isNullOrEmpty()){
            // The cast relies on Gson building a mutable list for a List target type, which the
            // add call below needs.
            var list = Gson().fromJson<List<PasswordInfo>>(
                listString, object : TypeToken<List<PasswordInfo>>() {}.type) as MutableList<PasswordInfo>
            // Edit case: the entry with this id is updated in place and the whole list is
            // serialized again. A new entry carries password_id -1, which never matches stored ids
            // because they start at 1.
            var dbean = list.firstOrNull {
                it.id == password_id
            }
            if (dbean != null){
                dbean.remarks = bean.remarks
                dbean.name = bean.name
                dbean.password = bean.password
                dbean.type = bean.type
                MmkvUtil.set("password_list",Gson().toJson(list))
                ToastUtils.showLong("保存成功")
                finish()
            }else{
                // The 30-entry cap applies only when adding, never when editing an existing entry.
                if (list.size >= 30){
                    ToastUtils.showLong("最多添加30个")
                    return
                }
                // The new id is one above the largest stored id; for example, stored ids 1, 2 and
                // 5 give 6, so ids stay unique even when the list has gaps.
                var maxId = 0
                list.forEach {
                    if (it.id!! > maxId){
                        maxId = it.id!!
                    }
                }
                bean.id = maxId + 1
                list.add(bean)
                MmkvUtil.set("password_list",Gson().toJson(list))
                ToastUtils.showLong("保存成功")
                finish()
            }
        }else{
            // With no stored list yet, the first entry gets id 1 and starts a new list.
            bean.id = 1
            var list = ArrayList<PasswordInfo>()
            list.add(bean)
            MmkvUtil.set("password_list",Gson().toJson(list))
            ToastUtils.showLong("保存成功")
            finish()
        }
    }
}
