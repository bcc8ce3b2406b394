package com.cyveren.app.Views

import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.b_2
import com.google.android.gms.location.f
import com.google.android.gms.location.h
import com.google.android.gms.tasks.g

internal class LastKnownLocationListener<TResult>(
    val activity: BaseActivity,
    val locationRequest: LocationRequest,
    val callback: (Double, Double) -> Unit
) : g<h> {
    /**
     * The result is not read; each success starts a fresh request whose callback holds this
     * listener.
     */
    override fun onSuccess(result: h) {
        val client: b_2 = f.a(activity)
        client.a(locationRequest, LocationResultCallback(this, client), null)
    }
}
