/*
 * Implements IOneRoundStandingsInKT with an untyped standings list, so each element must be
 * type-checked before use.
 */
package com.cyveren.app.Models

import java.io.Serializable

class OneRoundStandingsInKT(
    override val roundName: String,
    override val roundType: RoundType,
    override val oneRoundStandings: List<Any>
):Serializable,IOneRoundStandingsInKT
