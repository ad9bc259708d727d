/*
 * Room DAO for the note table: lookup by id, a list filtered on the pinned flag, and insert,
 * update and delete of whole entities matched by primary key.
 */
package com.kc.wifi.superflash.ui.multifun.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

/**
 * queryTopAll filters on a single isTop value, so its first sort key is constant and rows come out
 * by createTime compared as text, latest first; insertNote with REPLACE overwrites a row with the
 * same id.
 */
@Dao
interface NoteDao {

    /**
     * 根据id查询Note表对应行的数据
     *
     * @param id 要查询的数据id
     */
    @Query("SELECT * FROM ${NoteBean.TABLE_NAME} WHERE id=:id")
    fun queryNote(id: Int): NoteBean?

    /**
     * 查询所有
     *
     * @param top 是否置顶
     */
    @Query("SELECT * FROM ${NoteBean.TABLE_NAME} WHERE isTop = :top ORDER BY isTop DESC, createTime DESC")
    fun queryTopAll(top: Boolean): MutableList<NoteBean>?


    /**
     * 插入一条数据
     *
     * @param note 要新增的实体
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNote(note: NoteBean): Long?

    /**
     * 修改数据
     *
     * @param note 要修改的实体
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateNote(note: NoteBean)

    /**
     * 删除数据
     */
    @Delete
    fun deleteNote(note: NoteBean)

}
