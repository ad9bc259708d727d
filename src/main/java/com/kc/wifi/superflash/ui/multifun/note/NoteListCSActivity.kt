/*
 * Shows the stored notes as a vertical list where each row can be pinned, opened or deleted, and
 * reloads the whole list through NoteUtils after every change. initView wires up the back button,
 * the adapter with its empty view and row-part clicks, and the add button, then loads the list
 * once. Pinning flips isTop and saves the note, while deleting first asks for confirmation in
 * DeleteNoteDialog; both reload the list in their completion callback. Opening or adding a note
 * starts NoteListAddCSActivity with request code 999 and a note_id extra, and onActivityResult
 * reloads the list whenever that code comes back.
 */
package com.kc.wifi.superflash.ui.multifun.note

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.ui.base.BaseCSActivity
import com.kc.wifi.superflash.ui.multifun.dao.NoteBean
import com.kc.wifi.superflash.util.RxUtils
import com.kc.wifi.superflash.util.StatusBarUtil
import org.jetbrains.anko.internals.AnkoInternals

class NoteListCSActivity : BaseCSActivity() {
    /**
     * Assigned in initView before the first getDataList call; later code dereferences it with !!,
     * so getDataList must not run before initView.
     */
    var adapter: NoteListAdapter? = null
    override fun initData() {

    }

    override fun setLayoutId(): Int {
        return R.layout.common_folder_list_cs
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, rlTop)
        StatusBarUtil.darkMode(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = linearLayoutManager
        adapter = NoteListAdapter(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // The common_empty layout appears when the list is empty, including when getTopList
        // delivers null.
        adapter!!.setEmptyView(R.layout.common_empty)
        adapter!!.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The cast assumes every row in the adapter holds a NoteBean.
                val data = adapter.data[position] as NoteBean
                when (view.id) {

                    R.id.tv_look_top -> {
                        // Only the in-memory flag is flipped here; the row changes on screen after
                        // updateNote finishes and the callback reloads the list.
                        data.isTop = !data.isTop
                        NoteUtils.getInstance().updateNote(data) { getDataList() }
                    }

                    R.id.ll_content -> {
                        AnkoInternals.internalStartActivityForResult(
                            this@NoteListCSActivity,
                            NoteListAddCSActivity::class.java, 999, arrayOf(Pair("note_id", data.id))
                        )
                    }

                    R.id.tv_delete -> {
                        val deleteNoteDialog = DeleteNoteDialog(this@NoteListCSActivity)
                        deleteNoteDialog.setOnSelectButtonListener(object :
                            DeleteNoteDialog.OnSelectButtonListener {
                            override fun sure() {
                                deleteNote(data)
                            }

                        })
                        deleteNoteDialog.show()
                    }
                }
            }
        })
        getDataList()
        val ivNotelistAdd = findViewById<ImageView>(R.id.iv_notelist_add)
        RxUtils.doubleClick(ivNotelistAdd, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Passes note_id -1 instead of an existing note's id, which is how this start
                // differs from opening a row.
                AnkoInternals.internalStartActivityForResult(
                    this@NoteListCSActivity,
                    NoteListAddCSActivity::class.java, 999, arrayOf(Pair("note_id", -1))
                )
            }

        })
    }

    private fun deleteNote(data: NoteBean) {
        NoteUtils.getInstance().deleteNote(data) { getDataList() }
    }

    private fun getDataList() {
        NoteUtils.getInstance().getTopList { list ->
            if (list != null) {
                adapter!!.setNewInstance(list)
            } else adapter!!.setNewInstance(ArrayList())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both starts use 999, and resultCode is not checked, so returning without saving also
        // triggers a reload.
        if (requestCode == 999)
            getDataList()
    }
}
