/*
 * Holds a match's goal, cricket and set score holders, plus a one-on-one value and a live scores
 * data flag.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public final class Scores implements Serializable {
    /**
     * The three holders are non-final and replaceable through setters; none is checked for null,
     * so any may be absent.
     */
    private GoalScores goalScores;
    private CricketScores cktScores;
    private SetScores setScores;
    /**
     * Held as an int, not a boolean, although its getter is named like a boolean query.
     */
    private final int isOneOnOne;
    private final boolean hasLiveScoresData;

    public Scores(GoalScores goalScores, CricketScores cktScores, SetScores setScores, int isOneOnOne, boolean hasLiveScoresData) {
        this.goalScores = goalScores;
        this.cktScores = cktScores;
        this.setScores = setScores;
        this.isOneOnOne = isOneOnOne;
        this.hasLiveScoresData = hasLiveScoresData;
    }

    public final CricketScores getCktScores() {
        return cktScores;
    }

    public final GoalScores getGoalScores() {
        return goalScores;
    }

    public final boolean getHasLiveScoresData() {
        return hasLiveScoresData;
    }

    public final SetScores getSetScores() {
        return setScores;
    }

    public final int isOneOnOne() {
        return isOneOnOne;
    }

    /**
     * Replaces the whole holder reference; the previous object is dropped from this Scores, not
     * modified.
     */
    public final void setCktScores(CricketScores cricketScores) {
        this.cktScores = cricketScores;
    }

    public final void setGoalScores(GoalScores goalScores) {
        this.goalScores = goalScores;
    }

    public final void setSetScores(SetScores setScores) {
        this.setScores = setScores;
    }
}
