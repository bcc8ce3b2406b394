/*
 * Re-schedules stored alarms after boot: on the boot-completed broadcast, each alarm from the
 * repository is read on the IO dispatcher and passed to JsUtil.JsAlarm.setAlarm with its path and
 * time.
 */
package com.cyveren.app.Receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Database.AlarmRepository
import com.cyveren.app.JavaScriptBridge.JsUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RebootReceiver : BroadcastReceiver() {
    val dao by lazy { AndroidApplication.db.alarmDao() }
    val repo by lazy { AlarmRepository.getInstance(dao) }
    override fun onReceive(context: Context, intent: Intent) {
        // Any other action reaching this receiver is ignored.
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            // Set the alarm here.
            Log.i("androidj2v8hook", "alarm: BOOT_COMPLETED")
            GlobalScope.launch(Dispatchers.IO) {
                repo.getAlarms().forEach { alarm ->
                    Log.i("androidj2v8hook", "alarm: BOOT_COMPLETED reload path: " + alarm.path + ", time: " + alarm.timeInMillis)
                    // Path and timeInMillis are the only alarm fields passed when re-scheduling.
                    JsUtil.JsAlarm.setAlarm(alarm.path, alarm.timeInMillis)
                }
            }
        }
    }
}
