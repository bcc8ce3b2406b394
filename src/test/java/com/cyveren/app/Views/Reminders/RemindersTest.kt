package com.cyveren.app.Views.Reminders

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.cyveren.app.AppStart
import com.cyveren.app.JavaScriptBridge.JsUtil
import com.cyveren.app.Utils.NotificationChannelID
import com.cyveren.app.Views.Event.EventActivity
import com.cyveren.app.Views.Home.HomeActivity
import com.cyveren.app.Views.Login.LoginActivity
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Reminders the bundle sets for what the player joined: alarm, notification, reboot, clearing. */
@RunWith(RobolectricTestRunner::class)
class RemindersTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    // JsAlarm is an object: it keeps the alarm manager of the first Application in this JVM.
    private val alarms get() = shadowOf(JsUtil.JsAlarm.alarmMgr)

    @Before
    fun freshStart() = SignIn.freshStart()

    @After
    fun settle() = AppStart.awaitRequestsSettled()

    private fun alarmOf(path: String) =
        alarms.scheduledAlarms.firstOrNull { shadowOf(it.operation).savedIntent.getIntExtra("id", 0) == path.hashCode() }

    /** Chris joined the outing; its reminder is due an hour before it starts (as the join records it). */
    private fun joinedOuting(path: String, heading: String) = SignIn.server.addReminder(SignIn.chris.id, path,
        System.currentTimeMillis() / 60000 * 60000 + 3600000, JsonObject().apply {
            addProperty("thumbnail", "")
            addProperty("heading", heading)
            addProperty("details", "Starts in an hour at Riverside Park")
            addProperty("link", path)
            addProperty("aggLink", path)
        })

    @Test
    fun aJoinedOutingsReminderIsSetAgainAfterARebootAndFiresAsANotification() {
        val reminder = joinedOuting("event/21", "Saturday outing")
        SignIn.chris()
        SignIn.awaitStarted(HomeActivity::class.java)
        assertTrue(AppStart.awaitMain { alarmOf("event/21") != null })
        assertEquals(reminder.remindAt, alarmOf("event/21")!!.triggerAtTime)

        // The device restarts: the system drops its alarms, and BOOT_COMPLETED sets the stored ones again.
        JsUtil.JsAlarm.alarmMgr.cancel(alarmOf("event/21")!!.operation)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        assertTrue(AppStart.awaitMain { alarmOf("event/21") != null })

        alarms.fireAlarm(alarmOf("event/21")!!)
        assertTrue(AppStart.awaitMain { notifications.getNotification("event/21".hashCode()) != null })
        val shown = notifications.getNotification("event/21".hashCode())
        assertEquals("Saturday outing", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(NotificationChannelID.MATCH_UPDATES.id, shown.channelId)
        shown.contentIntent.send()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(EventActivity::class.java.name, opened.component?.className)
        assertEquals(21, opened.getIntExtra("outingId", -1))
    }

    @Test
    fun aClearedReminderDoesNotFire() {
        val reminder = joinedOuting("event/22", "Sunday outing")
        SignIn.chris()
        SignIn.awaitStarted(HomeActivity::class.java)
        assertTrue(AppStart.awaitMain { alarmOf("event/22") != null })
        val set = alarmOf("event/22")!!

        // Chris leaves the outing; at the app's next start the bundle clears its reminder.
        reminder.cleared = true
        Robolectric.buildActivity(LoginActivity::class.java, SignIn.launcher()).setup()
        assertTrue(AppStart.awaitMain { alarmOf("event/22") == null })
        set.operation!!.send()
        AppStart.awaitRequestsSettled()
        assertNull(notifications.getNotification("event/22".hashCode()))
    }
}
