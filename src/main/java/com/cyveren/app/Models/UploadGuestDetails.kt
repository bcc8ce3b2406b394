/*
 * Serializable guest upload details with all fields mutable; every field except name may be null.
 */
package com.cyveren.app.Models

import java.io.Serializable

class UploadGuestDetails(
    var filename: String?,
    var name: String,
    var gId: Int?,
    var phnNumber: String?,
    var canMakeAdmin: Boolean?
): Serializable
