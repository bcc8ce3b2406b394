/*
 * Once the location-settings check succeeds, gets a fused location provider client for the
 * activity and starts location updates with the stored request, passing this listener and the
 * client to LastKnownLocationCallback to receive them.
 */
package com.cyveren.app.Views

import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnSuccessListener

internal class LastKnownLocationListener<TResult>(
    val activity: BaseActivity<*>,
    val locationRequest: LocationRequest,
    val callback: (Boolean, Location?) -> Unit
) : OnSuccessListener<LocationSettingsResponse> {
    override fun onSuccess(result: LocationSettingsResponse) {
        val client: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity)
        client.requestLocationUpdates(locationRequest, LastKnownLocationCallback(this, client), null)
    }
}
