package com.cyveren.app.Receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.cyveren.app.AndroidApplication
import com.cyveren.app.NetworkIO.MobileConnectivity

/**
 * Registered by AndroidApplication for connectivity changes: tells the "isOnline" listeners (the
 * resumed activity) so that they check the network again.
 */
class NetworkChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        AndroidApplication.appEmitter.emit("isOnline", MobileConnectivity.isOnline())
    }
}
