/*
 * Serializable place with a mutable address and optional placeId but fixed Float coordinates.
 */
package com.cyveren.app.Models

import java.io.Serializable

class Location(var address: String, var placeId: String?, val latitude: Float, val longitude: Float) : Serializable {

}
