/*
 * Serializable IOneRoundStandingsInKT implementation whose roundType defaults to RoundType.group,
 * holding a roundName and a list of OneGroupDetailsInGroupRound as its oneRoundStandings.
 */
package com.cyveren.app.Models

import java.io.Serializable

class OneGroupDetailsInGroupRoundLink(override val roundName: String,
                                      override val roundType: RoundType=RoundType.group,
                                      override val oneRoundStandings:List<OneGroupDetailsInGroupRound>): Serializable,IOneRoundStandingsInKT {}
