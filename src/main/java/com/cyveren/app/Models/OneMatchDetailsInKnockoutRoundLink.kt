/*
 * Describes one knockout round as an IOneRoundStandingsInKT whose standings are typed as knockout
 * matches; roundType defaults to RoundType.knockout.
 */
package com.cyveren.app.Models

import java.io.Serializable

class OneMatchDetailsInKnockoutRoundLink(
    override val roundName: String,
    override val roundType: RoundType = RoundType.knockout,
    override val oneRoundStandings: List<OneMatchDetailsInKnockoutRound>
):Serializable,IOneRoundStandingsInKT
