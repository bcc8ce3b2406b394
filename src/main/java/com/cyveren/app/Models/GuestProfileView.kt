/*
 * Holds a guest's id, name, path and DisplayPicture, plus an optional phnNumber, all read-only.
 */
package com.cyveren.app.Models

import java.io.Serializable

class GuestProfileView(
    val id: Int,
    val name: String,
    val path: String,
    val dp: DisplayPicture,
    val phnNumber: String?
) : Serializable {
}
