/*
 * Shows the Wi-Fi password records that are stored as one JSON list under the "password_list" key
 * in MmkvUtil, and lets the user copy, edit, delete or add entries. initView sets up the list, the
 * row buttons and the add button, then loads data through getDataList. deletePass rewrites the
 * stored JSON and reloads the list. Editing and adding happen in AddWifiPasswordCSActivity under
 * request code 999, and onActivityResult reloads the list when that code comes back.
 */
package com.kc.wifi.superflash.ui.main

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.adapter.CSPasswordAdapter
import com.kc.wifi.superflash.bean.PasswordInfo
import com.kc.wifi.superflash.dialog.DeletePasswordDialogCS
import com.kc.wifi.superflash.ui.base.BaseCSActivity
import com.kc.wifi.superflash.util.MmkvUtil
import com.kc.wifi.superflash.util.RxUtils
import com.kc.wifi.superflash.util.StatusBarUtil

import org.jetbrains.anko.internals.AnkoInternals

class WifiPasswordCSActivity : BaseCSActivity() {
    override fun setLayoutId(): Int = R.layout.activity_wifi_password_cs

    /**
     * Removes the entry by matching its id, not by object identity. The JSON is parsed into a new
     * list, the first entry with the same id is removed, the list is saved back and the adapter is
     * reloaded. If no id matches, find returns null, nothing is removed and the unchanged list is
     * saved. The cast assumes the stored value parses to a list.
     */
    fun deletePass(info : PasswordInfo) {
        val passwordList = MmkvUtil.getString("password_list")
        val typeToken = object : TypeToken<List<PasswordInfo>>() {}
        val deServeList = Gson().fromJson<List<PasswordInfo>>(passwordList,typeToken.type) as MutableList<PasswordInfo>
        val find = deServeList.find { it.id == info.id }
        deServeList.remove(find)
        MmkvUtil.set("password_list", Gson().toJson(deServeList))
        getDataList()
    }

    private fun getDataList(){
        val passwordList = MmkvUtil.getString("password_list")
        // A missing or empty value gives the adapter an empty list, so its empty view
        // (empty_password) is shown.
        if (passwordList.isNullOrEmpty()){
            adapter!!.setNewInstance(arrayListOf())
        }else{
            val typeToken = object : TypeToken<List<PasswordInfo>>() {}
            val deServeList = Gson().fromJson<List<PasswordInfo>>(passwordList,typeToken.type)
            // A stored "[]" parses to an empty list, which also ends up as a fresh empty list.
            if (deServeList.isNotEmpty()){
                adapter!!.setNewInstance(deServeList as MutableList<PasswordInfo>)
            }else{
                adapter!!.setNewInstance(arrayListOf())
            }
        }
    }

    /**
     * This stays null until initView assigns it. getDataList and deletePass use !!, so they must
     * not run before initView.
     */
    var adapter: CSPasswordAdapter? = null
    override fun initView(savedInstanceState: Bundle?) {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, rlTop)
        StatusBarUtil.darkMode(this)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager

        adapter = CSPasswordAdapter(this)

        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        adapter!!.setEmptyView(R.layout.empty_password)

        // The row is found by its position in the adapter's current data. The lambda's adapter
        // parameter hides the field of the same name.
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter!!.data[position] as PasswordInfo
            when(view!!.id) {
                // Copies the entry's name to the clipboard.
                R.id.iv_s_msg_password_copy -> {
                    val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    val mClipData = ClipData.newPlainText("Label", bean.name) // 定义ClipData
                    cm.setPrimaryClip(mClipData) // 将ClipData内容放到系统剪贴板里。
                    Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
                }
                // Copies the entry's password to the clipboard.
                R.id.iv_s_msg_password_his_copy -> {
                    val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    val mClipData = ClipData.newPlainText("Label", bean.password) // 定义ClipData
                    cm.setPrimaryClip(mClipData) // 将ClipData内容放到系统剪贴板里。
                    Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
                }

                // Opens the editor with this entry's id. Request code 999 makes onActivityResult
                // reload the list afterwards.
                R.id.iv_s_msg_password_edit -> {
                    AnkoInternals.internalStartActivityForResult(
                        this,
                        AddWifiPasswordCSActivity::class.java,
                        999,
                        arrayOf(
                            Pair("password_id", bean.id)
                        )
                    )
                }
                // The dialog is built with the entry's name. Confirming runs deletePass, which
                // saves the list and refreshes it.
                R.id.iv_s_msg_password_delete -> {
                    val deleteDialog = bean.name?.let { DeletePasswordDialogCS(this, it) }
                    deleteDialog!!.setOnSelectButtonListener(object : DeletePasswordDialogCS.OnSelectButtonListener {
                        override fun sure() {
                            deletePass(bean)
                        }

                    })
                    deleteDialog.show()
                }
                else -> {}
            }
        }

        // Wrapped in RxUtils.doubleClick. It opens the editor with -1 in place of an existing id.
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_password_add), object : RxUtils.OnEvent {
            override fun onEventClick() {
                AnkoInternals.internalStartActivityForResult(
                    this@WifiPasswordCSActivity,
                    AddWifiPasswordCSActivity::class.java,
                    999,
                    arrayOf(
                        Pair("password_id", -1)
                    )
                )
            }
        })

        // The first load runs only after the adapter and its empty view are attached.
        getDataList()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list reloads for any result code, including a cancelled edit, as long as the request
        // was 999.
        if (requestCode == 999){getDataList()}
    }

    override fun initData() {
    }
}
