/*
 * Screen for adding a note, or for editing one when the note_id intent extra is not -1. In edit
 * mode initView asks NoteUtils to load the note and fills both text fields when the callback
 * arrives. save checks that neither field is empty. It then copies the fields and the clock's
 * current text into either a new NoteBean or the loaded one. Finally it hands the bean to
 * NoteUtils to insert or update and finishes the screen from that callback.
 */
package com.kc.wifi.superflash.ui.multifun.note

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextClock
import android.widget.TextView
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.ui.base.BaseCSActivity
import com.kc.wifi.superflash.ui.multifun.dao.NoteBean
import com.kc.wifi.superflash.util.RxUtils
import com.kc.wifi.superflash.util.StatusBarUtil
import com.blankj.utilcode.util.ToastUtils

/**
 * 便签添加页面
 **/
class NoteListAddCSActivity : BaseCSActivity() {

    /**
     * 数据id，用于判断编辑
     */
    private var noteId: Int? = -1
    /**
     * Becomes true once the edit-mode query callback has run, even when it returned null; save
     * refuses to update before then.
     */
    private var queryNote = false
    private var noteBean: NoteBean? = null
    var adapter: NoteListAdapter? = null
    override fun setLayoutId(): Int {
        return R.layout.activity_add_note
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        // 沉浸顶部
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        StatusBarUtil.darkMode(this)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // A missing extra yields -1, which selects the add case.
        noteId = intent?.getIntExtra("note_id", -1)
        if (noteId == -1) {
            findViewById<TextView>(R.id.tv_title).text = "添加便签"
        } else {
            findViewById<TextView>(R.id.tv_title).text = "编辑便签"
            // The callback fills the fields only when the note was found. A null result leaves
            // noteBean null, which save then reports as an error.
            NoteUtils.getInstance().queryNote(noteId!!) {
                queryNote = true
                noteBean = it
                if (noteBean != null) {
                    findViewById<EditText>(R.id.et_title).text = Editable.Factory.getInstance().newEditable(noteBean!!.title)
                    findViewById<EditText>(R.id.et_content).text = Editable.Factory.getInstance().newEditable(noteBean!!.content)
                }
            }
        }

        RxUtils.doubleClick(findViewById(R.id.tv_add), object : RxUtils.OnEvent {
            override fun onEventClick() {
                save()
            }
        })
    }

    private fun save() {
        val title = findViewById<EditText>(R.id.et_title).text.toString()
        if (title.isEmpty()) {
            ToastUtils.showShort("请输入标题！")
            return
        }
        val contentStr = findViewById<EditText>(R.id.et_content).text.toString()
        if (contentStr.isEmpty()) {
            ToastUtils.showShort("请输入内容！")
            return
        }

        if (noteId == -1) {
            // 添加
            val noteBean = NoteBean()
            noteBean.title = findViewById<EditText>(R.id.et_title).text.toString()
            noteBean.content = findViewById<EditText>(R.id.et_content).text.toString()
            // createTime is whatever the TextClock shows at save time, so its text format comes
            // from the clock's layout settings.
            noteBean.createTime = findViewById<TextClock>(R.id.tc_create_time).text.toString()

            NoteUtils.getInstance().insertNote(noteBean) {
                finish()
            }
        } else {
            // 编辑
            if (!queryNote) {
                ToastUtils.showShort("请稍后再试")
                return
            }
            if (noteBean == null) {
                ToastUtils.showShort("未知异常，请退出重试")
                return
            }
            noteBean!!.title = findViewById<EditText>(R.id.et_title).text.toString()
            noteBean!!.content = findViewById<EditText>(R.id.et_content).text.toString()
            // Editing also replaces createTime, so the note takes a new place in the list's
            // createTime ordering.
            noteBean!!.createTime = findViewById<TextClock>(R.id.tc_create_time).text.toString()

            // id不为-1，则为编辑
            NoteUtils.getInstance().updateNote(noteBean!!) {
                finish()
            }
        }
    }


    override fun initData() {


    }

}
