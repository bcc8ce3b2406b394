/*
 * Serializable ITournament holding a type code, a level, the teams and the rounds; only the type
 * can change after construction, through setType, while the lists are kept by reference.
 */
package com.cyveren.app.Models;

import java.io.Serializable;
import java.util.List;

public final class Tournament implements ITournament, Serializable {
  private int type;
  private final TournamentLevel level;
  private final List<Team> teams;
  private final List<RoundBasic> rounds;

  public Tournament(
    int type,
    TournamentLevel level,
    List<? extends Team> teams,
    List<RoundBasic> rounds) {
    this.type = type;
    this.level = level;
    // Unchecked cast, not a copy: the caller's list is stored as is and may hold a narrower Team
    // subtype, so treat it as read-only.
    this.teams = (List<Team>)teams;
    this.rounds = rounds;
  }

  @Override
  public TournamentLevel getLevel() {
    return this.level;
  }

  @Override
  public List<RoundBasic> getRounds() {
    return this.rounds;
  }

  @Override
  public List<Team> getTeams() {
    return this.teams;
  }

  @Override
  public int getType() {
    return this.type;
  }

  public void setType(int type) {
    this.type = type;
  }

}
