/*
 * Pairs one chat message with an integer index, both fixed at construction.
 */
package com.cyveren.app.Models

import java.io.Serializable

class ResponseOfSeenPercentagage(
    val index: Int,
    val message: OneChatMessage
): Serializable
