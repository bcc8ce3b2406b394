/*
 * Immutable score for one side, identified by a side id and a side index.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public final class OneSideGoalSet implements Serializable {
    /**
     * Id and index are boxed Integers that may be null, while score is always a primitive int;
     * unboxing a null one throws NullPointerException.
     */
    private final Integer sideId;
    private final Integer sideIndex;
    private final int score;

    public OneSideGoalSet(Integer sideId, Integer sideIndex, int score) {
        this.sideId = sideId;
        this.sideIndex = sideIndex;
        this.score = score;
    }

    public final int getScore() {
        return score;
    }

    public final Integer getSideId() {
        return sideId;
    }

    public final Integer getSideIndex() {
        return sideIndex;
    }
}
