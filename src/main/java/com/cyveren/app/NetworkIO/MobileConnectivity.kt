/*
 * Asks the application context's ConnectivityManager again on each call and caches nothing.
 */
package com.cyveren.app.NetworkIO

import android.content.Context
import android.net.ConnectivityManager
import com.cyveren.app.AndroidApplication

/**
 * Answers whether the device has a connected network right now.
 */
object MobileConnectivity {
    fun isOnline(): Boolean {
        val connectivityManager = AndroidApplication.appContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // With no active network the info is null, so the result is false; a network that is still
        // connecting also counts as offline.
        return networkInfo != null && networkInfo.isConnected
    }
}
