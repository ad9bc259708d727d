package com.kc.wifi.superflash.ui.multifun.note

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kc.wifi.superflash.AppTest
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.clickText
import com.kc.wifi.superflash.idle
import com.kc.wifi.superflash.latestToast
import com.kc.wifi.superflash.shownDialogs
import com.kc.wifi.superflash.ui.multifun.dao.AppDatabase
import com.kc.wifi.superflash.ui.multifun.bringUp
import com.kc.wifi.superflash.ui.multifun.openToolsTab
import com.kc.wifi.superflash.ui.multifun.tapAndFollow
import com.kc.wifi.superflash.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class NotesTest : AppTest() {

    /** A new process: no database or NoteUtils left from the previous test's Application. */
    @Before
    fun freshProcess() {
        forgetSingletons()
    }

    private fun forgetSingletons() {
        // The database is closed and its static instance cleared, so the next access opens it
        // again from what is on disk.
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.let {
            (it.get(null) as AppDatabase?)?.close()
            it.set(null, null)
        }
        // NoteUtils' instance is cleared as well, so nothing from the earlier Application is
        // reused.
        NoteUtils::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun NoteListCSActivity.rows(): RecyclerView = findViewById(R.id.recycler_view)

    /** The titles the list shows, top to bottom, once its IO load has come back. */
    private fun NoteListCSActivity.titles(): List<String> {
        idle(100)
        val rv = rows()
        // Only children that have a title view count. Children without one are skipped.
        return (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<TextView>(R.id.tv_note_title)?.text?.toString() }
    }

    private fun NoteListCSActivity.waitForTitles(expected: List<String>) {
        // If the titles never match within 5 s, assertEquals reports the expected and actual
        // titles instead of a bare timeout.
        runCatching { waitUntil(5000) { titles() == expected } }.onFailure { assertEquals(expected, titles()) }
    }

    private fun NoteListCSActivity.row(title: String): View {
        val rv = rows()
        return (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_note_title)?.text?.toString() == title }
    }

    /** Fills and saves the editor; it closes itself once the note is stored, and the list gets its result. */
    private fun NoteListCSActivity.save(editor: NoteListAddCSActivity, title: String, content: String) {
        editor.findViewById<EditText>(R.id.et_title).setText(title)
        editor.findViewById<EditText>(R.id.et_content).setText(content)
        editor.findViewById<View>(R.id.tv_add).performClick()
        // The editor closes itself only after the note is stored, so the test waits for that
        // rather than idling a fixed time.
        waitUntil { editor.isFinishing }
        // the editor set no result: Android hands the list RESULT_CANCELED for its request 999
        val started = shadowOf(this).nextStartedActivityForResult
        // Delivering the result reaches the list as onActivityResult would on a device.
        shadowOf(this).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
    }

    private fun NoteListCSActivity.add(title: String, content: String) {
        idle(61_000) // each note gets its own minute on the TextClock
        save(tapAndFollow(this, R.id.iv_notelist_add), title, content)
    }

    @Test
    fun addNoteFromToolsTab() {
        val list = tapAndFollow<NoteListCSActivity>(openToolsTab(), R.id.iv_note)
        list.waitForTitles(emptyList())
        val editor = tapAndFollow<NoteListAddCSActivity>(list, R.id.iv_notelist_add)
        assertEquals("添加便签", editor.findViewById<TextView>(R.id.tv_title).text.toString())
        list.save(editor, "买菜", "西红柿 鸡蛋")
        list.waitForTitles(listOf("买菜"))
        assertEquals("西红柿 鸡蛋", list.row("买菜").findViewById<TextView>(R.id.tv_note_content).text.toString())
    }

    /** Title and content are both required, each with its toast; the editor stays open without them. */
    @Test
    fun titleAndContentRequired() {
        val editor = bringUp(NoteListAddCSActivity::class.java)
        editor.findViewById<View>(R.id.tv_add).performClick()
        idle()
        assertEquals("请输入标题！", latestToast())
        editor.findViewById<EditText>(R.id.et_title).setText("标题")
        idle(1000)
        editor.findViewById<View>(R.id.tv_add).performClick()
        idle()
        assertEquals("请输入内容！", latestToast())
        assertFalse(editor.isFinishing)
    }

    /** Pinned notes first, each group newest first; pin and unpin move a note; notes outlive the process. */
    @Test
    fun listOrderPinUnpinAndRestart() {
        val list = bringUp(NoteListCSActivity::class.java)
        list.add("一", "1")
        list.add("二", "2")
        list.add("三", "3")
        // Unpinned notes are shown newest first, so the last one added comes first.
        list.waitForTitles(listOf("三", "二", "一"))
        list.row("一").findViewById<View>(R.id.tv_look_top).performClick()
        list.waitForTitles(listOf("一", "三", "二"))
        assertEquals("取消置顶", list.row("一").findViewById<TextView>(R.id.tv_look_top).text.toString())
        list.row("二").findViewById<View>(R.id.tv_look_top).performClick()
        // Both 二 and 一 are pinned. 二 is the newer note, so it leads.
        list.waitForTitles(listOf("二", "一", "三"))
        list.row("二").findViewById<View>(R.id.tv_look_top).performClick()
        // Once unpinned, 二 falls back among the unpinned notes by time, after the newer 三.
        list.waitForTitles(listOf("一", "三", "二"))
        assertEquals("置顶", list.row("二").findViewById<TextView>(R.id.tv_look_top).text.toString())

        list.finish()
        // After finishing the list and dropping the singletons, the new screen has to read the
        // notes, with their pins, back from disk.
        forgetSingletons()
        val again = bringUp(NoteListCSActivity::class.java)
        again.waitForTitles(listOf("一", "三", "二"))
    }

    /** A tap on a note opens it in the editor filled in; saving overwrites it (and makes it the newest). */
    @Test
    fun openAndEditNote() {
        val list = bringUp(NoteListCSActivity::class.java)
        list.add("一", "1")
        list.add("二", "2")
        list.waitForTitles(listOf("二", "一"))
        // This gives the edited note a later minute, so it sorts as the newest.
        idle(61_000)
        // viewId 0 is unused here because the view is passed in directly.
        val editor = tapAndFollow<NoteListAddCSActivity>(list, 0, list.row("一").findViewById(R.id.ll_content))
        assertEquals("编辑便签", editor.findViewById<TextView>(R.id.tv_title).text.toString())
        // The editor fills its fields after it opens, so the test waits for the title.
        waitUntil { editor.findViewById<EditText>(R.id.et_title).text.toString() == "一" }
        assertEquals("1", editor.findViewById<EditText>(R.id.et_content).text.toString())
        list.save(editor, "一改", "1改")
        list.waitForTitles(listOf("一改", "二"))
        assertEquals("1改", list.row("一改").findViewById<TextView>(R.id.tv_note_content).text.toString())
    }

    /** Delete asks first: 取消 keeps the note, 确定 removes it. */
    @Test
    fun deleteThroughDialog() {
        val list = bringUp(NoteListCSActivity::class.java)
        list.add("一", "1")
        list.add("二", "2")
        list.waitForTitles(listOf("二", "一"))
        list.row("二").findViewById<View>(R.id.tv_delete).performClick()
        assertTrue(shownDialogs().single() is DeleteNoteDialog)
        clickText(list, "取消")
        list.waitForTitles(listOf("二", "一"))
        list.row("二").findViewById<View>(R.id.tv_delete).performClick()
        clickText(list, "确定")
        list.waitForTitles(listOf("一"))
    }
}
