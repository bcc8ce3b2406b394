/*
 * The event results are fixed, but the player list can be replaced after construction.
 */
package com.cyveren.app.Models

import java.io.Serializable

class Search(
        val events: List<SearchEventBasic>,
        var players: List<FollowPlayerInfo>
): Serializable
