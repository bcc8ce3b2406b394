/*
 * Lists the three areas a drag can start from, each paired with a camel-case string tag returned
 * by getValue().
 */
package com.cyveren.app.Views.AddMatch;

import lombok.Getter;

public enum DragStartSource {
    /**
     * These tags are plain strings, so any code that compares against them must use the exact
     * spelling.
     */
    AVAILABLE_PLAYERS("availablePlayers"),
    TEAM_A("teamA"),
    TEAM_B("teamB");

    @Getter
    private final String value;

    DragStartSource(String value) { this.value = value; }
}
