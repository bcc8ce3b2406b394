/*
 * Immutable won, Mom and played counts for one player's standing; left non-final so RankInfo can
 * extend it.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public class OnePlayerStandingStat implements Serializable {
    private final int won;
    private final int mom;
    private final int played;

    /**
     * Argument order is won, mom, played.
     */
    public OnePlayerStandingStat(int won, int mom, int played) {
        this.won = won;
        this.mom = mom;
        this.played = played;
    }

    public final int getMom() {
        return mom;
    }

    public final int getPlayed() {
        return played;
    }

    public final int getWon() {
        return won;
    }
}
