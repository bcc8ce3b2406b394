/*
 * Immutable pair of ints, a number and its points, set once in the constructor and only read
 * afterwards.
 */
package com.cyveren.app.Models;

public final class SetPointsInfo {
    private final int num;
    private final int points;

    public SetPointsInfo(int num, int points) {
        this.num = num;
        this.points = points;
    }

    public final int getNum() {
        return this.num;
    }

    public final int getPoints() {
        return this.points;
    }
}
