/*
 * Acts as a one-shot location callback. On the first result it stops further updates, then passes
 * the first location to the listener, or null when the result is null.
 */
package com.cyveren.app.Views

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

internal class LastKnownLocationCallback(
        private val outer: LastKnownLocationListener<*>,
        private val fusedLocationClient: FusedLocationProviderClient
): LocationCallback() {

    override fun onLocationResult(result: LocationResult?) {
        //stop location updates
        fusedLocationClient.removeLocationUpdates(this)

        //return Location to app
        outer.callback(true, result?.locations?.let { result.locations[0] })
    }
}
