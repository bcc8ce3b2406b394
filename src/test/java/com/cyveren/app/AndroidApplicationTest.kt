/*
 * Checks under Robolectric that the application starts up: its JS runtime exposes the Java-backed
 * functions, the Room database opens for writing, and at least one notification channel exists.
 */
package com.cyveren.app

import android.app.NotificationManager
import android.content.Context
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AndroidApplicationTest {
    @Test
    fun startsTheRuntimeWithItsFunctionsTheDatabaseAndTheChannels() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is AndroidApplication)

        // The script runs in the AndroidApplication.JS context, and runBlocking waits there for
        // the script's result string.
        val registered = runBlocking(AndroidApplication.JS) {
            AndroidApplication.jsRuntime.executeScript(
                "[typeof javaCallback, typeof jConsole.log, typeof jSession.showConfirmationDialog," +
                    " typeof jTimer.setTimeout, typeof jReminder.setReminder, typeof jFirebase.getIdToken].join()")
        }
        // Join makes one comma-separated string, so this matches only when all six typeof checks
        // give "function".
        assertEquals("function,function,function,function,function,function", registered)
        assertTrue(AndroidApplication.db.openHelper.writableDatabase.isOpen)
        val channels = (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notificationChannels
        assertTrue(channels.isNotEmpty())
    }
}
