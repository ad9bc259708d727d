/*
 * Room entity for one note row, whose table name constant the DAO queries reuse.
 */
package com.kc.wifi.superflash.ui.multifun.dao

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 内容区域---便签类
 **/

@Entity(tableName = NoteBean.TABLE_NAME)
class NoteBean {

    /**
     * Left at 0, the id is assigned by Room when the row is inserted.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    /**
     * 标题
     */
    var title: String = ""

    /**
     * 创建时间
     */
    var createTime: String = ""

    /**
     * 内容
     */
    var content: String = ""

    /**
     * 是否置顶
     */
    var isTop: Boolean = false


    companion object {
        const val TABLE_NAME = "note"
    }
}
