/*
 * Holds a message, a public flag, a place id and an address, all fixed at construction.
 */
package com.cyveren.app.Models

import java.io.Serializable

class PostInput(
    val msg: String,
    val isPublic: Boolean,
    val placeId: String,
    val address: String
): Serializable
