/*
 * Handles Firebase Cloud Messaging callbacks: data messages become system notifications, and
 * refreshed tokens go to the session. A data message is dropped while the home page is flagged
 * active. Otherwise its "info" entry is parsed as JSON into an FCMNotification and handed to the
 * app's system notifications. Any exception in that path is reported to Sentry instead of reaching
 * Firebase.
 */
package com.cyveren.app.NetworkIO

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.FCMNotification
import io.sentry.Sentry

class FCMMessagingService : FirebaseMessagingService() {
    
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        try {
            Log.d("androidj2v8hook", "From: " + remoteMessage.from)
          
            if (remoteMessage.data.isNotEmpty()) {
                // While the home page is active, data messages are dropped before parsing, so no
                // system notification is shown.
                if (AndroidApplication.isHomePageActive) return
               
                Log.d("androidj2v8hook", "Message data payload: " + remoteMessage.data)
               // A missing or non-string "info" entry ends handling silently.
               val info = remoteMessage.data["info"] as? String ?: return

                val fcaNotification = JsonBuilder.instance.adapter(FCMNotification::class.java).fromJson(info)
                // A JSON literal null makes the parse result null, and the non-null assertion then
                // throws, which the catch below reports to Sentry.
                AndroidApplication.systemNotifications.sendNotification(fcaNotification!!)
            }
        } catch (e : Exception) {
            Sentry.capture(e)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d("androidj2v8hook", "Refreshed token: " + token)
        sendRegistrationToServer(token)
    }

    private fun sendRegistrationToServer(token: String?) {
        // The safe call means the token is not sent anywhere when no session exists yet.
        AndroidApplication.sessionVm?.executeVoid("saveNotificationToken", token)
    }
}
