/*
 * Immutable league table row: rank, played and won are always present ints, while the remaining
 * values are boxed.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public final class PremierLeagueRankInfo implements Serializable {
    private final int rank;
    private final int played;
    private final int won;
    /**
     * Lost, tied, points and net run rate may be null; unboxing any of them unchecked, as in int p
     * = getPoints(), throws NullPointerException.
     */
    private final Integer lost;
    private final Integer tied;
    private final Integer points;
    private final Float netRunRate;

    /**
     * Argument order follows field order: rank, played, won, lost, tied, points, net run rate.
     */
    public PremierLeagueRankInfo(int rank, int played, int won, Integer lost, Integer tied, Integer points, Float netRunRate) {
        this.rank = rank;
        this.played = played;
        this.won = won;
        this.lost = lost;
        this.tied = tied;
        this.points = points;
        this.netRunRate = netRunRate;
    }

    public final Integer getLost() {
        return lost;
    }

    public final Float getNetRunRate() {
        return netRunRate;
    }

    public final int getPlayed() {
        return played;
    }

    public final Integer getPoints() {
        return points;
    }

    public final int getRank() {
        return rank;
    }

    public final Integer getTied() {
        return tied;
    }

    public final int getWon() {
        return won;
    }
}
