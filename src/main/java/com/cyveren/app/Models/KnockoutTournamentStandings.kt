/*
 * Holds a list of IOneRoundStandingsInKT entries as a single serializable value.
 */
package com.cyveren.app.Models

import java.io.Serializable

class KnockoutTournamentStandings(val roundStandings: List<IOneRoundStandingsInKT>) : Serializable {
}
