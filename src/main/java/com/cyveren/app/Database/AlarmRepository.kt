/*
 * Keeps one shared repository that forwards alarm reads, inserts and deletes to the DAO, and logs
 * the path and time for single reads and inserts.
 */
package com.cyveren.app.Database

import android.util.Log

class AlarmRepository(private val alarmDao: AlarmDao) {

    companion object {
        @Volatile
        private var instance: AlarmRepository? = null

        /**
         * Later calls return the first instance and ignore their alarmDao argument.
         */
        fun getInstance(alarmDao: AlarmDao) =
            instance ?: synchronized(this) {
                instance ?: AlarmRepository(alarmDao).also { instance = it }
            }
    }

    fun getAlarms(): List<AlarmEntity> {
        return alarmDao.getAlarms()
    }

    fun getAlarmById(id: Int): AlarmEntity? {
        val alarm = alarmDao.getAlarmById(id)
        // When no alarm has this id, both logged values print as null.
        Log.i("androidj2v8hook",
            "alarm: GET path: ${alarm?.path}, time: ${alarm?.timeInMillis}")
        return alarm
    }

    fun insert(item: AlarmEntity) {
        Log.i("androidj2v8hook",
            "alarm: INSERT path: ${item.path}, time: ${item.timeInMillis}")
        alarmDao.insert(item)
    }

    fun delete(id: Int) {
        return alarmDao.delete(id)
    }
}
