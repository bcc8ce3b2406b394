/*
 * Two-way choice between batting and bowling, each with a lowercase string form from getType.
 */
package com.cyveren.app.Models;

public enum BattingOrBowlingType {
    BATTING("batting"),
    BOWLING("bowling");

    private final String type;

    private BattingOrBowlingType(String type) {
        this.type = type;
    }

    public final String getType() {
        return type;
    }
}
