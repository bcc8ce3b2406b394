/*
 * Serializable player totals; totalPlayersCount is stored on its own and is not derived from
 * appPlayers or the nullable guests list.
 */
package com.cyveren.app.Models

import java.io.Serializable

class TotalPlayersInfo(
    val totalPlayersCount: Int,
    val appPlayers: List<GoingInvitedPlayerInfo>,
    val guests: List<GuestProfileView>? = null
) : Serializable
