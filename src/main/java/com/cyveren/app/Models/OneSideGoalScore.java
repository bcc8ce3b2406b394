/*
 * Immutable score for one side, keyed by its side id.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public final class OneSideGoalScore implements Serializable {
    private final int sideId;
    private final int score;

    /**
     * Takes side id first, then score; both are plain ints with no range checks.
     */
    public OneSideGoalScore(int sideId, int score) {
        this.sideId = sideId;
        this.score = score;
    }

    public final int getScore() {
        return score;
    }

    public final int getSideId() {
        return sideId;
    }
}
