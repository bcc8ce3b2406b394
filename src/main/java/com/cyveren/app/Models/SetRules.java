/*
 * Immutable holder of three match-rule ints (set count, points needed to win, serves per side)
 * fixed at construction; none are checked, so zero or negative values pass through.
 */
package com.cyveren.app.Models;

public final class SetRules {
    private final int numOfSets;
    private final int winPoints;
    private final int servesPerSide;

    public SetRules(int numOfSets, int winPoints, int servesPerSide) {
        this.numOfSets = numOfSets;
        this.winPoints = winPoints;
        this.servesPerSide = servesPerSide;
    }

    public final int getNumOfSets() {
        return this.numOfSets;
    }

    public final int getServesPerSide() {
        return this.servesPerSide;
    }

    public final int getWinPoints() {
        return this.winPoints;
    }
}
