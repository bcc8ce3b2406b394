/*
 * Serializable address record where area, areaId and region may be null and the other fields are
 * required strings.
 */
package com.cyveren.app.Models

import java.io.Serializable

class Address(
    val country: String,
    val city: String,
    val area: String?,
    val countryCode: String,
    val cityId: String,
    val areaId: String?,
    val region: String?,
    val groundAddress: String
): Serializable
