package com.cyveren.app.Models

import java.io.Serializable

interface IOneRoundStandingsInKT : Serializable {
    val roundName: String

    /**
     * Elements are typed Any, so each one must be cast by the caller.
     */
    val oneRoundStandings: List<Any>

    val roundType: RoundType
}
