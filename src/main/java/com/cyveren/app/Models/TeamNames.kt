/*
 * Serializable pair of required string lists: teamNames and suggestedTeamNames.
 */
package com.cyveren.app.Models

import java.io.Serializable

class TeamNames(
    val teamNames: List<String>,
    val suggestedTeamNames: List<String>
) : Serializable
