/*
 * Declares the Room database holding the alarm table and lazily builds one shared instance stored
 * in the file app.db.
 */
package com.cyveren.app.Database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [AlarmEntity::class], version = 1, exportSchema = false)
abstract class ApplicationDB : RoomDatabase() {

    abstract fun alarmDao(): AlarmDao

    companion object {
        @Volatile
        private var instance: ApplicationDB? = null

        fun getInstance(context: Context) =
            instance ?: synchronized(this) {
                instance
                    ?: Room.databaseBuilder(
                        context,
                        ApplicationDB::class.java, "app.db"
                    ).fallbackToDestructiveMigration()
                        .build().also { instance = it }
            }
    }
}
