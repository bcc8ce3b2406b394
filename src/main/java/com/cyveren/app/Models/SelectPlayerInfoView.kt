/*
 * Holds an optional selected side member and the players it can be chosen from.
 */
package com.cyveren.app.Models

import java.io.Serializable

class SelectPlayerInfoView(
        val selected: SideMemberPlayer?,
        val playersToSelectFrom : List<SideMemberPlayer>
): Serializable
