/*
 * Two match kinds whose getValue strings equal their constant names, SinglesDoubles and Teams.
 */
package com.cyveren.app.Models;

public enum MatchType {
    SinglesDoubles("SinglesDoubles"),
    Teams("Teams");

    private final String value;

    MatchType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
