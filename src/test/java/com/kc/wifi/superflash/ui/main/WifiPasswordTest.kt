/*
 * Tests the saved WiFi password list WifiPasswordCSActivity and its add/edit screen
 * AddWifiPasswordCSActivity. The two screens share a JSON list of PasswordInfo stored in MMKV
 * under password_list, which saved() reads back with Gson. The list starts the editor for a result
 * with request code 999, and the tests hand that result back themselves. Before saving, the editor
 * checks remarks, name, password and place in that order; it also caps the list at thirty entries
 * and gives a new entry the id after the largest one stored.
 */
package com.kc.wifi.superflash.ui.main

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kc.wifi.superflash.AppTest
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.bean.PasswordInfo
import com.kc.wifi.superflash.clickText
import com.kc.wifi.superflash.idle
import com.kc.wifi.superflash.latestToast
import com.kc.wifi.superflash.util.MmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(qualifiers = "h1000dp")
class WifiPasswordTest : AppTest() {
    @Before
    fun device() = Device.reset()

    private fun saved(): List<PasswordInfo> =
        Gson().fromJson(MmkvUtil.getString("password_list") ?: "[]", object : TypeToken<List<PasswordInfo>>() {}.type)

    private fun rows(activity: Activity): List<View> {
        // Runs pending work first so the RecyclerView has bound its rows; only children that are
        // laid out are returned.
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Opens the add/edit screen [list] started for a result; returns it and the request to answer. */
    private fun openAdd(list: Activity): Pair<AddWifiPasswordCSActivity, Intent> {
        // Takes the request off the queue, so each call consumes one started activity.
        val started = shadowOf(list).nextStartedActivityForResult
        // The list uses 999 for the editor; receiveResult must later answer this same intent.
        assertEquals(999, started.requestCode)
        return Robolectric.buildActivity(AddWifiPasswordCSActivity::class.java, started.intent).setup().get() to started.intent
    }

    private fun fill(add: Activity, remarks: String?, name: String?, password: String?) {
        mapOf(R.id.et_remarks to remarks, R.id.et_name to name, R.id.et_password to password)
            .forEach { (id, value) -> if (value != null) add.findViewById<EditText>(id).setText(value) }
    }

    private fun save(add: Activity) {
        idle(1000)
        add.findViewById<View>(R.id.tv_add_password).performClick()
        idle()
    }

    /**
     * Reads the text of the first item in the primary clip; fails if nothing has been copied.
     */
    private fun clipboard() = (Device.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text

    @Test
    fun savedPasswordsAddCopyEditDelete() {
        val tab = startWifiTab()
        clickText(tab, "WiFi密码")
        val list = follow(tab, WifiPasswordCSActivity::class.java)
        assertTrue(texts(list).contains("还没有保存WiFi密码"))

        clickText(list, "添加WiFi密码")
        var (add, request) = openAdd(list)
        fill(add, "家里", "Home", "12345678")
        // A place must be chosen before saving; the edit screen later shows iv_type_jt as
        // selected.
        add.findViewById<View>(R.id.iv_type_jt).performClick()
        save(add)
        assertEquals("保存成功", latestToast())
        assertTrue(add.isFinishing)
        // The list reloads when the editor returns, even with RESULT_CANCELED.
        shadowOf(list).receiveResult(request, Activity.RESULT_CANCELED, null)
        var row = rows(list).single()
        assertEquals(listOf("家里", "Home", "12345678"), listOf(R.id.item_remark, R.id.item_name, R.id.item_password).map { row.text(it) })

        // The first copy icon copies the network name and the second copies the password, each
        // with a toast.
        row.findViewById<View>(R.id.iv_s_msg_password_copy).performClick()
        assertEquals("Home", clipboard())
        assertEquals("复制成功", latestToast())
        row.findViewById<View>(R.id.iv_s_msg_password_his_copy).performClick()
        assertEquals("12345678", clipboard())

        row.findViewById<View>(R.id.iv_s_msg_password_edit).performClick()
        // The edit icon opens the same editor for a result, prefilled with the row's values and
        // place.
        openAdd(list).let { add = it.first; request = it.second }
        assertEquals(listOf("家里", "Home", "12345678"), listOf(R.id.et_remarks, R.id.et_name, R.id.et_password).map { add.findViewById<EditText>(it).text.toString() })
        assertTrue(add.findViewById<View>(R.id.iv_type_jt).isSelected)
        fill(add, null, null, "87654321")
        save(add)
        shadowOf(list).receiveResult(request, Activity.RESULT_CANCELED, null)
        row = rows(list).single()
        assertEquals("87654321", row.text(R.id.item_password))
        // Editing keeps the entry's id: the first entry of an empty list gets id 1 and still has
        // it after the edit.
        assertEquals(1, saved().single().id)

        row.findViewById<View>(R.id.iv_s_msg_password_delete).performClick()
        // Deleting first asks for confirmation, naming the network; nothing is removed until it is
        // confirmed.
        assertTrue(texts(list).contains("是否删除“Home”？"))
        clickText(list, "删除")
        assertTrue(saved().isEmpty())
        assertTrue(texts(list).contains("还没有保存WiFi密码"))
    }

    @Test
    fun addChecksRemarkNamePasswordThenPlace() {
        // password_id -1 opens the editor for a new entry.
        val add = Robolectric.buildActivity(AddWifiPasswordCSActivity::class.java,
            Intent(Device.app, AddWifiPasswordCSActivity::class.java).putExtra("password_id", -1)).setup().get()
        // Each save reports the first empty field, which the loop then fills, so the order of the
        // toasts is the order of the checks.
        for ((field, toast) in listOf(R.id.et_remarks to "请输入备注", R.id.et_name to "请输入wifi名称", R.id.et_password to "请输入wifi密码")) {
            save(add)
            assertEquals(toast, latestToast())
            add.findViewById<EditText>(field).setText("x")
        }
        save(add)
        assertEquals("请选择wifi地点", latestToast())
        assertFalse(add.isFinishing)
        add.findViewById<View>(R.id.iv_type_qt).performClick()
        save(add)
        // iv_type_qt is stored as type 3, and the editor closes once the save succeeds.
        assertEquals(3, saved().single().type)
        assertTrue(add.isFinishing)
    }

    @Test
    fun atMostThirtyPasswordsNewIdAfterTheLargest() {
        // Thirty entries with ids 11 to 40, so the cap is already reached and the largest id is
        // 40.
        val thirty = (1..30).map { n -> PasswordInfo().apply { id = n + 10; remarks = "r$n"; name = "n$n"; password = "p$n"; type = 0 } }
        MmkvUtil.set("password_list", Gson().toJson(thirty))
        fun open(id: Int) = Robolectric.buildActivity(AddWifiPasswordCSActivity::class.java,
            Intent(Device.app, AddWifiPasswordCSActivity::class.java).putExtra("password_id", id)).setup().get()

        var add = open(-1)
        fill(add, "r", "n", "p")
        add.findViewById<View>(R.id.iv_type_gs).performClick()
        save(add)
        // A thirty-first entry is refused with a toast, and the list stays at thirty.
        assertEquals("最多添加30个", latestToast())
        assertEquals(30, saved().size)

        // Editing an existing entry (id 12) is allowed at the cap, and the entry keeps its id.
        add = open(12)
        fill(add, null, "renamed", null)
        save(add)
        assertEquals("保存成功", latestToast())
        assertEquals(listOf(30, 12), saved().let { listOf(it.size, it.single { p -> p.name == "renamed" }.id) })

        // Dropping id 11 leaves 29 entries with ids 12 to 40; the new entry is appended with id
        // 41, the largest plus one, and iv_type_sc is stored as type 2.
        MmkvUtil.set("password_list", Gson().toJson(thirty.drop(1)))
        add = open(-1)
        fill(add, "r", "n", "p")
        add.findViewById<View>(R.id.iv_type_sc).performClick()
        save(add)
        assertEquals(listOf(30, 41, 2), saved().last().let { listOf(saved().size, it.id, it.type) })
    }
}
