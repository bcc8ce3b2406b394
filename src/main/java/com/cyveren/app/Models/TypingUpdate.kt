/*
 * Serializable typing update that carries a name and a visibility flag.
 */
package com.cyveren.app.Models

import java.io.Serializable

class TypingUpdate (
    val name: String,
    val visibility: Boolean
): Serializable
