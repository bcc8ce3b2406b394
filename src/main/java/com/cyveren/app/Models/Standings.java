/*
 * Immutable, serializable bundle of a show flag and three standings objects, one per competition
 * kind: meetup, knockout tournament and league tournament. Callers read the flag and then take
 * whichever standings field applies to the event at hand.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public final class Standings implements Serializable {
    private final boolean canShowStandings;
    private final MeetupStandings meetup;
    private final KnockoutTournamentStandings knockoutTournament;
    private final PremierLeagueStandings premierLeagueTournament;

    /**
     * Nothing is checked or copied, so any of the three may be null; Java serialization of this
     * object succeeds only if each non-null standings object is itself serializable.
     */
    public Standings(boolean canShowStandings, MeetupStandings meetup,
                     KnockoutTournamentStandings knockoutTournament, PremierLeagueStandings premierLeagueTournament) {
        this.canShowStandings = canShowStandings;
        this.meetup = meetup;
        this.knockoutTournament = knockoutTournament;
        this.premierLeagueTournament = premierLeagueTournament;
    }

    public final boolean getCanShowStandings() {
        return this.canShowStandings;
    }

    public final KnockoutTournamentStandings getKnockoutTournament() {
        return this.knockoutTournament;
    }

    public final MeetupStandings getMeetup() {
        return this.meetup;
    }

    public final PremierLeagueStandings getPremierLeagueTournament() {
        return this.premierLeagueTournament;
    }
}
