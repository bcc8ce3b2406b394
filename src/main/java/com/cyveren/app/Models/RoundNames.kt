/*
 * Carries two read-only string lists: round names and suggested round names.
 */
package com.cyveren.app.Models

import java.io.Serializable

class RoundNames(
    val roundNames: List<String>, val suggestedRoundNames: List<String>
): Serializable
