package com.cyveren.app

import android.app.NotificationManager
import android.content.Context
import androidx.startup.InitializationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Starts the app under Robolectric, its host here: `mvn test -Dtest=AppStart`. Not a test (the name
 * keeps it out of the suite): the host's part is done (androidx.startup's provider), then it prints
 * what the Application from the manifest started.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        println("Application: ${app.javaClass.name} (onCreate done)")
        val functions = runBlocking(AndroidApplication.JS) {
            AndroidApplication.jsRuntime.executeScript(
                "['javaCallback', 'jConsole', 'jSession', 'jTimer', 'jReminder', 'jFirebase'].map(function (name) {" +
                    " var o = this[name]; return typeof o === 'function' ? name + '()' :" +
                    " name + ' {' + Object.keys(o).join(', ') + '}'; }, this).join('; ')")
        }
        println("JS runtime (V8 stand-in over Rhino) with Java functions: $functions")
        println("Room database ${AndroidApplication.db.openHelper.databaseName}: open=${AndroidApplication.db.openHelper.writableDatabase.isOpen}")
        val channels = (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notificationChannels
        println("Notification channels: ${channels.joinToString { it.id }}")
    }
}
