/*
 * Innings labels for over stats, including super overs; FIRST_INNINGS_SUPER_OVER maps to
 * "first_innings_superOver", which lowercasing name() cannot produce.
 */
package com.cyveren.app.Models;

public enum OverStatsInningsType {
    FIRST("first"),
    SECOND("second"),
    FIRST_INNINGS_SUPER_OVER("first_innings_superOver"),
    SECOND_INNINGS_SUPER_OVER("second_innings_superOver");
    private final String value;

    OverStatsInningsType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
