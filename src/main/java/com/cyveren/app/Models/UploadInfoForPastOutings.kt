/*
 * Serializable past-outing upload info in which id, date, position and EventType are all required.
 */
package com.cyveren.app.Models

import java.io.Serializable

class UploadInfoForPastOutings(
    val id: Int,
    val date: String,
    val position: Int,
    val type: EventType
): Serializable
