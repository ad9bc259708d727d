/*
 * Room database holding the note table, built lazily as one process-wide instance; callers get it
 * through getInstance and reach note rows through noteDao.
 */
package com.kc.wifi.superflash.ui.multifun.dao

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.kc.wifi.superflash.app.CSMyApplication

/**
 * 本地数据库
 **/
@androidx.room.Database(entities = [NoteBean::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun noteDao(): NoteDao

    companion object {
        private var instance: AppDatabase? = null

        @Synchronized
        fun getInstance(): AppDatabase {
            if (instance == null) {
                instance =
                    Room.databaseBuilder(CSMyApplication.CONTEXT, AppDatabase::class.java, "_APP_DATABASE")
                        .addCallback(object : Callback() {
                            override fun onCreate(db: SupportSQLiteDatabase) {
                                super.onCreate(db)
                            }
                        })
                        .build()
            }
            return instance!!
        }

    }
}
