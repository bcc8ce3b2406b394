/*
 * Tournament teams and rounds with a TournamentLevel enum, while its type stays a plain int.
 */
package com.cyveren.app.Models;

import java.io.Serializable;
import java.util.List;

public interface ITournament extends Serializable {
    List<Team> getTeams();

    List<RoundBasic> getRounds();

    int getType();

    TournamentLevel getLevel();
}
