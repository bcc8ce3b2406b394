/*
 * Turns a fired alarm broadcast into a system notification: a coroutine loads the stored alarm
 * named by the intent's id, parses its data as FCMNotification JSON and posts it on the main
 * thread.
 */
package com.cyveren.app.Receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Database.AlarmRepository
import com.cyveren.app.Models.FCMNotification
import com.cyveren.app.NetworkIO.JsonBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AlarmReceiver : BroadcastReceiver() {
    val dao by lazy { AndroidApplication.db.alarmDao() }
    /**
     * Both are lazy, so dao and repo are first built inside the coroutine rather than in
     * onReceive.
     */
    val repo by lazy { AlarmRepository.getInstance(dao) }
    override fun onReceive(context: Context, intent: Intent) {
        val id = intent.getIntExtra("id", -1)
        // A missing id extra yields the default -1, so such broadcasts are dropped.
        if (id == -1) return
        Log.i("androidj2v8hook", "alarm: Alarm Receive")
        GlobalScope.launch {
            var alarm = repo.getAlarmById(id)
            if (alarm != null) {
                Log.i("androidj2v8hook", "alarm: Callback path: " + alarm.path + ", time: " + alarm.timeInMillis)
                var data = alarm.data
                // A null parse result throws here.
                var notification = JsonBuilder.instance.adapter(FCMNotification::class.java).fromJson(data)!!
                // Notifications are posted from the main thread
                launch(Dispatchers.Main) {
                    AndroidApplication.systemNotifications.sendNotification(notification)
                }
            }
        }
    }
}
