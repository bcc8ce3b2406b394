/*
 * Holds the list of sides in one knockout-round match as a Serializable value.
 */
package com.cyveren.app.Models

import java.io.Serializable

class OneMatchDetailsInKnockoutRound(
    val sides:List<KnockoutStandingTeam>
):Serializable
