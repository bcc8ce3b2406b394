/*
 * Adds rank and points to the inherited won, Mom and played counts.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public final class RankInfo extends OnePlayerStandingStat implements Serializable {
    private final int rank;
    private final int points;

    /**
     * Order is rank, points, won, mom, played; new RankInfo(2, 9, 3, 1, 4) gives rank 2, points 9,
     * won 3, mom 1, played 4.
     */
    public RankInfo(int rank, int points, int won, int mom, int played) {
        super(won, mom, played);

        this.rank = rank;
        this.points = points;
    }

    public final int getPoints() {
        return points;
    }

    public final int getRank() {
        return rank;
    }
}
