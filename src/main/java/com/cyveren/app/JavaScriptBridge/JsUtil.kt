/*
 * Exposes native Android services to a J2V8 JavaScript runtime: the companion functions install
 * the global objects jConsole, jReminder, jTimer and jSession, whose JS methods call the nested
 * singleton objects by reflection. JsTimer runs delays on a java.util.Timer, then calls
 * app.Loader.timer.onSuccessTimeout on the AndroidApplication.JS dispatcher. JsAlarm stores
 * reminders through AlarmRepository, keyed by the path's hashCode, and schedules AlarmManager
 * broadcasts to AlarmReceiver. JsSession shows a dialog on the main thread and sends the chosen
 * answer back into JS. A register function must run on a runtime before any script there calls
 * that global.
 */
package com.cyveren.app.JavaScriptBridge

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import com.eclipsesource.v8.V8
import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8Object
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Database.AlarmEntity
import com.cyveren.app.Database.AlarmRepository
import com.cyveren.app.Receivers.AlarmReceiver
import io.sentry.Sentry
import io.sentry.android.AndroidSentryClientFactory
import java.util.Calendar
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.jetbrains.anko.alert
import org.jetbrains.anko.noButton
import org.jetbrains.anko.yesButton

abstract class JsUtil private constructor() {

    companion object {
        /**
         * Closing jConsole only releases this Java handle; the object stays reachable in JS as the
         * global added just before.
         */
        fun registerUtilFunctions(runtime: V8) {
            val jConsole = V8Object(runtime)
            runtime.add("jConsole", jConsole)
            // The class array must match the Kotlin signature, so JS log(string) resolves to
            // JsConsole.log(String).
            jConsole.registerJavaMethod(JsConsole, "log", "log", arrayOf<Class<*>>(String::class.java))
            jConsole.registerJavaMethod(JsConsole, "error", "error", arrayOf<Class<*>>(String::class.java))
            jConsole.close()
        }

        fun registerForAlarmFunctions(runtime: V8) {
            val jReminder = V8Object(runtime)
            runtime.add("jReminder", jReminder)
            // JS calls setReminder(path, minutes, json) and clearReminder(path), with the same
            // path string as the key for both.
            jReminder.registerJavaMethod(JsAlarm, "setReminder", "setReminder", arrayOf<Class<*>>(String::class.java, Long::class.java, String::class.java))
            jReminder.registerJavaMethod(JsAlarm, "clearReminder", "clearReminder", arrayOf<Class<*>>(String::class.java))
        }

        fun registerForTimerFunction(runtime: V8) {
            val jTimer = V8Object(runtime)
            runtime.add("jTimer", jTimer)
            jTimer.registerJavaMethod(JsTimer, "setTimeout", "setTimeout", arrayOf<Class<*>>(String::class.java, Long::class.java))
            // exposed to JS as clearTimeout
            jTimer.registerJavaMethod(JsTimer, "cancelTimeout", "clearTimeout", arrayOf<Class<*>>(String::class.java))
        }

        fun registerForSessionFunction(runtime: V8) {
            val jSession = V8Object(runtime)
            runtime.add("jSession", jSession)
            jSession.registerJavaMethod(JsSession, "showConfirmationDialog", "showConfirmationDialog", arrayOf<Class<*>>(String::class.java))
        }
    }

    object JsSession {
        /**
         * Does nothing when sessionVm is null. runBlocking on the JS dispatcher keeps the V8 calls
         * on the runtime's dispatcher and blocks the dialog's button handler until the JS function
         * returns.
         */
        fun confirmCallBack(result: Int) {
            AndroidApplication.sessionVm?.apply {
                runBlocking(AndroidApplication.JS) {
                    val v8array = V8Array(AndroidApplication.jsRuntime)
                    v8array.push(result)
                    jsPage.executeVoidFunction("confirmCallBack", v8array)
                    v8array.close()
                }
            }
        }

        fun showConfirmationDialog(message: String) {
            // The dialog must be built on the main thread; if there is no current activity,
            // nothing is shown and confirmCallBack is never called.
            GlobalScope.launch(Dispatchers.Main) {
                Log.i("androidj2v8hook", "js confirmation message : $message")
                AndroidApplication.currentActivity?.alert(message, null) {
                    yesButton { confirmCallBack(1) }
                    noButton  { confirmCallBack(0) }
                    // With cancel disabled, only the yes or no button closes the dialog, so JS
                    // always receives 1 or 0.
                    isCancelable = false
                }?.show()
            }
        }
    }

    object JsTimer {
        /**
         * Maps each token to its task; an entry is removed only by cancelTimeout, not when the
         * task fires.
         */
        val map = HashMap<String, TimerTask>()
        /**
         * A single non-daemon thread runs every task in turn; each run only hands work to the JS
         * dispatcher.
         */
        private val timer = Timer("setTimetoutTimer", false)

        fun setTimeout(token: String, timeout: Long) {
            val timerTask = object : TimerTask() {
                override fun run() {
                    GlobalScope.launch(AndroidApplication.JS) {
                        val jApp = AndroidApplication.jsRuntime.getObject("app")
                        val jLoader = jApp.getObject("Loader")
                        val jTimer = jLoader.getObject("timer")
                        val args = V8Array(AndroidApplication.jsRuntime).push(token)
                        // The token is passed back so the JS side can tell which timeout fired.
                        jTimer.executeVoidFunction("onSuccessTimeout", args)
                        args.close()
                        jTimer.close()
                        jLoader.close()
                        jApp.close()
                    }
                }
            }
            // timeout is a delay in milliseconds; Timer.schedule throws IllegalArgumentException
            // for a negative delay.
            timer.schedule(timerTask, timeout)
            map[token] = timerTask
        }

        fun cancelTimeout(token: String) {
            // An unknown token makes both calls no-ops.
            map[token]?.cancel()
            map.remove(token)
        }
    }

    object JsAlarm {
        /**
         * These are set on first use of JsAlarm, so AndroidApplication.db and appContext must be
         * ready by then.
         */
        val dao = AndroidApplication.db.alarmDao()
        val repo = AlarmRepository.getInstance(dao)
        val alarmMgr = AndroidApplication.appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        fun setAlarm(path: String, time: Long) {
            val ct = Calendar.getInstance()
            val offset = ct.timeZone.rawOffset
            // time is given in minutes; the local raw timezone offset is added
            val triggerTime = (time * 60 * 1000) + offset
            // The hashCode is both the PendingIntent request code and the row id, so two paths
            // with the same hash share one alarm.
            val id = path.hashCode()
            lateinit var intent: Intent
            intent = Intent(AndroidApplication.appContext, AlarmReceiver::class.java).apply {
                putExtra("id", id)
            }
            lateinit var alarmIntent: PendingIntent
            // FLAG_UPDATE_CURRENT reuses any PendingIntent with the same request code and replaces
            // its extras, so a second alarm for a path replaces the first.
            alarmIntent = PendingIntent.getBroadcast(AndroidApplication.appContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            alarmMgr.set(AlarmManager.RTC, triggerTime, alarmIntent)
        }

        /**
         * Builds a PendingIntent equal to the one from setAlarm (same component and request code)
         * so AlarmManager can match and cancel it.
         */
        fun cancelAlarm(path: String) {
            val id = path.hashCode()
            lateinit var intent: Intent
            intent = Intent(AndroidApplication.appContext, AlarmReceiver::class.java).apply {
                putExtra("id", id)
            }
            lateinit var alarmIntent: PendingIntent
            alarmIntent = PendingIntent.getBroadcast(AndroidApplication.appContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT)

            alarmMgr.cancel(alarmIntent)
        }


        fun clearReminder(path: String) {
            val id = path.hashCode()
            // Runs on the default dispatcher; the alarm is cancelled and the row deleted only if a
            // row for this id exists.
            GlobalScope.launch {
                repo.getAlarmById(id)?.let { entity ->
                    Log.i("androidj2v8hook", "alarm: CANCEL_2 path: ${path}, time: ${entity.timeInMillis}")
                    cancelAlarm(path)
                    repo.delete(id)
                }
            }
        }

        /**
         * Three cases: no stored row means insert and schedule; a row unequal to the new entity by
         * equals means cancel, insert and reschedule; an equal row means nothing happens.
         */
        fun setReminder(path: String, timeInMins: Long, json: String) {
            Log.i("androidj2v8hook", "alarm: Inside setReminder: $timeInMins")
            val id = path.hashCode()
            // The minute value is stored as is, in the field the log lines read as timeInMillis.
            val entity=AlarmEntity(id,path, timeInMins, json)
            GlobalScope.launch {
                val existingAlarm = repo.getAlarmById(id)
                if (existingAlarm == null) {
                    repo.insert(entity)
                    Log.i("androidj2v8hook", "alarm: SET path: ${path}, time: $timeInMins")
                    setAlarm(path, timeInMins)
                } else if (existingAlarm != entity) {
                    Log.i("androidj2v8hook", "alarm: CANCEL_1 path: ${existingAlarm.path}, time: ${existingAlarm.timeInMillis}")
                    cancelAlarm(path)
                    repo.insert(entity)
                    Log.i("androidj2v8hook", "alarm: SET path: ${path}, time: $timeInMins")
                    setAlarm(path, timeInMins)
                }
            }
        }
    }

    object JsConsole {
        fun log(message: String) {
            Log.i("androidj2v8hook", "[JS_LOG] : $message")
        }

        fun error(message: String) {
            Log.e("androidj2v8hook", "[JS_ERROR] : $message")
            // Sentry is initialized again on every error call, right before the message is
            // captured.
            Sentry.init(AndroidSentryClientFactory(AndroidApplication.appContext))
            Sentry.capture(message)
        }
    }


}
