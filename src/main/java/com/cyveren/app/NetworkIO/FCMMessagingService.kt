package com.cyveren.app.NetworkIO

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.c_2
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.FCMNotification
import d.a.b_2

class FCMMessagingService : FirebaseMessagingService() {
    
    /**
     * Any exception from parsing or posting is caught below, so a malformed message cannot crash
     * the service.
     */
    override fun onMessageReceived(remoteMessage: c_2) {
        try {
            Log.d("androidj2v8hook", "From: " + remoteMessage.O())
          
            if (remoteMessage.m().isNotEmpty()) {
                // While the home page is active, data messages are dropped and no notification is
                // shown.
                if (AndroidApplication.isHomePageActive) return
               
                Log.d("androidj2v8hook", "Message data payload: " + remoteMessage.m())
               // A missing or non-string "info" entry ends handling without any notification.
               val info = remoteMessage.m()["info"] as? String ?: return

                val fcaNotification = JsonBuilder.instance.a(FCMNotification::class.java).fromJson(info)
                AndroidApplication.systemNotifications.sendNotification(fcaNotification!!)
            }
        } catch (e : Exception) {
            b_2.a(e)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d("androidj2v8hook", "Refreshed token: " + token)
    }

    private fun sendRegistrationToServer(token: String?) {
    }
}
