/*
 * Wraps a read-only list of PlayerInfo as a serializable value.
 */
package com.cyveren.app.Models

import java.io.Serializable

class InvitedPlayers(
    val players: List<PlayerInfo>
) : Serializable {
}
