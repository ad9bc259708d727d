/*
 * Wraps note database calls so that main-thread callers get their results through callbacks. Each
 * method launches a coroutine on Dispatchers.IO, makes its DAO calls, then switches to
 * Dispatchers.Main to invoke the optional callback. Any exception, including a null database
 * hitting the !!, is caught and reported through the same callback, as null where a value is
 * expected. All calls share one lazily fetched database handle.
 */
package com.kc.wifi.superflash.ui.multifun.note

import com.kc.wifi.superflash.ui.multifun.dao.AppDatabase
import com.kc.wifi.superflash.ui.multifun.dao.NoteBean
import com.kc.wifi.superflash.util.DateUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NoteUtils {
    companion object {
        private var instance: NoteUtils? = null

        /**
         * Synchronized so that two threads calling at once can't both see null and build separate
         * instances.
         */
        @Synchronized
        fun getInstance(): NoteUtils {
            if (instance == null) {
                instance = NoteUtils()
            }
            return instance!!
        }
    }

    /**
     * Resolved on first access, which happens inside an IO coroutine, so AppDatabase.getInstance()
     * runs off the main thread.
     */
    private val database : AppDatabase? by lazy {
        AppDatabase.getInstance()
    }

    fun queryNote(id: Int, then: ((NoteBean?) -> Unit)? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val bean = database?.noteDao()!!.queryNote(id)
                withContext(Dispatchers.Main) { then?.invoke(bean) }
            }catch (e: Exception) {
                withContext(Dispatchers.Main) { then?.invoke(null) }
            }
        }
    }

    fun insertNote(bean: NoteBean, then: (() -> Unit)? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                database?.noteDao()!!.insertNote(bean)
                withContext(Dispatchers.Main) { then?.invoke() }
            }catch (e: Exception) {
                // The callback also runs after a failure, so it signals completion, not success;
                // update and delete behave the same way.
                withContext(Dispatchers.Main) { then?.invoke() }
            }
        }
    }

    fun updateNote(bean: NoteBean, then: (() -> Unit)? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                database?.noteDao()!!.updateNote(bean)
                withContext(Dispatchers.Main) { then?.invoke() }
            }catch (e: Exception) {
                withContext(Dispatchers.Main) { then?.invoke() }
            }
        }
    }

    fun deleteNote(bean: NoteBean, then: (() -> Unit)? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                database?.noteDao()!!.deleteNote(bean)
                withContext(Dispatchers.Main) { then?.invoke() }
            }catch (e: Exception) {
                withContext(Dispatchers.Main) { then?.invoke() }
            }
        }
    }

    fun getTopList(
        then: ((MutableList<NoteBean>?) -> Unit)? = null
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // queryTopAll(true) rows always come before all queryTopAll(false) rows, whatever
                // their createTime.
                val topList = database?.noteDao()!!.queryTopAll(true)
                val commonList = database?.noteDao()!!.queryTopAll(false)
                // newest first
                topList?.sortWith { o1, o2 ->
                    val time01 = DateUtils.strToDate(o1.createTime, "yyyy-MM-dd HH:mm:ss")
                    val time02 = DateUtils.strToDate(o2.createTime, "yyyy-MM-dd HH:mm:ss")
                    // The reversed comparison sorts newest first: a note created at 12:00:00 comes
                    // before one created at 09:30:00 on the same day. A parse failure here goes to
                    // the catch, which passes null.
                    time02.compareTo(time01)
                }
                commonList?.sortWith { o1, o2 ->
                    val time01 = DateUtils.strToDate(o1.createTime, "yyyy-MM-dd HH:mm:ss")
                    val time02 = DateUtils.strToDate(o2.createTime, "yyyy-MM-dd HH:mm:ss")
                    time02.compareTo(time01)
                }
                // If both lists are null or empty, the callback gets an empty list; it gets null
                // only when an exception was thrown.
                val newList = mutableListOf<NoteBean>()
                if (topList!=null && topList.size>0) {
                    newList.addAll(topList)
                }
                if (commonList!=null && commonList.size>0) {
                    newList.addAll(commonList)
                }
                withContext(Dispatchers.Main) { then?.invoke(newList) }
            }catch (e: Exception) {
                withContext(Dispatchers.Main) { then?.invoke(null) }
            }
        }
    }
}
