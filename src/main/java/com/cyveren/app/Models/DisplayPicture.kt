/*
 * Holds a small and a big picture string, and both are required.
 */
package com.cyveren.app.Models

import java.io.Serializable

class DisplayPicture(
    val small: String,
    val big: String
) : Serializable
