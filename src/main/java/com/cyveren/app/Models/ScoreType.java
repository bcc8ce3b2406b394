/*
 * Scoring schemes cricket, goal and set, matching the three score holders kept in Scores.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public enum ScoreType implements Serializable {
    cricket("cricket"),
    goal("goal"),
    set("set");

    private final String value;

    ScoreType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
